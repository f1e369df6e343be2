package at.csd.emurmuru.fragment;

import static at.csd.emurmuru.fragment.TeachingScreen.await;
import static at.csd.emurmuru.fragment.TeachingScreen.clickRow;
import static at.csd.emurmuru.fragment.TeachingScreen.open;
import static at.csd.emurmuru.fragment.TeachingScreen.openModule;
import static at.csd.emurmuru.fragment.TeachingScreen.openSound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.MainActivity;
import at.csd.emurmuru.R;
import at.csd.emurmuru.TeachingActivity;
import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.dialog.ClassRoomDialogFrag;
import at.csd.emurmuru.fragment.testresult.PoResultsFragment;
import at.csd.emurmuru.fragment.testresult.SignalResultsFragment;
import at.csd.emurmuru.state.ProblemListProperties;
import at.csd.emurmuru.state.Submission;
import at.csd.emurmuru.state.Topic;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 27-32: the instructor's side of the virtual classroom; the students' devices are played over HTTP. */
public class InstructorClassroomTest extends AppTest {

    private static final String STUDENT = "instructor-test-student";
    private static final String HOST = "test-host-device";

    private final EMurmurUApp app = (EMurmurUApp) RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();
    private final List<Map<String, String>> studentPushes = new ArrayList<>();

