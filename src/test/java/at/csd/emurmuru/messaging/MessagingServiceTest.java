/*
 * Checks that push data reaching MessagingService turns into events on the app's event bus. A
 * subscriber added before each test records every event in posting order. The first test checks
 * that the manifest routes the messaging intent to this service. It then plays a whole group test
 * through ApiRequests, switching the FCM token to act as instructor or student, and delivers each
 * token's queued pushes. The second test feeds the service a bad count directly.
 */
package at.csd.emurmuru.messaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.events.CountBuilder;
import at.csd.emurmuru.events.PositionHolder;
import at.csd.emurmuru.events.SoundfileGroup;
import at.csd.emurmuru.events.TopicHolder;
import at.csd.emurmuru.helper.FormatHelper;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.Submission;
import at.csd.emurmuru.state.Topic;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 39: each data key of a push posts its event on the app's bus. */
public class MessagingServiceTest extends AppTest {

    private final EMurmurUApp app = (EMurmurUApp) RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();

    @Before
    public void listen() {
        // Subscribed before each test, so every event the test causes lands in the list in posting
        // order.
        app.getEventBus().observe().subscribe(events::add);
    }

    @Test
    public void pushesOfAGroupTestPostTheirEvents() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The service resolved for the messaging action must be MessagingService itself.
        assertEquals(MessagingService.class.getName(),
                app.getPackageManager().queryIntentServices(push, 0).get(0).serviceInfo.name);

        Gson gson = new Gson();
        signInInstructor("teacher@example.org");
        useFcmToken("push-instructor");
        String classroom = result(ApiRequests.createClassroom(app, "teacher@example.org")).classroomID;
        useFcmToken("push-student");
        result(ApiRequests.rejoinClassroom(classroom, app));
        useFcmToken("push-instructor");
        Problem problem = result(ApiRequests.getProblem("p_pick_something.json"));
        Topic test = new Topic();
        test.viewType = Topic.TESTING_STUD;
        test.heading_3 = gson.toJson(FormatHelper.createQuestion(problem, 1, app));
        result(ApiRequests.shareTest(classroom, gson.toJson(test), app));
        useFcmToken("push-student");
        Submission submission = new Submission();
        submission.setID(problem.problemUID);
        // The pick-one count takes the first 1 in a selection, here index 1. So signal 1 gets the
        // only vote and signal 0 none, which is why counts reads "0", "1" below.
        submission.setSelection(new int[]{0, 1});
        result(ApiRequests.addSubmission(classroom, gson.toJson(submission), app));
        result(ApiRequests.endTest(classroom, app));

        // The instructor's queue holds, in order, the student count after the join and the
        // submission count after the submission, each of them 1.
        deliverPushes("push-instructor");
        assertEquals(1, ((CountBuilder) events.get(0)).count);
        assertEquals(1, ((PositionHolder) events.get(1)).count);

        deliverPushes("push-student");
        assertEquals(Topic.TESTING_STUD, ((TopicHolder) events.get(2)).topic.viewType);
        SoundfileGroup result = (SoundfileGroup) events.get(3);
        assertArrayEquals(new int[]{0, 1}, result.userAnswers);
        assertArrayEquals(new String[]{"0", "1"}, result.counts);
        assertEquals(1, result.allRight);
        // The student's queue adds the shared test topic and the test result; four events in all
        // means none was lost or doubled.
        assertEquals(4, events.size());
    }

    @Test
    public void nonNumericCountThrowsBeforeTheLaterKeys() {
        Bundle data = new Bundle();
        data.putString("StudentCount", "three");
        data.putString("SubmissionsCount", "2");
        MessagingService service = Robolectric.setupService(MessagingService.class);

        // "three" makes the count parse throw out of onMessageReceived before any event, even the
        // one for the valid key, is posted.
        assertThrows(NumberFormatException.class, () -> service.onMessageReceived(new RemoteMessage(data)));
        assertTrue(events.isEmpty());
    }
}
