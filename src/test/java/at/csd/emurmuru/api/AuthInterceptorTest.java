package at.csd.emurmuru.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.EMurmurUApp;

import java.lang.reflect.Field;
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

import retrofit2.HttpException;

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

    @Test
    public void atMostThreeRefreshesPerProcess() {
        signInInstructor("teacher@example.org");
        for (int i = 0; i < 3; i++) {
            backend.expireToken(authToken());
            result(ApiRequests.createClassroom(app, "teacher@example.org"));
        }
        backend.expireToken(authToken());

        HttpException refused =
                (HttpException) answer(ApiRequests.createClassroom(app, "teacher@example.org")).getError();
        assertEquals(401, refused.code());
        assertEquals(1002, ErrorCodeParser.parseResponseReturnCode(refused.response()));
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