    /**
     * Home for a signed-in instructor, in its error state after the licence check's 406, and the
     * classroom row's handler run as its click would (the row is hidden behind the check).
     */
    private MainActivity homeClassroomRow() {
        signInInstructor("classroom-owner@example.org");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast(main.getString(R.string.License_expired));
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).openVirtualClassroom();
        return main;
    }

    private static ClassRoomDialogFrag classroomDialog(FragmentActivity activity) {
        String tag = activity.getClass().getName() + ClassRoomDialogFrag.class.getName();
        waitFor("the classroom dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((ClassRoomDialogFrag) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return (ClassRoomDialogFrag) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the created classroom's id in the dialog and returns it. */
    private static String createdId(ClassRoomDialogFrag dialog) {
        TextView id = dialog.getDialog().findViewById(R.id.dialog_classroom_id_tv);
        waitFor("the classroom id", () -> id.isShown() && id.getText().length() > 0);
        return id.getText().toString();
    }

    /** A student's device joins the classroom over HTTP (what earlier tests queued for it dropped); the app's own token is kept. */
    private void studentJoins(String classroomId) {
        backend.takePushes(STUDENT);
        String own = fcmToken();
        useFcmToken(STUDENT);
        result(ApiRequests.rejoinClassroom(classroomId, app));
        useFcmToken(own);
    }

    /** Job 27: the Home classroom row creates a classroom at once; its id shows in the dialog and the toolbar. */
    @Test
    public void homeRowCreatesAClassroomShownInTheToolbar() {
        MainActivity main = homeClassroomRow();
        ClassRoomDialogFrag dialog = classroomDialog(main);
        String id = createdId(dialog);

        assertEquals(id, main.classroomSession.getClassroomId());
        waitFor("the toolbar", () -> visibleTexts(main).contains(main.getString(R.string.ID_s, id)));
        assertTrue(visibleTexts(main).contains(main.getString(R.string.users_online, 0)));
        tap(dialog.getDialog().findViewById(R.id.btn_ok));
        assertFalse(dialog.isAdded());
        // The row now offers to close the classroom.
        TextView row = main.findViewById(R.id.item_2_tv);
        waitFor("the row", () -> main.getString(R.string.home_Close_Virtual_Classroom).contentEquals(row.getText()));
    }

    /** Job 31: a student's joining reaches the app as the StudentCount push; the toolbar shows the count. */
    @Test
    public void studentCountPushShowsUsersOnline() {
        MainActivity main = homeClassroomRow();
        String id = createdId(classroomDialog(main));

        studentJoins(id);
        deliverPushes(fcmToken());
        waitFor("the count", () -> visibleTexts(main).contains(main.getString(R.string.users_online, 1)));
        assertTrue(visibleTexts(main).contains(main.getString(R.string.ID_s, id)));
    }

    /** Job 32: with a classroom open the row offers to close it; Yes closes it, for the students too. */
    @Test
    public void homeRowClosesTheClassroom() {
        MainActivity main = homeClassroomRow();
        ClassRoomDialogFrag created = classroomDialog(main);
        String id = createdId(created);
        tap(created.getDialog().findViewById(R.id.btn_ok));
        studentJoins(id);

        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).openVirtualClassroom();
        ClassRoomDialogFrag close = classroomDialog(main);
        assertTrue(close.getDialog().findViewById(R.id.close_ll).isShown());
        tap(close.getDialog().findViewById(R.id.btn_yes));

        waitFor("the dialog to close", () -> !close.isAdded());
        assertFalse(main.classroomSession.hasClassroom());
        assertFalse(visibleTexts(main).contains(main.getString(R.string.ID_s, id)));
        assertEquals(Topic.CLOSE, sharedTopic().viewType);
    }

    /** Yes in the CREATE_SHARE dialog Share or Start test opened; a student joins the new classroom; OK starts the share. */
    private void createAndShare(TeachingActivity activity) {
        ClassRoomDialogFrag dialog = classroomDialog(activity);
        assertTrue(dialog.getDialog().findViewById(R.id.create_ll).isShown());
        tap(dialog.getDialog().findViewById(R.id.btn_yes));
        studentJoins(createdId(dialog));
        tap(dialog.getDialog().findViewById(R.id.btn_ok));
    }

    /** Opens a library sound and shares it, the classroom made on the way. */
    private TeachingActivity shareSound() {
        TeachingActivity activity = open("library_id");
        openSound(activity, true, 1);
        tap(activity.findViewById(R.id.share_tv));
        createAndShare(activity);
        waitFor("the sharing", () -> activity.findViewById(R.id.stopsharing_tv).isShown());
        return activity;
    }

    /** The topic last pushed to the student's device. */
    private Topic sharedTopic() {
        studentPushes.addAll(backend.takePushes(STUDENT));
        return studentPushes.isEmpty() ? new Topic() : gson.fromJson(studentPushes.get(studentPushes.size() - 1).get("topic"), Topic.class);
    }

    /** Job 28: Share with no classroom makes one first, then the sound reaches the students' queue as the topic push. */
    @Test
    public void shareSendsTheSoundToTheStudents() {
        TeachingActivity activity = shareSound();

        assertEquals("Vibratory murmur", sharedTopic().heading_2);
        assertFalse(activity.findViewById(R.id.share_tv).isShown());
        assertTrue(visibleTexts(activity).contains(activity.getString(R.string.ID_s, activity.classroomSession.getClassroomId())));
    }

    /** A shared training screen is shared again at each move of the instructor's. */
    @Test
    public void sharedTrainingFollowsTheInstructorsMoves() {
        TeachingActivity activity = open("modules_id");
        tap(openModule(activity, 3).level_3_rl);
        TrainingInstFragment training = await(activity, TrainingInstFragment.class);
        waitFor("the first problem", () -> !training.loading && training.signal_1_tv.isShown());
        tap(activity.findViewById(R.id.share_tv));
        createAndShare(activity);
        waitFor("the sharing", () -> activity.findViewById(R.id.stopsharing_tv).isShown());
        Topic first = sharedTopic();
        assertEquals(Topic.TRAINING_STUD, first.viewType);
        assertEquals(1, gson.fromJson(first.dataID, ProblemListProperties.class).getmCurrentProblem());

        tap(training.bottom_bt_next);
        waitFor("the second problem shared", () -> activity.findViewById(R.id.stopsharing_tv).isShown()
                && gson.fromJson(sharedTopic().dataID, ProblemListProperties.class).getmCurrentProblem() == 2);
    }

    /** Job 29: Stop sharing, confirmed, sends the stop topic and brings Share back. */
    @Test
    public void stopSharingSendsTheStopTopic() {
        TeachingActivity activity = shareSound();

        tap(activity.findViewById(R.id.stopsharing_tv));
        waitForDialog(activity.getString(R.string.dialog_stop_sharing_with_class))
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        waitFor("Share again", () -> activity.findViewById(R.id.share_tv).isShown());
        assertEquals(Topic.STOP, sharedTopic().viewType);
    }

    /** Opens this question of the first module's test and taps Start test; the classroom is made on the way. */
    private TeachingActivity startTest(int question) {
        useFcmToken(HOST);
        TeachingActivity activity = open("modules_id");
        tap(openModule(activity, 0).testing_rl);
        TopicFragment questions = await(activity, TopicFragment.class);
        waitFor("the questions", () -> questions.items_lv.getAdapter().getItemCount() == 2);
        clickRow(questions.items_lv, question);
        TestingInstructionFragment shown = await(activity, TestingInstructionFragment.class);
        waitFor("the question", () -> !shown.loading && shown.signal_1_tv.isShown());

        tap(activity.findViewById(R.id.starttest_tv));
        createAndShare(activity);
        waitFor("the test", () -> activity.findViewById(R.id.terminatetest_cl).isShown());
        return activity;
    }

    /** A student's answer, sent from the student's device. */
    private void submit(TeachingActivity activity, String problemFile, int... selection) {
        Submission submission = new Submission();
        submission.setID(result(ApiRequests.getProblem(problemFile)).problemUID);
        submission.setSelection(selection);
        String own = fcmToken();
        useFcmToken(STUDENT);
        result(ApiRequests.addSubmission(activity.classroomSession.getClassroomId(), gson.toJson(submission), app));
        useFcmToken(own);
    }

    private static void endTest(TeachingActivity activity) {
        tap(activity.findViewById(R.id.terminatetest_cl));
        waitForDialog(activity.getString(R.string.dialog_Do_you_want_to_end_test))
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /**
     * Job 30: Start test shares the question; End test counts the answers (the SubmissionsCount
     * push); ending shows the class results; Back to question stops the share.
     */
    @Test
    public void groupTestCountsAnswersAndShowsTheClassResults() {
        TeachingActivity activity = startTest(0);
        assertEquals(Topic.TESTING_STUD, sharedTopic().viewType);
        TextView endTest = activity.findViewById(R.id.terminatetest_tv);
        assertEquals(activity.getString(R.string._X_end_test, 0), endTest.getText().toString());

        submit(activity, "p_pick_something.json", 0, 1);
        deliverPushes(HOST);
        waitFor("the count", () -> activity.getString(R.string._X_end_test, 1).equals(endTest.getText().toString()));

        endTest(activity);
        PoResultsFragment results = await(activity, PoResultsFragment.class);
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("Q1: Which signal has a murmur?",
                activity.getString(R.string.results_answers_submitted) + " 1",
                activity.getString(R.string.results_correct_answers_student, 1))));
        assertEquals(2, ((ListView) results.getView().findViewById(R.id.items_lv)).getAdapter().getCount());

        tap(results.getView().findViewById(R.id.btn_close));
        await(activity, TestingInstructionFragment.class);
        waitFor("Start test", () -> activity.findViewById(R.id.starttest_tv).isShown());
        waitFor("the stop topic", () -> Topic.STOP == sharedTopic().viewType);
    }

    /** Job 30, leaving: Back during a test asks first; Leave ends it and shows the results, here of an identify-each question. */
    @Test
    public void leavingATestEndsItWithTheSignalResults() {
        TeachingActivity activity = startTest(1);
        submit(activity, "p_identify_heart_1.json", 0, 0, 2);

        activity.onBackPressed();
        waitForDialog(activity.getString(R.string.dialog_exit_test_q))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity, SignalResultsFragment.class);
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("Q2: Identify each signal: pathologic, innocent or no murmur",
                activity.getString(R.string.results_correct_answers_student, 0))));
    }

    /** A test share the backend refuses with 400 / 3000 says so and brings Start test back. */
    @Test
    public void refusedTestShareBringsStartTestBack() throws Exception {
        HttpServer server = backendHttpServer();
        server.createContext("/api/v2/testing/share", exchange -> {
            byte[] refusal = "{\"applicationReturnCode\":3000}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(400, refusal.length);
            exchange.getResponseBody().write(refusal);
            exchange.close();
        });
        TeachingActivity activity = open("modules_id");
        try {
            tap(openModule(activity, 0).testing_rl);
            TopicFragment questions = await(activity, TopicFragment.class);
            waitFor("the questions", () -> questions.items_lv.getAdapter().getItemCount() == 2);
            clickRow(questions.items_lv, 0);
            TestingInstructionFragment shown = await(activity, TestingInstructionFragment.class);
            waitFor("the question", () -> !shown.loading && shown.signal_1_tv.isShown());
            tap(activity.findViewById(R.id.starttest_tv));
            createAndShare(activity);
            waitForToast(activity.getString(R.string.error_d_try_again, 3000));
        } finally {
            server.removeContext("/api/v2/testing/share");
        }
        assertTrue(activity.findViewById(R.id.starttest_tv).isShown());
        assertFalse(activity.findViewById(R.id.share_pb).isShown());
    }

    /** A test nobody answered: End test says so; leaving it goes back from the question. */
    @Test
    public void testWithoutAnswers() throws InterruptedException {
        TeachingActivity activity = startTest(0);
        endTest(activity);
        waitForDialog(activity.getString(R.string.dialog_no_answers));
        assertTrue(activity.findViewById(R.id.starttest_tv).isShown());

        Thread.sleep(2100); // Start test takes one tap in two seconds
        tap(activity.findViewById(R.id.starttest_tv));
        waitFor("the test again", () -> activity.findViewById(R.id.terminatetest_cl).isShown());
        activity.onBackPressed();
        waitForDialog(activity.getString(R.string.dialog_exit_test_q))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity, TopicFragment.class);
    }
}
