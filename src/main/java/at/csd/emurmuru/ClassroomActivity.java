/*
 * Hosts a student's classroom session: it waits on the app event bus for topics and shows the
 * matching screen in the shared_content container. Tap events are subscribed once in onCreate;
 * they only store the incoming topic in pendingTopic and post a ProfileResult. State events are
 * subscribed in each onResume and cleared in onPause, and their ProfileResult handler calls
 * showPendingTopic. A topic that arrives while the activity is paused therefore waits in
 * pendingTopic until onResume shows it. A CLOSE topic, SignUpRequest or ItemState ends the
 * activity with RESULT_OK.
 */
package at.csd.emurmuru;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.csd.emurmuru.di.BaseActivity;
import at.csd.emurmuru.di.ClassroomSession;
import at.csd.emurmuru.di.ToolbarHandler;
import at.csd.emurmuru.dialog.ClassRoomDialogFrag;
import at.csd.emurmuru.events.IndexHolder;
import at.csd.emurmuru.events.ItemState;
import at.csd.emurmuru.events.LoginError;
import at.csd.emurmuru.events.ProfileResult;
import at.csd.emurmuru.events.SignUpRequest;
import at.csd.emurmuru.events.SoundfileGroup;
import at.csd.emurmuru.events.TopicHolder;
import at.csd.emurmuru.fragment.ProblemHost;
import at.csd.emurmuru.fragment.SoundFragment;
import at.csd.emurmuru.fragment.TestingStudFragment;
import at.csd.emurmuru.fragment.TrainingStudFragment;
import at.csd.emurmuru.fragment.testresult.BaseTestResultFragment;
import at.csd.emurmuru.fragment.testresult.PoResultsFragment;
import at.csd.emurmuru.fragment.testresult.SignalResultsFragment;
import at.csd.emurmuru.api.TopicFactory;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.Topic;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

