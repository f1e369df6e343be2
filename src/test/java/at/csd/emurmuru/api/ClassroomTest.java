/*
 * Exercises the classroom request helpers against the test backend. Between calls the device FCM
 * token is switched, so one process acts as the instructor and as one or more students. The main
 * test walks a whole session: create, join, share a test, receive it, submit, then end it and read
 * the tally. The other tests read refusals from the HttpException of a failed answer, checking the
 * HTTP status and, where one is set, the app code parsed from the body.
 */
package at.csd.emurmuru.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.data.pojo.TestResult_POJO;
import at.csd.emurmuru.helper.FormatHelper;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.Submission;
import at.csd.emurmuru.state.Topic;

import backend.BackendServer;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

/** The virtual classroom's calls, instructor and student, and the refusals the app branches on. */
public class ClassroomTest extends AppTest {

    private final EMurmurUApp app = (EMurmurUApp) RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    @Test
    public void createJoinShareRefreshSubmitTerminate() {
        signInInstructor("teacher@example.org");
        useFcmToken("instructor-device");
        // The classroom ID returned here is passed to every later call in the session.
        String classroom = result(ApiRequests.createClassroom(app, "teacher@example.org")).classroomID;
        useFcmToken("student-device");
        assertEquals(classroom, result(ApiRequests.rejoinClassroom(classroom, app)).classroomID);

        useFcmToken("instructor-device");
        Problem problem = result(ApiRequests.getProblem("p_pick_something.json"));
        assertTrue(result(ApiRequests.shareTest(classroom, testTopic(problem), app)));

        useFcmToken("student-device");
        // The student receives the shared topic through refreshToken's sharedObject, a JSON string
        // parsed back into a Topic, so its view type must survive the round trip.
        Topic shared = gson.fromJson(result(ApiRequests.refreshToken(app)).sharedObject, Topic.class);
        assertEquals(Topic.TESTING_STUD, shared.viewType);
        // The selection sent is {0, 1}.
        assertTrue(result(ApiRequests.addSubmission(classroom, submission(problem, 0, 1), app)));

        useFcmToken("instructor-device");
        // With that single submission, the tally is one submission, one fully right, correct {1}
        // and all {{0}, {1}}.
        TestResult_POJO result = result(ApiRequests.endTest(classroom, app));
        assertEquals(1, result.numberOfSubmissions);
        assertEquals(1, result.allright);
        assertArrayEquals(new int[]{1}, result.correct);
        assertArrayEquals(new int[][]{{0}, {1}}, result.all);
    }

    @Test
    public void joinRefusals() {
        useFcmToken("student-device");
        // "999" matches no created classroom; the join is refused with 400 and app code 5001.
        HttpException unknown = (HttpException) answer(ApiRequests.rejoinClassroom("999", app)).getError();
        assertEquals(400, unknown.code());
        assertEquals(5001, ErrorCodeParser.parseResponseReturnCode(unknown.response()));

        signInInstructor("teacher@example.org");
        String classroom = result(ApiRequests.createClassroom(app, "teacher@example.org")).classroomID;
        // With capacity one, the first join fills the room, so a second device's join gets 409 and
        // app code 5003.
        backend.setCapacity(1);
        try {
            result(ApiRequests.rejoinClassroom(classroom, app));
            useFcmToken("second-student-device");
            HttpException full =
                    (HttpException) answer(ApiRequests.rejoinClassroom(classroom, app)).getError();
            assertEquals(409, full.code());
            assertEquals(5003, ErrorCodeParser.parseResponseReturnCode(full.response()));
        } finally {
            backend.setCapacity(BackendServer.DEFAULT_CAPACITY);
        }
    }

    @Test
    public void terminateWithoutSubmissionsIsConflict() {
        signInInstructor("teacher@example.org");
        String classroom = result(ApiRequests.createClassroom(app, "teacher@example.org")).classroomID;
        Problem problem = result(ApiRequests.getProblem("p_pick_something.json"));
        result(ApiRequests.shareTest(classroom, testTopic(problem), app));

        // A test that was shared but never answered cannot be ended: the backend answers 409.
        HttpException none = (HttpException) answer(ApiRequests.endTest(classroom, app)).getError();
        assertEquals(409, none.code());
    }

    @Test
    public void licenceIsRefused() {
        // With no instructor sign-in before it, the user lookup is refused with 406.
        HttpException licence = (HttpException) answer(ApiRequests.getUser("teacher@example.org")).getError();
        assertEquals(406, licence.code());
    }

    /** The test topic TeachingActivity shares: its question in heading_3. */
    private String testTopic(Problem problem) {
        Topic test = new Topic();
        test.viewType = Topic.TESTING_STUD;
        // The question is JSON stored in heading_3, and the whole topic is then serialised again,
        // so the question is encoded twice.
        test.heading_3 = gson.toJson(FormatHelper.createQuestion(problem, 1, app));
        return gson.toJson(test);
    }

    /** A pick-one answer as TestingStudFragment sends it: 1 at the picked signal. */
    private String submission(Problem problem, int... selection) {
        Submission submission = new Submission();
        // The problem's UID links the answer to its question; the selection array is passed on as
        // given.
        submission.setID(problem.problemUID);
        submission.setSelection(selection);
        return gson.toJson(submission);
    }
}
