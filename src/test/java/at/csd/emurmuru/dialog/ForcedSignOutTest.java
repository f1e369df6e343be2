package at.csd.emurmuru.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.MainActivity;
import at.csd.emurmuru.TeachingActivity;
import at.csd.emurmuru.data.pojo.User_POJO;
import at.csd.emurmuru.events.SignUpResponse;

import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.Method;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Forced sign-out when the server reports a session conflict: 403/1003 on classroom create, 400/4016 on share, stop
 * share or end test. The replacement backend never gives these answers, so each branch is entered the way the app's
 * code enters it with such an answer.
 */
public class ForcedSignOutTest extends AppTest {

    private MainActivity main;

    /** Signed in through the stand-in, with the licence record the backend would have given past its check. */
    private void startSignedIn(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("Your license has expired.");
        main.classroomSession.setUser(new User_POJO());
    }

    @Test
    public void classroomCreate1003SignsOut() {
        startSignedIn("create@example.org");
        ((EMurmurUApp) main.getApplication()).getEventBus().post(new SignUpResponse());
        String tag = MainActivity.class.getName() + ClassRoomDialogFrag.class.getName();
        waitFor("the create dialog", () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ClassRoomDialogFrag dialog = (ClassRoomDialogFrag) main.getSupportFragmentManager().findFragmentByTag(tag);

        ResponseBody body = ResponseBody.create(MediaType.get("application/json"), "{\"applicationReturnCode\":1003}");
        new CreateObserver(dialog, 1, "create@example.org").onError(new HttpException(Response.error(403, body)));

        assertTrue(ShadowToast.showedToast("Error 1003. Please try again."));
        waitFor("the session cleared", () -> main.classroomSession.getUser() == null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void share4016SignsOutAndTellsAnotherClassroomOpened() throws Exception {
        startSignedIn("share@example.org");
        main.startActivityForResult(new Intent(main, TeachingActivity.class).putExtra("dataID", "modules_id"), 4);
        TeachingActivity teaching = nextActivity(TeachingActivity.class);

        // What the share, stop-share and end-test observers call on 400/4016.
        Method logout = TeachingActivity.class.getDeclaredMethod("logout");
        logout.setAccessible(true);
        logout.invoke(teaching);

        waitFor("the teaching screen to close", teaching::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(teaching).getResultCode());
        assertTrue(shadowOf(teaching).getResultIntent().getBooleanExtra("ANOTHER_CLASSROOM_OPENED", false));
        shadowOf(main).receiveResult(teaching.getIntent(), Activity.RESULT_OK, shadowOf(teaching).getResultIntent());
        waitForDialog("Another classroom was opened with your account, so this one has been closed.");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(main.classroomSession.getUser());
    }
}