public class ClassroomActivity extends BaseActivity implements ProblemHost {
    /**
     * Both views are looked up by ButterKnife in onCreate and set back to null by unbind() in
     * onDestroy.
     */
    @BindView(R.id.await_tv)
    TextView await_tv;
    @BindView(R.id.await_cl)
    View await_v;
    /**
     * Holds a subscription only between onResume and onPause. clear() empties it in onPause so it
     * can be refilled on the next resume.
     */
    protected CompositeDisposable stateDisposables;
    /**
     * Lives from onCreate to onDestroy, so topics are caught even while the activity is paused.
     */
    protected CompositeDisposable tapDisposables;
    private Unbinder unbinder;
    /**
     * True only between onResume and onPause. showPendingTopic and index events do nothing while
     * it is false.
     */
    private boolean resumed = false;
    /**
     * The topic waiting to be shown. showPendingTopic sets it back to null once it has acted on
     * it.
     */
    private Topic pendingTopic = null;
    /**
     * The avoid-apps dialog, dismissed in onDestroy so its window goes with the activity.
     */
    private AlertDialog avoidAppsDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((EMurmurUApp) getApplication()).getAppComponent().inject(this);
        setContentView(R.layout.activity_classroom);
        // Binding needs the layout inflated by setContentView first, or the required views are not
        // found.
        this.unbinder = ButterKnife.bind(this);
        this.tapDisposables = new CompositeDisposable();
        this.stateDisposables = new CompositeDisposable();
        // toolbarMode, classroomSession, currentProblem and currentProblemNumber are fields from a
        // superclass.
        this.toolbarMode = ToolbarHandler.ToolbarMode.EXIT_TV;
        findViewById(R.id.tool_bar).findViewById(R.id.toolbar_menu_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar menu acts like the back key, so it follows the onBackPressed rules.
                ClassroomActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.eMurmurPrimer_logo_iv).setVisibility(View.GONE);
        findViewById(R.id.eMurmurPrimer_logo_no_clickable_iv).setVisibility(View.VISIBLE);
        subscribeTapEvents();
        showAvoidAppsDialog();
        // Saved state takes priority over the launch intent, so a recreated activity does not
        // reload the intent's topic.
        if (bundle != null) {
            // If no topic was saved, getString returns null and Gson returns null, leaving nothing
            // pending.
            this.pendingTopic = new Gson().fromJson(bundle.getString("CURRENT_TOPIC"), Topic.class);
            // Restores whether the waiting view was showing, as recorded in onSaveInstanceState.
            this.await_v.setVisibility(bundle.getBoolean("CURRENT_AWAIT_VIS") ? View.VISIBLE : View.GONE);
        } else if (getIntent() != null) {
            String dataJson = getIntent().getStringExtra("DataJSON");
            if (dataJson != null && !dataJson.isEmpty()) {
                Gson gson = new Gson();
                try {
                    this.pendingTopic = gson.fromJson(dataJson, Topic.class);
                } catch (Exception e) {
                    this.pendingTopic = null;
                    FirebaseCrashlytics.getInstance().log("dataJSON that causes the error: " + dataJson);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    void showAvoidAppsDialog() {
        if (getBaseContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.dialog_success));
            String string = getResources().getString(R.string.dialog_avoid_using_other_apps);
            // The two-argument fromHtml exists from API 24; older versions use the single-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setMessage(Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY));
            } else {
                builder.setMessage(Html.fromHtml(string));
            }
            builder.setPositiveButton(getText(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                }
            });
            builder.setCancelable(true);
            // show() builds and displays the dialog, and the returned reference is kept for
            // onDestroy.
            this.avoidAppsDialog = builder.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
        // clear() disposes the state subscription but, unlike dispose(), lets onResume add a new
        // one.
        this.stateDisposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing on each resume pairs with the clear() in onPause, so one state subscription
        // is active at a time.
        subscribeStateEvents();
        // resumed is set before the check below because showPendingTopic returns early while it is
        // false.
        this.resumed = true;
        if (this.pendingTopic != null) {
            showPendingTopic();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Gson gson = new Gson();
        // Only a topic still waiting is saved; one already shown has been set to null.
        if (this.pendingTopic != null) {
            bundle.putString("CURRENT_TOPIC", gson.toJson(this.pendingTopic));
        }
        // Visibility is stored as a boolean, so on restore false becomes GONE even if the view was
        // INVISIBLE.
        bundle.putBoolean("CURRENT_AWAIT_VIS", this.await_v.getVisibility() == View.VISIBLE);
    }

    private void dismissFragmentDialogs() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Dialogs are left alone while the activity is finishing.
                if ((fragment instanceof DialogFragment) && !isFinishing()) {
                    ((DialogFragment) fragment).dismiss();
                }
            }
        }
    }

    private void dismissExitDialog() {
        String activityName = ClassroomActivity.class.getName();
        String dialogName = ClassRoomDialogFrag.class.getName();
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag matches the one showExitDialog uses: activity class name followed by dialog
            // class name.
            Fragment dialog = getSupportFragmentManager().findFragmentByTag(activityName + dialogName);
            if (dialog != null) {
                ((DialogFragment) dialog).dismiss();
                transaction.remove(dialog);
            }
            transaction.addToBackStack(null);
        } catch (Exception e) {
        }
    }

    private void showFragment(Fragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // popBackStack() only queues a pop, so the count stays the same during the loop and
            // one pop is queued per entry. With 2 entries, 2 pops are queued, and the new
            // transaction runs after them.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
            // The tag is the fragment class's toString(), which is "class" followed by the full
            // class name.
            String tag = fragment.getClass().toString();
            timber.log.Timber.i("Timber ClassroomActivity open: " + tag);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Since the earlier entries are popped, the back stack ends with this one entry. That
            // is what makes onBackPressed open the exit dialog.
            transaction.addToBackStack(null);
            transaction.replace(R.id.shared_content, fragment, tag);
            transaction.commit();
        } catch (IllegalStateException e) {
        }
    }

    private void showExitDialog() {
        // Without a session or classroom id no dialog opens, so the back key then does nothing.
        if (this.classroomSession != null && this.classroomSession.getClassroomId() != null) {
            ClassRoomDialogFrag.newInstance(ClassRoomDialogFrag.Mode.EXIT, this.classroomSession.getClassroomId()).show(getSupportFragmentManager(), ClassroomActivity.class.getName() + ClassRoomDialogFrag.class.getName());
        }
    }

    private void showPendingTopic() {
        // Callers include onResume and the ProfileResult handler. The guard makes a call while
        // paused keep the topic for the next resume.
        if (this.resumed && this.pendingTopic != null) {
            dismissFragmentDialogs();
            Topic topic = this.pendingTopic;
            this.await_v.setVisibility(View.GONE);
            int viewType = topic.viewType;
            // Dispatches on viewType. SOUND, TESTING_STUD and TRAINING_STUD open their screens
            // with dataID. The two result types also set the waiting text and pass instructorKey
            // false. STOP pops a screen and shows the waiting view with the instructor-action
            // text. CLOSE finishes with RESULT_OK. Any other value only hides the waiting view.
            if (viewType != Topic.SOUND) {
                if (viewType != Topic.TESTING_STUD) {
                    if (viewType != Topic.TRAINING_STUD) {
                        if (viewType != Topic.TEST_RESULT_PO_STU) {
                            if (viewType != Topic.TEST_RESULT_IE_STU) {
                                if (viewType != Topic.STOP) {
                                    if (viewType == Topic.CLOSE) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                } else {
                                    try {
                                        getSupportFragmentManager().popBackStack();
                                    } catch (IllegalStateException e) {
                                    }
                                    this.await_tv.setText(getString(R.string.awaiting_instructor_action));
                                    this.await_v.setVisibility(View.VISIBLE);
                                }
                            } else {
                                this.await_tv.setText(getString(R.string.awaiting_instructor_action));
                                SignalResultsFragment signalResultsFragment = new SignalResultsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean(BaseTestResultFragment.instructorKey, false);
                                bundle.putString("dataID", topic.dataID);
                                signalResultsFragment.setArguments(bundle);
                                showFragment(signalResultsFragment);
                            }
                        } else {
                            this.await_tv.setText(getString(R.string.awaiting_instructor_action));
                            PoResultsFragment poResultsFragment = new PoResultsFragment();
                            Bundle bundle2 = new Bundle();
                            bundle2.putBoolean(BaseTestResultFragment.instructorKey, false);
                            bundle2.putString("dataID", topic.dataID);
                            poResultsFragment.setArguments(bundle2);
                            showFragment(poResultsFragment);
                        }
                    } else {
                        TrainingStudFragment trainingStudFragment = new TrainingStudFragment();
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("dataID", topic.dataID);
                        trainingStudFragment.setArguments(bundle3);
                        showFragment(trainingStudFragment);
                    }
                } else {
                    TestingStudFragment testingStudFragment = new TestingStudFragment();
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("dataID", topic.dataID);
                    testingStudFragment.setArguments(bundle4);
                    showFragment(testingStudFragment);
                }
            } else {
                SoundFragment soundFragment = new SoundFragment();
                Bundle bundle5 = new Bundle();
                // The sound screen receives the whole topic as JSON besides its separate fields.
                bundle5.putString("DataJSON", new Gson().toJson(topic));
                // heading_2 is always this fixed string, not topic.heading_2.
                bundle5.putString("heading_2", getString(R.string.Littmann_TM_University));
                bundle5.putString("heading_3", topic.heading_3);
                bundle5.putString("dataID", topic.dataID);
                soundFragment.setArguments(bundle5);
                showFragment(soundFragment);
            }
            // Cleared for every viewType, so each topic is acted on once.
            this.pendingTopic = null;
        }
    }

    private void subscribeTapEvents() {
        // Bus events are delivered on the main thread, so the handler may touch views and activity
        // state directly.
        this.tapDisposables.add(((EMurmurUApp) getApplication()).getEventBus().observe().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                if (obj instanceof TopicHolder) {
                    TopicHolder topicHolder = (TopicHolder) obj;
                    Topic topic = topicHolder.topic;
                    timber.log.Timber.i("Timber Tap Event Received :" + topic.heading_2);
                    ClassroomActivity.this.pendingTopic = topic;
                    ((EMurmurUApp) ClassroomActivity.this.getApplication()).getEventBus().post(new ProfileResult());
                } else if (obj instanceof SignUpRequest) {
                    // SignUpRequest and ItemState both end the classroom with RESULT_OK.
                    timber.log.Timber.i("Timber closed University");
                    ClassroomActivity.this.setResult(RESULT_OK);
                    ClassroomActivity.this.finish();
                } else if (obj instanceof ItemState) {
                    timber.log.Timber.i("Timber closed University");
                    ClassroomActivity.this.setResult(RESULT_OK);
                    ClassroomActivity.this.finish();
                } else if (obj instanceof SoundfileGroup) {
                    timber.log.Timber.i("Timber iUniversity created");
                    SoundfileGroup soundfileGroup = (SoundfileGroup) obj;
                    // type is compared with Problem.Type ordinals, so reordering that enum changes
                    // which result screen opens. Other values are ignored.
                    if (soundfileGroup.type == Problem.Type.PICK_ONE.ordinal()) {
                        Topic topic2 = new Topic();
                        topic2.viewType = Topic.TEST_RESULT_PO_STU;
                        // The built results travel as JSON in dataID and reach the result fragment
                        // through its arguments.
                        topic2.dataID = new Gson().toJson(TopicFactory.poTestResults(soundfileGroup, ClassroomActivity.this.getBaseContext()));
                        ClassroomActivity.this.pendingTopic = topic2;
                        ((EMurmurUApp) ClassroomActivity.this.getApplication()).getEventBus().post(new ProfileResult());
                    } else if (soundfileGroup.type == Problem.Type.IDENTIFY_EACH.ordinal()) {
                        Topic topic3 = new Topic();
                        topic3.viewType = Topic.TEST_RESULT_IE_STU;
                        topic3.dataID = new Gson().toJson(TopicFactory.ieTestResults(soundfileGroup, ClassroomActivity.this.getBaseContext()));
                        ClassroomActivity.this.pendingTopic = topic3;
                        ((EMurmurUApp) ClassroomActivity.this.getApplication()).getEventBus().post(new ProfileResult());
                    }
                }
            }
        }));
    }

    private void subscribeStateEvents() {
        // The same bus is observed a second time, through a subscription that exists only while
        // resumed.
        this.stateDisposables.add(((EMurmurUApp) getApplication()).getEventBus().observe().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                if (obj instanceof ProfileResult) {
                    ClassroomActivity.this.showPendingTopic();
                } else if (obj instanceof LoginError) {
                    // A login error pops the current screen and shows the waiting view with
                    // whatever text it already has.
                    try {
                        ClassroomActivity.this.getSupportFragmentManager().popBackStack();
                    } catch (IllegalStateException e) {
                    }
                    ClassroomActivity.this.await_v.setVisibility(View.VISIBLE);
                } else if ((obj instanceof IndexHolder) && ClassroomActivity.this.resumed) {
                    // Index 1 shows the awaiting-result text and index 2 keeps the current text.
                    // Other values do nothing.
                    int index = ((IndexHolder) obj).index;
                    if (index == 1) {
                        try {
                            ClassroomActivity.this.getSupportFragmentManager().popBackStack();
                        } catch (IllegalStateException e) {
                        }
                        TextView textView = ClassroomActivity.this.await_tv;
                        // The null checks cover views already cleared by unbind().
                        if (textView != null) {
                            textView.setText(ClassroomActivity.this.getString(R.string.awaiting_result));
                        }
                        View view = ClassroomActivity.this.await_v;
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    } else if (index == 2) {
                        try {
                            ClassroomActivity.this.getSupportFragmentManager().popBackStack();
                        } catch (IllegalStateException e) {
                        }
                        View view2 = ClassroomActivity.this.await_v;
                        if (view2 != null) {
                            view2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }));
    }

    @Override
    public void onDestroy() {
        // unbinder.unbind() nulls await_v and await_tv, which the event callbacks use, so it runs after
        // both disposable sets.
        this.tapDisposables.dispose();
        this.stateDisposables.dispose();
        if (this.avoidAppsDialog != null) {
            this.avoidAppsDialog.dismiss();
        }
        this.unbinder.unbind();
        super.onDestroy();
    }

    @Override // android.app.Activity
    public void finish() {
        super.finish();
        // Every finish, including CLOSE topics and closes triggered by bus events, uses the fade
        // transition.
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    @Override // at.csd.emurmuru.fragment.ProblemHost
    public void setProblem(Problem problem) {
        // These four methods only store and return the superclass fields, with no checks.
        this.currentProblem = problem;
    }

    @Override // at.csd.emurmuru.fragment.ProblemHost
    public void setProblemNumber(int index) {
        this.currentProblemNumber = index;
    }

    @Override // at.csd.emurmuru.fragment.ProblemHost
    public Problem getProblem() {
        return this.currentProblem;
    }

    @Override // at.csd.emurmuru.fragment.ProblemHost
    public int getProblemNumber() {
        // This returns the value last passed to setProblemNumber.
        return this.currentProblemNumber;
    }

    @Override
    public void onBackPressed() {
        // When getBackStackEntryCount() is at most 1, back opens the exit dialog instead of leaving, and any earlier
        // dialog is removed first so only one is shown.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            dismissExitDialog();
            showExitDialog();
            return;
        }
        // With more than one back stack entry, the back key pops the top fragment as usual.
        super.onBackPressed();
    }
}
