/*
 * Checks the app's FCM token handling. At start the app must store the token FirebaseMessaging
 * gives. On onNewToken it must store the new token and report it to the backend, whose queued
 * pushes show where later messages go. For a signed-in instructor the student counts must reach
 * the new token. For a student, shared topics must reach the new token and none the old one.
 * joinAs joins under a student token and then restores the previous one.
 */
package at.csd.emurmuru.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.MainActivity;
import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.state.Topic;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 40: the messaging token is stored, and a new one sent in the instructor's or the student's form. */
public class PushTokenTest extends AppTest {

    private final EMurmurUApp app = (EMurmurUApp) RuntimeEnvironment.getApplication();

    @Test
    public void tokenStoredAtStart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the token stored", () -> !fcmToken().isEmpty());

        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), fcmToken());
    }

    @Test
    public void instructorsNewTokenGetsTheStudentCounts() {
        signInInstructor("teacher@example.org");
        useFcmToken("old-instructor-token");
        String classroom = result(ApiRequests.createClassroom(app, "teacher@example.org")).classroomID;
        joinAs("first-student", classroom);

        Robolectric.setupService(MessagingService.class).onNewToken("new-instructor-token");
        assertEquals("new-instructor-token", fcmToken());
        // The first join's count was queued for the old token, and the update moves it to the new
        // one, so a non-empty queue shows the update arrived. Taking the pushes also empties the
        // queue, so after the second join get(0) is that join's count, 2.
        waitFor("the update sent", () -> !backend.takePushes("new-instructor-token").isEmpty());

        joinAs("second-student", classroom);
        assertEquals("2", backend.takePushes("new-instructor-token").get(0).get("StudentCount"));
    }

    @Test
    public void studentsNewTokenGetsTheSharedTopics() {
        signInInstructor("teacher@example.org");
        useFcmToken("instructor-token");
        String classroom = result(ApiRequests.createClassroom(app, "teacher@example.org")).classroomID;
        useFcmToken("old-student-token");
        result(ApiRequests.rejoinClassroom(classroom, app));
        // With nobody signed in, the new token is expected in the student's form, which replaces
        // the old token in the classroom's student list.
        FirebaseAuth.getInstance().signOut();

        Robolectric.setupService(MessagingService.class).onNewToken("new-student-token");
        assertEquals("new-student-token", fcmToken());

        // Signed in again only to share a topic as instructor; the STOP topic goes to each student
        // token in the classroom, now only the new one.
        signInInstructor("teacher@example.org");
        Topic stop = new Topic();
        stop.viewType = Topic.STOP;
        result(ApiRequests.shareTopic(classroom, new Gson().toJson(stop), app));
        assertTrue(backend.takePushes("old-student-token").isEmpty());
        assertEquals(1, backend.takePushes("new-student-token").size());
    }

    private void joinAs(String studentToken, String classroom) {
        // The caller's token is restored afterwards, so the test goes on acting as the instructor.
        String before = fcmToken();
        useFcmToken(studentToken);
        result(ApiRequests.rejoinClassroom(classroom, app));
        useFcmToken(before);
    }
}
