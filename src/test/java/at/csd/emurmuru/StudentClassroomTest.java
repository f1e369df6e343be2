/*
 * Plays the student's side of the virtual classroom against the test backend, with the
 * instructor's device simulated by direct ApiRequests calls. homeAndClassroom must run first in
 * each test: it sets main and classroomId, takes the instructor device's queued pushes and gives
 * the student device its own messaging token. asInstructor swaps the process-wide token and the
 * Firebase sign-in around one call and then restores the student. This lets shares, test runs and
 * end-test calls come from the instructor while the activity under test stays the student. Backend
 * pushes reach the app only through deliverPushes; takePushes drops them to stand for a lost push.
 * Shared screens are found in the shared_content container.
 */
package at.csd.emurmuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.data.pojo.TestResult_POJO;
import at.csd.emurmuru.dialog.ClassRoomDialogFrag;
import at.csd.emurmuru.dialog.SoundfileDetailsDialog;
import at.csd.emurmuru.fragment.HomeFragment;
import at.csd.emurmuru.fragment.SoundFragment;
import at.csd.emurmuru.fragment.TestingStudFragment;
import at.csd.emurmuru.fragment.TrainingStudFragment;
import at.csd.emurmuru.fragment.testresult.PoResultsFragment;
import at.csd.emurmuru.fragment.testresult.ResultItemAdapter;
import at.csd.emurmuru.fragment.testresult.ResultsSignalAdapter;
import at.csd.emurmuru.fragment.testresult.SignalResultsFragment;
import at.csd.emurmuru.helper.FormatHelper;
import at.csd.emurmuru.state.ProblemListProperties;
import at.csd.emurmuru.state.ResultItem;
import at.csd.emurmuru.state.ResultsSignalIE;
import at.csd.emurmuru.state.Submission;
import at.csd.emurmuru.state.Topic;

import backend.BackendServer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 33-38: the student's side of the virtual classroom; the instructor's device is played over HTTP. */
public class StudentClassroomTest extends AppTest {

    /**
     * The instructor account used for every asInstructor call. It signs in each time, since
     * asInstructor signs out afterwards.
     */
    private static final String INSTRUCTOR = "classroom-host@example.org";

    private final EMurmurUApp app = (EMurmurUApp) RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();
    /**
     * The Home activity used by every test, set by homeAndClassroom. Its result handling is
     * checked in returnHome.
     */
    private MainActivity main;
    /**
     * The id the backend returned from createClassroom. It is typed into the join dialog and
     * passed to every instructor call.
     */
    private String classroomId;

    /** Home, signed out, and a classroom the instructor's device has made (Firebase accounts live per process). */
    private void homeAndClassroom() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        waitFor("Home", () -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
        classroomId = asInstructor(() -> result(ApiRequests.createClassroom(app, INSTRUCTOR)).classroomID);
        // Takes the instructor device's pushes queued so far, so that later reads of that queue
        // see only what the student's actions cause.
        backend.takePushes("instructor-device");
        // The messaging token is one per process: each test's student device gets its own.
        useFcmToken("student-of-" + classroomId);
    }

    /** Runs a call from the instructor's device (signed in, its own token); the app's student state is restored after. */
    private <T> T asInstructor(Supplier<T> call) {
        // The student's token is saved first, so the finally block can put it back even when the
        // call throws.
        String student = fcmToken();
        useFcmToken("instructor-device");
        signInInstructor(INSTRUCTOR);
        try {
            return call.get();
        } finally {
            // Signing out restores the signed-out state the student side ran in.
            FirebaseAuth.getInstance().signOut();
            useFcmToken(student);
        }
    }

    private void share(Topic topic) {
        asInstructor(() -> result(ApiRequests.shareTopic(classroomId, gson.toJson(topic), app)));
    }

    /** A test topic as TeachingActivity shares it: the problem list in dataID, the question in heading_3. */
    private void shareTest(String problemFile) {
        Topic test = topic(Topic.TESTING_STUD, new ProblemListProperties(0, 4, "C2M1", new String[]{problemFile}, 1, 1));
        // heading_3 carries the question, built from the fetched problem file and serialised to
        // JSON, as the student screen reads it.
        test.heading_3 = gson.toJson(FormatHelper.createQuestion(result(ApiRequests.getProblem(problemFile)), 1, app));
        asInstructor(() -> result(ApiRequests.shareTest(classroomId, gson.toJson(test), app)));
    }

