package at.csd.emurmuru.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.MainActivity;
import at.csd.emurmuru.R;
import at.csd.emurmuru.api.AuthInterceptor;
import at.csd.emurmuru.fragment.HomeFragment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

/** Job 27's error branches: the create dialog's refusals, and its own token refresh once the client's is spent. */
public class ClassroomCreateTest extends AppTest {

    private MainActivity main;

    /** Home behind the licence check (its 406 shown); the classroom row's handler opens the CREATE dialog. */
    private ClassRoomDialogFrag createDialog() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast(main.getString(R.string.License_expired));
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).openVirtualClassroom();
        String tag = MainActivity.class.getName() + ClassRoomDialogFrag.class.getName();
        waitFor("the create dialog", () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (ClassRoomDialogFrag) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static TextView createdId(ClassRoomDialogFrag dialog) {
        waitFor("the classroom id", () -> dialog.dialog_classroom_id_tv.isShown());
        return dialog.dialog_classroom_id_tv;
    }

    private static HttpException refusal(int status, int code) {
        String body = "{\"applicationReturnCode\":" + code + "}";
        return new HttpException(Response.error(status, ResponseBody.create(MediaType.get("application/json"), body)));
    }

    /**
     * The backend never refuses a create; the observer's branches are entered with the answers it
     * branches on. Each shows what came back, and the create layout returns for another Yes.
     */
    @Test
    public void refusalsShowTheirErrorAndBringBackTheCreateLayout() {
        signInInstructor("create-refusals@example.org");
        ClassRoomDialogFrag dialog = createDialog();
        createdId(dialog);

        new CreateObserver(dialog, 1, "create-refusals@example.org").onError(refusal(400, 2002));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.error_d_try_again, 2002)));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.classroom_could_be_not_created)));
        assertTrue(dialog.create_ll.isShown());
        assertTrue(dialog.btn_yes.isShown());

        new CreateObserver(dialog, 1, "create-refusals@example.org").onError(refusal(409, 5005));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.error_Classroom_could_not_be_created)));
        assertTrue(dialog.isCancelable());
    }

    private static AtomicInteger clientRefreshes() throws Exception {
        Field count = AuthInterceptor.class.getDeclaredField("retryCount");
        count.setAccessible(true);
        return (AtomicInteger) count.get(null);
    }

    private static String authToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DATASTORE", Context.MODE_PRIVATE).getString("AUTH_token", "");
    }

    @After
    public void newProcess() throws Exception {
        clientRefreshes().set(0);
    }

    /** With the HTTP client's three refreshes spent, a 401/1002 reaches the dialog, which refreshes the token and sends again. */
    @Test
    public void expiredTokenIsRefreshedByTheDialog() throws Exception {
        signInInstructor("create-retry@example.org");
        String expired = authToken();
        backend.expireToken(expired);
        clientRefreshes().set(3);

        TextView id = createdId(createDialog());
        assertTrue(id.getText().length() > 0);
        assertEquals(id.getText().toString(), main.classroomSession.getClassroomId());
        assertNotEquals(expired, authToken());
    }
}
