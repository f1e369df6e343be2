package at.csd.emurmuru.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.data.pojo.Versionlog_POJO;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 41: an instructor call refused for an expired ID token is resent with a fresh one. */
public class AuthInterceptorTest extends AppTest {

    private final EMurmurUApp app = (EMurmurUApp) RuntimeEnvironment.getApplication();

    /** The refresh counter lasts as long as the process: each test starts as a new process would. */
    @Before
    @After
    public void newProcess() throws Exception {
        Field count = AuthInterceptor.class.getDeclaredField("retryCount");
        count.setAccessible(true);
        ((AtomicInteger) count.get(null)).set(0);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallResent() {
        signInInstructor("teacher@example.org");
        String expired = authToken();
        backend.expireToken(expired);

        assertNotNull(result(ApiRequests.createClassroom(app, "teacher@example.org")).classroomID);
        assertNotEquals(expired, authToken());
    }

    /** A token that expires more than three times in one process (hours of use) is refreshed each time. */
    @Test
    public void everyExpiryIsRefreshed() {
        signInInstructor("teacher@example.org");
        for (int i = 0; i < 4; i++) {
            backend.expireToken(authToken());
            assertNotNull(result(ApiRequests.createClassroom(app, "teacher@example.org")).classroomID);
        }
    }

    /** One call refused again and again is resent with a fresh token three times, then given up. */
    @Test
    public void atMostThreeRefreshesPerCall() {
        signInInstructor("teacher@example.org");
        AuthInterceptor interceptor = new AuthInterceptor(app);
        Response refused = refusal(401, 1002);
        for (int i = 0; i <= 3; i++) {
            // Off the main thread, as OkHttp calls it: the refresh answers on the main looper.
            Response call = refused;
            Optional<Request> resent = result(Observable.fromCallable(
                    () -> Optional.ofNullable(interceptor.authenticate(null, call))).subscribeOn(Schedulers.io()));
            assertEquals(i < 3, resent.isPresent());
            refused = refusal(401, 1002).newBuilder().priorResponse(refused.newBuilder().body(null).build()).build();
        }
    }

    /** A service made without auth after one made with it answers a refusal with no token refresh. */
    @Test
    public void serviceWithoutAuthDoesNotRefresh() {
        signInInstructor("teacher@example.org");
        String expired = authToken();
        backend.expireToken(expired);
        RetrofitFactory.createService(EmurmuruApi.class, app, true);
        EmurmuruApi withoutAuth = RetrofitFactory.createService(EmurmuruApi.class, null, false);

        assertEquals(401, result(withoutAuth.sendVersionLog("2", new Versionlog_POJO(), "Bearer " + expired)).code());
        assertEquals(expired, authToken());
    }

    @Test
    public void otherRefusalsAreNotRetried() throws Exception {
        signInInstructor("teacher@example.org");
        AuthInterceptor interceptor = new AuthInterceptor(app);

        assertNull(interceptor.authenticate(null, refusal(401, 1003)));
        assertNull(interceptor.authenticate(null, refusal(403, 1002)));
    }

    private String authToken() {
        return app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE).getString("AUTH_token", "");
    }

    private static Response refusal(int status, int code) {
        Request request = new Request.Builder().url(backend.baseUrl()).header("Authorization", "Bearer old")
                .build();
        String body = "{\"applicationReturnCode\":" + code + "}";
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(status).message("")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
    }
}