    /** Shares a test of this problem and waits until its selector (one per problem type) shows. */
    private TestingStudFragment testShown(ClassroomActivity classroom, String problemFile, int selector) {
        shareTest(problemFile);
        // Delivering to the student's own token brings the share to the open classroom.
        deliverPushes(fcmToken());
        TestingStudFragment test = waitForScreen(classroom, TestingStudFragment.class);
        // The problem loads after the fragment resumes, so the test waits for the selector view,
        // not only the screen.
        waitFor("the problem", () -> classroom.findViewById(selector).isShown());
        return test;
    }

    private Topic topic(int viewType, ProblemListProperties problems) {
        Topic topic = new Topic();
        topic.viewType = viewType;
        // A null problem list leaves dataID null. STOP uses this, and so does the training shared
        // without problems.
        topic.dataID = problems != null ? gson.toJson(problems) : null;
        return topic;
    }

    private Topic librarySound() {
        // The first topic of the sound library file serves as the shared sound for several tests.
        return result(ApiRequests.getTopic("0SL_soundLibrary.json")).topics[0];
    }

    private ClassRoomDialogFrag joinDialog() {
        main.findViewById(R.id.virtual_classroom_rl).performClick();
        // The dialog's tag joins the host activity's class name with the dialog's class name. The
        // exit dialog in ClassroomActivity follows the same pattern.
        String tag = MainActivity.class.getName() + ClassRoomDialogFrag.class.getName();
        waitFor("the join dialog", () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (ClassRoomDialogFrag) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Types the id into the join dialog and taps its OK button. */
    private static void tapJoin(ClassRoomDialogFrag dialog, String id) {
        ((TextView) dialog.getDialog().findViewById(R.id.join_classroom_tv)).setText(id);
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
    }

    private ClassroomActivity join() {
        tapJoin(joinDialog(), classroomId);
        ClassroomActivity classroom = nextActivity(ClassroomActivity.class);
        // The reminder is dismissed so later checks see the classroom's own screens and dialogs.
        ShadowAlertDialog.getLatestAlertDialog().dismiss(); // the "avoid other apps" reminder
        return classroom;
    }

    private static Fragment shown(ClassroomActivity classroom) {
        return classroom.getSupportFragmentManager().findFragmentById(R.id.shared_content);
    }

    private static <T extends Fragment> T waitForScreen(ClassroomActivity classroom, Class<T> type) {
        // The fragment must also be resumed: a matching type alone could still be starting.
        waitFor(type.getSimpleName(), () -> type.isInstance(shown(classroom)) && shown(classroom).isResumed());
        return type.cast(shown(classroom));
    }

    private static String awaiting(ClassroomActivity classroom) {
        // Returns the overlay's message, or null when the overlay is hidden. Tests use null to
        // mean the student is not waiting.
        return classroom.findViewById(R.id.await_cl).isShown() ? ((TextView) classroom.findViewById(R.id.await_tv)).getText().toString() : null;
    }

    private static void tap(ClassroomActivity classroom, int id) {
        tap(classroom.findViewById(id));
    }

    /** The student's submissions, counted by the instructor's end of the test. */
    private TestResult_POJO endTest() {
        return asInstructor(() -> result(ApiRequests.endTest(classroomId, app)));
    }

    @Test
    public void joinOpensTheClassroomWithWhatIsShared() {
        homeAndClassroom();
        share(librarySound());

        ClassRoomDialogFrag dialog = joinDialog();
        tapJoin(dialog, classroomId);
        ClassroomActivity classroom = nextActivity(ClassroomActivity.class);

        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reminder.isShowing());
        // The reminder appears over the classroom as soon as it opens, before any screen is
        // checked.
        assertTrue(shadowOf(reminder).getMessage().toString().contains("do not use other apps"));
        // The join dialog is gone once the classroom opens.
        assertFalse(dialog.isAdded());
        SoundFragment sound = waitForScreen(classroom, SoundFragment.class);
        // The toolbar shows the classroom id, and the sound's details line shows the shared sound.
        assertTrue(visibleTexts(classroom).contains("ID: " + classroomId));
        assertTrue(visibleTexts(classroom).contains("6y | 75 bpm | Left lower sternal border"));
        assertTrue(sound.getView().findViewById(R.id.refresh_tv).isShown());
        // With something already shared, no waiting overlay is shown.
        assertNull(awaiting(classroom));
    }

    @Test
    public void joinRefusalsKeepTheDialogOpen() throws Exception {
        homeAndClassroom();
        ClassRoomDialogFrag dialog = joinDialog();

        tapJoin(dialog, "");
        // An empty id sends nothing: no progress bar and no toast appear.
        assertFalse(dialog.getDialog().findViewById(R.id.joinInProgress_pb).isShown());
        assertNull(ShadowToast.getLatestToast());

        // The OK button takes one tap in two seconds; the Enter key is the field's own way.
        TextView id = dialog.getDialog().findViewById(R.id.join_classroom_tv);
        id.setText("999");
        id.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The backend refuses an id it does not have, and the app shows its own does-not-exist
        // message.
        waitForToast(main.getString(R.string.error_Classroom_does_not_exist));

        // A capacity of zero makes any join be refused as full. The finally block restores the
        // default for later tests.
        backend.setCapacity(0);
        try {
            // More than two seconds pass after the empty-id tap, so the OK button takes this tap.
            Thread.sleep(2100);
            tapJoin(dialog, classroomId);
            waitForToast(main.getString(R.string.error_Classroom_is_full));
        } finally {
            backend.setCapacity(BackendServer.DEFAULT_CAPACITY);
        }
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(dialog.getDialog().findViewById(R.id.joinInProgress_pb).isShown());
        // No activity was started across all three refusals.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachPushedTopicShowsItsScreen() {
        homeAndClassroom();
        ClassroomActivity classroom = join();
        // On joining with nothing shared, the overlay says the student is waiting for the
        // instructor.
        assertEquals(main.getString(R.string.awaiting_instructor_action), awaiting(classroom));

        share(librarySound());
        deliverPushes(fcmToken());
        waitForScreen(classroom, SoundFragment.class);

        share(topic(Topic.TRAINING_STUD, new ProblemListProperties(1, 4, "C2M1", new String[]{"p_identify_heart_1.json"}, 1, 2)));
        deliverPushes(fcmToken());
        TrainingStudFragment training = waitForScreen(classroom, TrainingStudFragment.class);
        // The training's problem loads after the screen resumes, hence the wait for its text.
        waitFor("the problem", () -> visibleTexts(classroom).contains("Identify each signal"));
        // The selected and locked signals follow from the shared problem list. The test reads them
        // off the views.
        assertTrue(training.getView().findViewById(R.id.signal_2_tv).isSelected());
        assertFalse(training.getView().findViewById(R.id.signal_1_tv).isClickable());

        // A STOP share clears the shared screen and brings back the waiting overlay.
        share(topic(Topic.STOP, null));
        deliverPushes(fcmToken());
        waitFor("the awaiting overlay", () -> awaiting(classroom) != null);
        assertEquals(main.getString(R.string.awaiting_instructor_action), awaiting(classroom));
        assertNull(shown(classroom));
    }

    @Test
    public void topicPushedWhilePausedShowsOnResume() {
        homeAndClassroom();
        tapJoin(joinDialog(), classroomId);
        // A one-element array lets the lambda store the intent it takes from the queue.
        Intent[] started = new Intent[1];
        waitFor("the classroom", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The activity is built from the captured intent, so the test holds the controller and can
        // pause it.
        ActivityController<ClassroomActivity> lifecycle = Robolectric.buildActivity(ClassroomActivity.class, started[0]).setup().pause();

        share(librarySound());
        deliverPushes(fcmToken());
        waitFor("the push", () -> true);
        // While paused, the delivered share has not put any screen into shared_content.
        assertNull(shown(lifecycle.get()));
        lifecycle.resume();
        waitForScreen(lifecycle.get(), SoundFragment.class);
    }

    @Test
    public void refreshFetchesTheSharedTopicAgain() {
        homeAndClassroom();
        share(librarySound());
        ClassroomActivity classroom = join();
        SoundFragment sound = waitForScreen(classroom, SoundFragment.class);

        // The training share's push is lost; Refresh asks the backend for what is shared now.
        share(topic(Topic.TRAINING_STUD, new ProblemListProperties(1, 4, "C2M1", new String[]{"p_pick_something.json"}, 1, 1)));
        // Taking the student's pushes drops the training share, so only Refresh can bring it.
        backend.takePushes(fcmToken());
        sound.getView().findViewById(R.id.refresh_tv).performClick();
        TrainingStudFragment training = waitForScreen(classroom, TrainingStudFragment.class);

        share(librarySound());
        backend.takePushes(fcmToken());
        // On the training screen, heading_6_tv acts as the refresh control and brings back the
        // sound now shared.
        tap(training.getView().findViewById(R.id.heading_6_tv));
        waitForScreen(classroom, SoundFragment.class);
    }

    @Test
    public void pickOneTestIsSubmittedOnceThenAwaitsTheResult() {
        homeAndClassroom();
        ClassroomActivity classroom = join();
        TestingStudFragment test = testShown(classroom, "p_pick_something.json", R.id.single_selec_tv);
        assertTrue(visibleTexts(classroom).contains("Which signal has a murmur?"));

        tap(classroom, R.id.signal_2_tv);
        // A second tap while the first answer is on its way (the main looper, which takes the answer, has not run).
        classroom.findViewById(R.id.single_selec_tv).performClick();
        // The fragment's click handler is called directly as a second submit. Both submits must
        // yield a single submission.
        test.single_selec_tv_onClick();
        waitForToast(main.getString(R.string.toast_Answer_submitted));
        waitFor("the awaiting overlay", () -> awaiting(classroom) != null);
        assertEquals(main.getString(R.string.awaiting_result), awaiting(classroom));
        assertNull(shown(classroom));
        // One toast and one SubmissionsCount push to the instructor show that only one answer went
        // out.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, backend.takePushes("instructor-device").stream().filter(push -> push.containsKey("SubmissionsCount")).count());

        TestResult_POJO result = endTest();
        // The backend counted one submission, and it was right.
        assertEquals(1, result.numberOfSubmissions);
        assertEquals(1, result.allright);
    }

    @Test
    public void myTestResultShowsTheStudentsOwnAnswer() {
        homeAndClassroom();
        ClassroomActivity classroom = join();
        shareTest("p_pick_something.json");
        Submission first = new Submission();
        first.setID("p_pick_something");
        first.setSelection(new int[]{1, 0});
        // The submission is sent straight to the backend under the student's token, without the
        // answer screen.
        result(ApiRequests.addSubmission(classroomId, gson.toJson(first), app));
        // Ending the test makes the backend push the result to the student.
        endTest();

        deliverPushes(fcmToken()); // the test's topic, then the result
        PoResultsFragment results = waitForScreen(classroom, PoResultsFragment.class);
        List<String> texts = visibleTexts(classroom);
        assertTrue(texts.contains("No murmur " + main.getString(R.string._your_answer_)));
        assertTrue(texts.contains("Innocent murmur " + main.getString(R.string._Correct_)));
        assertTrue(texts.contains(main.getString(R.string.results_correct_answers_student, 0)));
        // The student's result screen hides its close button.
        assertFalse(results.getView().findViewById(R.id.btn_close).isShown());

        ListView rows = classroom.findViewById(R.id.items_lv);
        // Tapping a row with a sound opens the sound details dialog.
        tap(rows.getChildAt(0).findViewById(R.id.item_result_po_rl));
        waitFor("the sound details", () -> classroom.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof SoundfileDetailsDialog));

        // Row views are reused as the list scrolls: a row with no sound and no title drawn into one
        // that had both, and back.
        ResultItemAdapter adapter = (ResultItemAdapter) rows.getAdapter();
        adapter.add(new ResultItem(0, 0, null, false, false));
        // Passing the first row's view as convertView makes the adapter draw the new item into a
        // reused view.
        View reused = adapter.getView(adapter.getCount() - 1, rows.getChildAt(0), rows);
        assertEquals(View.GONE, reused.findViewById(R.id.soundinfo_iv).getVisibility());
        // The no-sound row has no click listener, so tapping it cannot open the sound details.
        assertFalse(reused.findViewById(R.id.item_result_po_rl).hasOnClickListeners());
        // Drawing item 0 back into the same view must restore the sound icon and the heading.
        adapter.getView(0, reused, rows);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.soundinfo_iv).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.item_heading_3).getVisibility());
    }

    @Test
    public void identifyEachTestSubmitsWhenEverySignalIsAnswered() {
        homeAndClassroom();
        ClassroomActivity classroom = join();
        testShown(classroom, "p_identify_heart_1.json", R.id.mult_selec_1_tv);

        // Signal 1: pathologic (right); the screen moves on to signal 2: pathologic (wrong); then 3: none (right).
        tap(classroom, R.id.mult_selec_1_tv);
        assertTrue(classroom.findViewById(R.id.signal_2_tv).isSelected());
        tap(classroom, R.id.mult_selec_1_tv);
        assertTrue(classroom.findViewById(R.id.signal_3_tv).isSelected());
        // Signal 1's label now carries the answer given for it.
        assertEquals("1(P)", ((TextView) classroom.findViewById(R.id.signal_1_tv)).getText().toString());
        tap(classroom, R.id.mult_selec_3_tv);
        waitForToast(main.getString(R.string.toast_Answer_submitted));
        waitFor("the awaiting overlay", () -> main.getString(R.string.awaiting_result).equals(awaiting(classroom)));

        TestResult_POJO result = endTest();
        assertEquals(0, result.allright);
        // The backend's counts record the wrong answer given for signal 2.
        assertEquals(1, result.all[1][0]);
        deliverPushes(fcmToken());
        waitForScreen(classroom, SignalResultsFragment.class);
        assertTrue(visibleTexts(classroom).contains("Q1: Identify each signal: pathologic, innocent or no murmur"));
        assertTrue(visibleTexts(classroom).contains("Innocent murmur is correct (you said Pathologic murmur)"));

        // A signal with no sound drawn into a reused row view that had one, and back.
        ListView rows = classroom.findViewById(R.id.items_lv);
        ResultsSignalAdapter adapter = (ResultsSignalAdapter) rows.getAdapter();
        // The new item reuses item 0's result items but has no sound.
        adapter.add(new ResultsSignalIE(adapter.getItem(0).getResultItems()));
        View reused = adapter.getView(adapter.getCount() - 1, rows.getChildAt(0), rows);
        assertEquals(View.GONE, reused.findViewById(R.id.soundinfo_iv).getVisibility());
        assertFalse(reused.findViewById(R.id.item_result_ie_ll).hasOnClickListeners());
        adapter.getView(0, reused, rows);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.soundinfo_iv).getVisibility());
    }

    /** Joins, is shown the pick-one test, and sends an answer after the instructor ended it: refused with 409. */
    private ClassroomActivity pickOneRefused() {
        homeAndClassroom();
        ClassroomActivity classroom = join();
        testShown(classroom, "p_pick_something.json", R.id.single_selec_tv);
        // The test is ended on the backend while the student's screen still shows it, so the next
        // submit is refused.
        asInstructor(() -> answer(ApiRequests.endTest(classroomId, app))); // the test is over: 409
        tap(classroom, R.id.single_selec_tv);
        // The refusal's status, 409, is formatted into the try-again message.
        waitForToast(main.getString(R.string.error_d_try_again, 409));
        return classroom;
    }

    @Test
    public void submitRefusedShowsTheErrorAndMayBeSentAgain() {
        ClassroomActivity classroom = pickOneRefused();
        tap(classroom, R.id.single_selec_tv);
        waitFor("the second refusal", () -> ShadowToast.shownToastCount() == 2);
        // After a refusal the test screen stays, with no waiting overlay, so the answer can be
        // sent again.
        assertTrue(shown(classroom) instanceof TestingStudFragment);
        assertNull(awaiting(classroom));
    }

    /** A pick-one answer refused, then sent again with another signal marked: only that signal is sent. */
    @Test
    public void pickOneSentAgainSendsOnlyTheNewMark() {
        ClassroomActivity classroom = pickOneRefused();

        // The instructor runs the same test again; its push is not needed, the screen shows it still.
        shareTest("p_pick_something.json");
        // The new share's push is dropped; the screen still shows the same problem.
        backend.takePushes(fcmToken());
        tap(classroom, R.id.signal_2_tv);
        tap(classroom, R.id.single_selec_tv);
        waitForToast(main.getString(R.string.toast_Answer_submitted));
        TestResult_POJO result = endTest();
        assertEquals(0, result.all[0][0]);
        // Only the newly marked signal is counted in the result.
        assertEquals(1, result.all[1][0]);
    }

    /** The screen made anew (turned, say) while an answer is on its way: the new screen takes answers. */
    @Test
    public void testRecreatedWhileAnAnswerIsSentTakesAnswers() {
        homeAndClassroom();
        tapJoin(joinDialog(), classroomId);
        Intent[] started = new Intent[1];
        waitFor("the classroom", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The controller is kept so the activity can be recreated.
        ActivityController<ClassroomActivity> lifecycle = Robolectric.buildActivity(ClassroomActivity.class, started[0]).setup();
        testShown(lifecycle.get(), "p_pick_something.json", R.id.single_selec_tv);
        // Sent; the main looper, which takes the answer, has not run.
        lifecycle.get().findViewById(R.id.single_selec_tv).performClick();
        // recreate() destroys and rebuilds the activity while the first answer is still in flight.
        lifecycle.recreate();

        ClassroomActivity classroom = lifecycle.get();
        waitForScreen(classroom, TestingStudFragment.class);
        waitFor("the problem", () -> classroom.findViewById(R.id.single_selec_tv).isShown());
        // Reset so the wait below matches a toast from the new screen, not one left from the old.
        ShadowToast.reset();
        tap(classroom, R.id.single_selec_tv);
        waitForToast(main.getString(R.string.toast_Answer_submitted));
    }

    /** A training shared without its problem list: the screen closes instead of failing. */
    @Test
    public void trainingWithoutProblemsClosesTheScreen() {
        homeAndClassroom();
        ClassroomActivity classroom = join();
        share(topic(Topic.TRAINING_STUD, null));
        deliverPushes(fcmToken());
        // Finishing shows the screen closed instead of failing.
        waitFor("the classroom to close", classroom::isFinishing);
    }

    @Test
    public void leavingReturnsHome() {
        homeAndClassroom();
        ClassroomActivity classroom = join();
        // The toolbar menu opens the exit dialog.
        classroom.findViewById(R.id.toolbar_menu_rl).performClick();
        String tag = ClassroomActivity.class.getName() + ClassRoomDialogFrag.class.getName();
        waitFor("the exit dialog", () -> classroom.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ClassRoomDialogFrag exit = (ClassRoomDialogFrag) classroom.getSupportFragmentManager().findFragmentByTag(tag);
        exit.getDialog().findViewById(R.id.btn_yes).performClick();

        waitFor("the classroom to close", classroom::isFinishing);
        // Leaving ends the classroom with RESULT_OK, which Home reads in returnHome.
        assertEquals(Activity.RESULT_OK, shadowOf(classroom).getResultCode());
        List<Map<String, String>> instructorPushes = backend.takePushes("instructor-device");
        // The last push to the instructor reports a student count of "0", so the student's leaving
        // reached the backend.
        assertEquals("0", instructorPushes.get(instructorPushes.size() - 1).get("StudentCount"));
        returnHome(classroom);
    }

    @Test
    public void instructorClosingTheClassroomReturnsHome() {
        homeAndClassroom();
        ClassroomActivity classroom = join();
        // Closing the classroom as the instructor makes the backend push the close to the student.
        asInstructor(() -> result(ApiRequests.closeClassroom(classroomId, app)));
        deliverPushes(fcmToken());

        waitFor("the classroom to close", classroom::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(classroom).getResultCode());
        returnHome(classroom);
    }

    /** Hands the finished classroom's result to Home, as the system would. */
    private void returnHome(ClassroomActivity classroom) {
        // receiveResult hands Home the classroom's intent and result code, as onActivityResult
        // would receive them.
        shadowOf(main).receiveResult(classroom.getIntent(), shadowOf(classroom).getResultCode(), null);
        waitFor("Home's message", () -> visibleTexts(main).contains(main.getString(R.string.classroom_has_been_left)));
        // Home's classroom session must be cleared once the result arrives.
        assertFalse(main.classroomSession.hasClassroom());
    }
}
