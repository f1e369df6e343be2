/*
 * Hosts the instructor's teaching screens: a back stack of content fragments chosen by
 * Topic.viewType, plus a row of share, stop-sharing, start-test and end-test controls with a
 * progress bar. In onResume it subscribes to the app-wide event bus and to throttled clicks, and
 * onPause clears those subscriptions. Events and clicks lead to showTopic, to the network calls
 * shareTopic, shareTest, endTest and closeClassroom, and to the logout flow. Network callbacks set
 * the shared state: sharedTopic, currentTopic, isSharingTraining, sharedTestId, answersSubmitted
 * and each control's visibility. onSaveInstanceState saves that state and onCreate reads it back.
 */
package at.csd.emurmuru;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.api.ErrorCodeParser;
import at.csd.emurmuru.api.TopicFactory;
import at.csd.emurmuru.data.pojo.ClassroomID_POJO;
import at.csd.emurmuru.data.pojo.TestResult_POJO;
import at.csd.emurmuru.di.BaseActivity;
import at.csd.emurmuru.dialog.ClassRoomDialogFrag;
import at.csd.emurmuru.dialog.EmptyFavoritesDialog;
import at.csd.emurmuru.dialog.EndTestDialog;
import at.csd.emurmuru.dialog.ExitTestDialog;
import at.csd.emurmuru.dialog.MessageDialog;
import at.csd.emurmuru.dialog.StopSharingDialog;
import at.csd.emurmuru.events.BooleanHolder;
import at.csd.emurmuru.events.CacheEntry;
import at.csd.emurmuru.events.Credentials;
import at.csd.emurmuru.events.ErrorState;
import at.csd.emurmuru.events.LoginError;
import at.csd.emurmuru.events.NameHolder;
import at.csd.emurmuru.events.PositionHolder;
import at.csd.emurmuru.events.SoundfileGroup;
import at.csd.emurmuru.events.TopicSelection;
import at.csd.emurmuru.events.VisibilityFlag;
import at.csd.emurmuru.fragment.SoundLibraryFragment;
import at.csd.emurmuru.fragment.ModuleFragment;
import at.csd.emurmuru.fragment.ProblemHost;
import at.csd.emurmuru.fragment.SoundFragment;
import at.csd.emurmuru.fragment.TestingInstructionFragment;
import at.csd.emurmuru.fragment.TopicFragment;
import at.csd.emurmuru.fragment.TrainingInstFragment;
import at.csd.emurmuru.fragment.WebViewFragment;
import at.csd.emurmuru.fragment.testresult.BaseTestResultFragment;
import at.csd.emurmuru.fragment.testresult.PoResultsFragment;
import at.csd.emurmuru.fragment.testresult.SignalResultsFragment;
import at.csd.emurmuru.helper.FormatHelper;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.ProblemListProperties;
import at.csd.emurmuru.state.ResultsTestIE;
import at.csd.emurmuru.state.ResultsTestPO;
import at.csd.emurmuru.state.Topic;
import at.csd.emurmuru.state.question.Question;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

import timber.log.Timber;

// multiple interfaces for communication between containing activity and fragments (hosted within)
public class TeachingActivity extends BaseActivity implements
                                                            ProblemHost,
                                                            EmptyFavoritesDialog.EmptyFavoritesListener
{
  /**
   * Bound by ButterKnife in onCreate. share_tv and stopsharing_tv switch between starting and
   * stopping a screen share. starttest_tv and terminatetest_cl switch between starting and ending
   * a test. share_pb replaces them while a request is in flight.
   */
  @BindView(R.id.share_tv)       TextView share_tv;
  @BindView(R.id.share_pb)       ProgressBar share_pb;
  @BindView(R.id.stopsharing_tv) TextView stopsharing_tv;
  @BindView(R.id.starttest_tv)   TextView starttest_tv;
  @BindView(R.id.terminatetest_cl) ConstraintLayout terminatetest_cl;
  /**
   * Shows the "_X_end_test" string formatted with the number of submitted answers.
   */
  @BindView(R.id.terminatetest_tv)   TextView terminatetest_tv;

  /**
   * Created in onCreate. Only its getBackRequested() value is used here, as a way to trigger a
   * back press.
   */
  private LibraryViewModel viewModel;
  /**
   * Created in onCreate and cleared in onPause, so onResume can add fresh subscriptions. It is
   * disposed in onDestroy. Clearing it also cancels any request added to it that is still in
   * flight.
   */
  protected CompositeDisposable compositeDisposable;

  /**
   * Set true when shareTopic succeeds and false when sharing or a test ends. While it is true,
   * restoreTopic shares the restored topic again.
   */
  private boolean isSharingTraining = false;
  /**
   * Problem file name of the test being run, taken from the shared topic's ProblemListProperties.
   * An empty value means no test is running, and onBackPressed relies on that.
   */
  private String  sharedTestId = "";
  /**
   * Number of answers submitted to the running test. It is reset to 0 whenever a test starts or
   * ends.
   */
  private int     answersSubmitted = 0;

  /**
   * The topic most recently shared with success. showTopic compares a SOUND topic against it to
   * choose between offering stop-sharing and share.
   */
  private Topic sharedTopic;
  /**
   * The topic on screen. It is set at the end of showTopic and in restoreTopic, and startSharing
   * and startTest read it.
   */
  private Topic currentTopic;


  /**
   * Releases the ButterKnife bindings in onDestroy.
   */
  private Unbinder unbinder;

  /**
   * Called from onBackPressed when a test is running and its instruction fragment is present. It
   * asks the user before leaving. The isFinishing guard keeps the dialog from being shown while
   * the activity is going away.
   */
  private void showLeaveTestDialog()
  {
    if (!isFinishing())
    {
      ExitTestDialog dialog = ExitTestDialog.newInstance();
      dialog.show(getSupportFragmentManager(), TeachingActivity.class.getName() + ExitTestDialog.class.getName());
    }
  }

  /**
   * Used by loadTestResult when the server ends a test with no results and the caller did not ask
   * to go back. The dialog is given an empty title.
   */
  private void showNoAnswersDialog()
  {
    if (!isFinishing())
    {
      String message = getString(R.string.dialog_no_answers);
      if (message != null)
      {
        MessageDialog dialog = MessageDialog.newInstance("",message);
        dialog.show(getSupportFragmentManager(), TeachingActivity.class.getName() + MessageDialog.class.getName());
      }
    }
  }

  /**
   * Undoes startSharing's test-share UI after a failure. It brings back the start-test control,
   * hides end-test, and clears sharedTestId and the answer count so no running test is assumed.
   */
  private void resetAfterShareFailure()
  {
    share_pb.setVisibility(View.GONE);
    starttest_tv.setVisibility(View.VISIBLE);
    terminatetest_cl.setVisibility(View.GONE);
    sharedTestId = "";
    answersSubmitted = 0;
    if (getBaseContext() != null)
    {
      Toast.makeText(getBaseContext(), getString(R.string.toast_error_could_not_share_signal), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * A failed stop leaves sharing active, so the stop-sharing control comes back and share_tv stays
   * hidden.
   */
  private void onStopShareFailed()
  {
    share_pb.setVisibility(View.GONE);
    stopsharing_tv.setVisibility(View.VISIBLE);
    if (getBaseContext() != null)
    {
      Toast.makeText(getBaseContext(), getString(R.string.toast_error_could_not_share_signal), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Runs on every onResume. Because onPause clears compositeDisposable, each resume builds one
   * fresh set of bus and click subscriptions. The bus is observed on the main thread because every
   * branch changes views or fragments.
   */
  private void subscribeEvents()
  {
    compositeDisposable.add(((EMurmurUApp)getApplication()).getEventBus().observe()
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>()
            {
              @Override
              public void accept(Object object) throws Exception
              {
                //catch the event
                if (object instanceof TopicSelection)
                {
                  //pick up the event and get the data
                  Topic topic = ((TopicSelection) object).topic;
                  // A TopicSelection opens its topic through showTopic, which also makes it
                  // currentTopic.
                  Timber.d("Timber Tap Event Received :" + topic.heading_2);
                  showTopic(topic);
                }
                else if (object instanceof LoginError)
                {
                  // On a login error, the top fragment is popped. popBackStack throws
                  // IllegalStateException once state has been saved, and that is ignored here. Any
                  // share is then stopped without user feedback, and start-test is shown again.
                  try
                  {
                    getSupportFragmentManager().popBackStack();
                  }
                  catch (IllegalStateException e) {}
                  stopShareSilently();
                  starttest_tv.setVisibility(View.VISIBLE);

                }
                else if (object instanceof NameHolder)
                {
                  // A NameHolder supplies the name used to join the classroom session.
                  Timber.d("Timber iUniversity created");
                  NameHolder name = (NameHolder) object;
                  toolbarHandler.joinClassroom(classroomSession, name.name, (EMurmurUApp)getApplication());
                }
                else if (object instanceof ErrorState)
                {
                  // An ErrorState stops sharing and shows the outcome to the user.
                  stopSharing(1);
                }
                else if (object instanceof BooleanHolder)
                {
                  // Ends the running test. The flag decides what happens when the server reports
                  // no results: go back, or show the no-answers dialog.
                  boolean showResult = ((BooleanHolder) object).enabled;
                  loadTestResult(1, showResult);
                }
                else if (object instanceof SoundfileGroup)
                {
                  Timber.d("Timber iUniversity created");
                  // Builds a results topic in the same way loadTestResult's onNext does. It
                  // dispatches on the type number compared with Problem.Type ordinals. Any type
                  // other than PICK_ONE and IDENTIFY_EACH is ignored.
                  SoundfileGroup testStats = (SoundfileGroup) object;
                  if (testStats.type == Problem.Type.PICK_ONE.ordinal())
                  {
                    Topic topic = new Topic();
                    topic.viewType = Topic.TEST_RESULT_PO_INS;
                    ResultsTestPO stats = TopicFactory.poTestResults(testStats, getBaseContext() );
                    // The result fragments receive the statistics as JSON under the "dataID"
                    // argument.
                    topic.dataID = new Gson().toJson(stats);
                    showTopic(topic);
                  }
                  else if (testStats.type == Problem.Type.IDENTIFY_EACH.ordinal())
                  {
                    Topic topic = new Topic();
                    topic.viewType = Topic.TEST_RESULT_IE_INS;
                    ResultsTestIE stats = TopicFactory.ieTestResults(testStats, getBaseContext() );
                    topic.dataID = new Gson().toJson(stats);
                    showTopic(topic);
                  }
                }
                else if (object instanceof PositionHolder)
                {
                  Timber.d("Timber SubmissionsCount");
                  if (terminatetest_tv != null)
                  {
                    PositionHolder count = (PositionHolder) object;
                    // The count comes from PositionHolder.count. It is kept in answersSubmitted
                    // for restoreTopic and for saved state.
                    answersSubmitted = count.count;
                    terminatetest_tv.setText(getBaseContext().getString(R.string._X_end_test, answersSubmitted));
                  }
                }
                else if(object instanceof Credentials)
                {
                  // Sharing only starts here when the session already has a classroom. Otherwise
                  // the event does nothing.
                  if ( classroomSession.hasClassroom() )
                  {
                    startSharing();
                  }
                }
                else if (object instanceof VisibilityFlag)
                {
                  // Logout flow. The classroom is closed on the server, with the outcome only
                  // logged. The local session is cleared, the user is signed out and the user set
                  // to null, a CacheEntry is posted, and the activity finishes.
                  VisibilityFlag visible = (VisibilityFlag) object;
                  Timber.d("Timber Logout Event Received");
                  if ( classroomSession.hasClassroom() )
                  {
                    Timber.d("Timber LogoutEvent closeClassroom iUniversity");
                    compositeDisposable.add(ApiRequests.closeClassroom(classroomSession.getClassroomId(), (EMurmurUApp) getApplication())
                            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<ClassroomID_POJO>()
                            {

                              @Override
                              public void onError(Throwable e) {
                                Timber.d("Timber LogoutEvent closeClassroom onError");
                              }

                              @Override
                              public void onNext(ClassroomID_POJO closeClassroomPOJO) {
                                Timber.d("Timber LogoutEvent closeClassroom onNext");
                              }

                              @Override
                              public void onComplete() {

                              }
                            }));
                    // The classroom id was read when closeClassroom was called, so clearing the
                    // session right away does not change the request already built.
                    classroomSession.clear();
                  }
                  FirebaseAuth auth = FirebaseAuth.getInstance();
                  if (auth != null)
                  {
                    auth.signOut();
                  }
                  classroomSession.setUser(null);
                  ((EMurmurUApp)getApplication()).getEventBus().post(new CacheEntry());
                  // When the flag is false, finish runs without calling setResult.
                  if(visible.anotherClassroomOpened)
                  {
                    Intent data = new Intent();
                    data.putExtra ("ANOTHER_CLASSROOM_OPENED", true);
                    setResult(RESULT_OK, data);

                  }
                  // The return ends handling of this event, because the activity is closing.
                  finish();
                  return;
                }
              }
            }));

    //UI events
    compositeDisposable.add(com.jakewharton.rxbinding4.view.RxView.clicks(share_tv)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>()
            {
              @Override
              public void accept(Object __) throws Exception
              {
                // throttleFirst(2 s) acts on the first tap of each two-second window. For example,
                // taps at 0 s, 1 s and 2.5 s call onShareClicked twice, because the 1 s tap falls
                // inside the first window.
                onShareClicked();
              }
            }));


    compositeDisposable.add(com.jakewharton.rxbinding4.view.RxView.clicks(stopsharing_tv)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>()
            {
              @Override
              public void accept(Object __) throws Exception
              {
                // Stopping a share is confirmed through StopSharingDialog rather than done at
                // once.
                showStopSharingDialog();
              }
            }));

    compositeDisposable.add(com.jakewharton.rxbinding4.view.RxView.clicks(starttest_tv)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>()
            {
              @Override
              public void accept(Object __) throws Exception
              {
                // Starts a test only if the current topic and problem allow it. startTest checks
                // this.
                startTest(starttest_tv);
              }
            }));

    compositeDisposable.add(com.jakewharton.rxbinding4.view.RxView.clicks(terminatetest_cl)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>()
            {
              @Override
              public void accept(Object __) throws Exception
              {
                // Ending a test is confirmed through EndTestDialog before the request is sent.
                showEndTestDialog();
              }
            }));

  }

  /**
   * Used when endTest fails. The test is still running on the server, so the end-test control is
   * shown again next to a retry toast.
   */
  private void showTryAgainError()
  {
    share_pb.setVisibility(View.GONE);
    terminatetest_cl.setVisibility(View.VISIBLE);
    if (getBaseContext() != null)
    {
      Toast.makeText(getBaseContext(), getString(R.string.toast_error_please_try_again), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Finds an EndTestDialog by the same tag that showEndTestDialog uses, and dismisses it so that
   * showing a new one does not stack a second copy. Any exception during lookup or dismissal is
   * swallowed.
   */
  private void dismissTestDialog()
  {
    DialogFragment dialog;
    String tag = TeachingActivity.class.getName() + EndTestDialog.class.getName();
    try
    {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
      if (prev !=null )
      {
        dialog = (DialogFragment)prev;
        dialog.dismiss();
        transaction.remove(prev);
      }
      transaction.addToBackStack(null);
    }catch (Exception e) { }
  }

  /**
   * Same lookup and dismissal as dismissTestDialog, for the classroom dialog shown by createShare.
   */
  private void dismissClassRoomDialog()
  {
    DialogFragment dialog;
    String tag = TeachingActivity.class.getName() + ClassRoomDialogFrag.class.getName();
    try
    {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
      if (prev !=null )
      {
        dialog = (DialogFragment)prev;
        dialog.dismiss();
        transaction.remove(prev);
      }
      transaction.addToBackStack(null);
    }catch (Exception e) { }
  }

  /**
   * Same lookup and dismissal as dismissTestDialog, for the dialog shown by showStopSharingDialog.
   */
  private void dismissStopSharingDialog()
  {
    DialogFragment dialog;
    String tag = TeachingActivity.class.getName() + StopSharingDialog.class.getName();
    try
    {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
      if (prev !=null )
      {
        dialog = (DialogFragment)prev;
        dialog.dismiss();
        transaction.remove(prev);
      }
      transaction.addToBackStack(null);
    }catch (Exception e) { }
  }

  /**
   * Called when a request fails with HTTP 400 and return code 4016. It signs out at once. The rest
   * of the logout runs only if the event-bus subscription is live, which is between onResume and
   * onPause.
   */
  private void logout()
  {
    FirebaseAuth auth = FirebaseAuth.getInstance();
    if (auth != null)
    {
      auth.signOut();
    }
    VisibilityFlag logout = new VisibilityFlag();
    logout.anotherClassroomOpened = true;
    // When this flag reaches the VisibilityFlag branch of subscribeEvents, anotherClassroomOpened being true
    // makes the activity finish with RESULT_OK and ANOTHER_CLASSROOM_OPENED set.
    EMurmurUApp.getInstance().getEventBus().post(logout);
  }

  /**
   * Hides every control and resets the end-test label to 0. It then builds the fragment for
   * topic.viewType, with its arguments, and shows again only the controls that view uses. A
   * viewType not listed still becomes currentTopic but opens no fragment.
   */
  private void showTopic(Topic topic)
  {
    share_tv.setVisibility(View.GONE);
    stopsharing_tv.setVisibility(View.GONE);
    starttest_tv.setVisibility(View.GONE);
    terminatetest_cl.setVisibility(View.GONE);
    // Only the label is reset. answersSubmitted keeps its value.
    terminatetest_tv.setText(getBaseContext().getString(R.string._X_end_test, 0));
    Fragment fragment = null;
    Bundle args = null;
    switch (topic.viewType)
    {
      case Topic.LIST:
      {
        // A list topic passes its id as "dataID".
        fragment = new TopicFragment();
        args = new Bundle();
        args.putString("dataID", topic.dataID);
        fragment.setArguments(args);
        showFragment(fragment);
      }
      break;

      case Topic.GROUP_TESTING:
      {
        fragment = new TopicFragment();
        args = new Bundle();
        // The whole topic is passed as JSON. "dataID" holds the literal key name "DataJSON", which
        // points to the argument that carries it.
        String json = new Gson().toJson(topic);
        args.putString("dataID", "DataJSON");
        args.putString("DataJSON", json);
        fragment.setArguments(args);
        showFragment(fragment);
      }
      break;

      case Topic.LIBRARY:
      {
        // The library fragment gets an empty argument bundle.
        fragment = new SoundLibraryFragment();
        args = new Bundle();
        fragment.setArguments(args);
        showFragment(fragment);
      }
      break;

      case Topic.WEB:
      {
        // The web view gets the page id and both headings.
        fragment = new WebViewFragment();
        args = new Bundle();
        args.putString("dataID", topic.dataID);
        args.putString("heading_1", topic.heading_1);
        args.putString("heading_2", topic.heading_2);
        fragment.setArguments(args);
        showFragment(fragment);
      }
      break;

      case Topic.SOUND:
      {
        // The whole topic is passed as JSON, with the instructor flag set and no third heading.
        fragment = new SoundFragment();
        args = new Bundle();
        String json = new Gson().toJson(topic);
        args.putString("DataJSON", json);
        args.putString("heading_1", topic.heading_1);
        args.putString("heading_2", topic.heading_2);
        args.putString("heading_3", null);
        args.putBoolean("IS_INSTRUCTOR", true);
        fragment.setArguments(args);
        showFragment(fragment);

        // Share controls appear only for shareable topics while a Firebase user is signed in. If
        // Topic.equals matches this topic to sharedTopic, stop-sharing is offered; otherwise share
        // is offered.
        if (topic.isShareable)
        {
          if  (FirebaseAuth.getInstance().getCurrentUser() != null)
          {
            if (topic.equals( sharedTopic ))
            {
              stopsharing_tv.setVisibility(View.VISIBLE);
            }
            else
            {
              share_tv.setVisibility(View.VISIBLE);
            }
          }
        }
      }
      break;

      case Topic.TRAINING_INST:
      {
        fragment = new TrainingInstFragment();
        args = new Bundle();
        args.putString("dataID", topic.dataID);
        fragment.setArguments(args);
        showFragment(fragment);

        // Training instructions always offer sharing, with no check for shareable or signed in.
        share_tv.setVisibility(View.VISIBLE);
      }
      break;

      case Topic.TESTING_INST:
      {
        fragment = new TestingInstructionFragment();
        args = new Bundle();
        args.putString("dataID", topic.dataID);
        fragment.setArguments(args);
        showFragment(fragment);
        // Testing instructions offer start-test. startTest still checks the topic type and
        // problem.
        starttest_tv.setVisibility(View.VISIBLE);
      }
      break;

      case Topic.MODULE:
      {
        // A module gets its id and both headings.
        fragment = new ModuleFragment();
        args = new Bundle();
        args.putString("dataID", topic.dataID);
        args.putString("heading_1", topic.heading_1);
        args.putString("heading_2", topic.heading_2);
        args.putString("dataID", topic.dataID);
        fragment.setArguments(args);
        showFragment(fragment);
      }
      break;

      case Topic.TEST_RESULT_PO_INS:
      {
        fragment = new PoResultsFragment();
        args = new Bundle();
        args.putBoolean(BaseTestResultFragment.instructorKey, true);
        args.putString("dataID", topic.dataID);
        fragment.setArguments(args);
        showFragment(fragment);
        // INVISIBLE, unlike GONE, hides share_tv but keeps its space in the layout.
        share_tv.setVisibility(View.INVISIBLE);
      }
      break;

      case Topic.TEST_RESULT_IE_INS:
      {
        fragment = new SignalResultsFragment();
        args = new Bundle();
        args.putBoolean(BaseTestResultFragment.instructorKey, true);
        args.putString("dataID", topic.dataID);
        fragment.setArguments(args);
        showFragment(fragment);
        share_tv.setVisibility(View.INVISIBLE);
      }
      break;
    }
    // Set after the fragment is shown, so startSharing and startTest see this topic.
    currentTopic = topic;
  }

  /**
   * Replaces the content container and adds the change to the back stack under the fragment's
   * class name as both name and tag. onBackPressed relies on this: it finds fragments by that tag
   * and pops back to TestingInstructionFragment by that name. A commit after state is saved throws
   * IllegalStateException, which is ignored, and the fragment is not shown.
   */
  private void showFragment(Fragment fragment)
  {
    // the fragment's class name serves as tag and back stack name
    String tag = fragment.getClass().toString();
    Timber.d("Timber TeachingActivity open: " +tag);
    try
    {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.addToBackStack(tag);
      transaction.replace(R.id.teaching_content, fragment, tag);
      transaction.commit();
    }
    catch (IllegalStateException e){}
  }

  /**
   * Restores the share control after shareTopic fails, because nothing is being shared.
   */
  private void onShareFailed()
  {
    share_pb.setVisibility(View.GONE);
    share_tv.setVisibility(View.VISIBLE);
    stopsharing_tv.setVisibility(View.GONE);
    if (getBaseContext() != null)
    {
      Toast.makeText(getBaseContext(), getString(R.string.toast_error_could_not_share_signal), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The old dialog is removed first so the new one is not added on top of it.
   */
  public void showEndTestDialog()
  {
    //Ensure not shown before show to e sure we don't duplicate the temp fragment on the stack
    if (!isFinishing())
    {
      dismissTestDialog();
      EndTestDialog dialog = EndTestDialog.newInstance();
      dialog.show(getSupportFragmentManager(), TeachingActivity.class.getName() +EndTestDialog.class.getName() );
    }
  }

  /**
   * Same pattern as showEndTestDialog, for the confirmation to stop sharing.
   */
  public void showStopSharingDialog()
  {
    //Ensure not shown before show to e sure we don't duplicate the temp fragment on the stack
    if (!isFinishing())
    {
      dismissStopSharingDialog();
      StopSharingDialog dialog = StopSharingDialog.newInstance();
      dialog.show(getSupportFragmentManager(), TeachingActivity.class.getName() +StopSharingDialog.class.getName() );
    }
  }

  public void stopSharing(int myEvent)
  {
    // Sharing is ended by sharing a topic whose viewType is STOP through the same shareTopic call.
    Topic stopTopic = new Topic();
    stopTopic.viewType = Topic.STOP;
    Gson gson = new Gson();
    String dataJSON = gson.toJson(stopTopic);

    share_pb.setVisibility(View.VISIBLE);
    stopsharing_tv.setVisibility(View.GONE);
    compositeDisposable.add(ApiRequests.shareTopic(classroomSession.getClassroomId(), dataJSON, EMurmurUApp.getInstance())
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Boolean>()
            {
              @Override
              public void onError(Throwable e)
              {
                if (e instanceof HttpException)
                {
                  HttpException exception = (HttpException) e;
                  int errorCode = ErrorCodeParser.parseResponseReturnCode(exception.response());
                  // A 400 with return code 4016 triggers logout. Any other failure keeps the share
                  // active in the UI.
                  if (exception.code() == 400 && errorCode == 4016)
                  {
                    logout();
                  }
                  else
                  {
                    onStopShareFailed();
                  }
                }
                else
                {
                  onStopShareFailed();
                }
              }//end OnError

              @Override
              public void onNext(Boolean aBoolean)
              {
                // On success, all sharing and test state is cleared and share is offered again.
                isSharingTraining = false;
                share_tv.setVisibility(View.VISIBLE);
                stopsharing_tv.setVisibility(View.GONE);
                sharedTopic = null;
                sharedTestId = "";
                answersSubmitted = 0;
                share_pb.setVisibility(View.GONE);
                if (share_tv != null && getBaseContext() != null)
                {
                  // The snackbar is anchored to share_tv, which is visible at this point.
                  Snackbar mySnackbar = Snackbar.make(share_tv, getString(R.string.Stopped_screen), Snackbar.LENGTH_SHORT);
                  mySnackbar.setAction("Action", null);
                  mySnackbar.show();
                }
              }//end onNext result

              @Override
              public void onComplete()
              {
              }
            }));
  }

  /*
   * Stops sharing without showing any error to the user; failures are only logged.
   */
  public void stopShareSilently()
  {
    // Sends the same STOP request as stopSharing but changes no view or field, which suits the
    // LoginError and back-from-results paths. Its subscription is not added to
    // compositeDisposable, so clearing that in onPause does not cancel it.
    Timber.d("Timber stopShareNoResponce");
    Topic stopTopic = new Topic();
    stopTopic.viewType = Topic.STOP;
    Gson gson = new Gson();
    String dataJSON = gson.toJson(stopTopic);
    ApiRequests.shareTopic(classroomSession.getClassroomId(), dataJSON, EMurmurUApp.getInstance())
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Boolean>()
            {
              @Override
              public void onError(Throwable e)
              {
                Timber.d("Timber stopShareNoResponce onError");
              }//end OnError

              @Override
              public void onNext(Boolean aBoolean)
              {
                Timber.d("Timber stopShareNoResponce onNext");
              }//end onNext result

              @Override
              public void onComplete()
              {
              }
            });
  }

  /**
   * Asks the server to end the test in the current classroom. On success, the returned
   * TestResult_POJO is converted into a SoundfileGroup, all test state is cleared, and the results
   * fragment for the problem type opens. Error handling is split by HTTP status and return code.
   */
  public void loadTestResult(int myEvent, boolean showResult)
  {
    share_pb.setVisibility(View.VISIBLE);
    // End-test is hidden while the request runs. Each failure path decides whether it comes back.
    terminatetest_cl.setVisibility(View.GONE);
    compositeDisposable.add(ApiRequests.endTest(classroomSession.getClassroomId(), EMurmurUApp.getInstance())
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<TestResult_POJO>()
            {
              @Override
              public void onError(Throwable e)
              {
                if (e instanceof HttpException)
                {
                  HttpException exception = (HttpException) e;
                  int errorCode = ErrorCodeParser.parseResponseReturnCode(exception.response());
                  // A 409, or a 400 with code 4000, ends the test without results. With showResult
                  // set, the getBackRequested() observer from onCreate goes back; otherwise the no-answers
                  // dialog appears. Either way the shared test state is cleared, just as on
                  // success.
                  if (exception.code() == 409 || (exception.code() == 400 && errorCode == 4000))
                  {
                    if (showResult)
                    {
                      viewModel.getBackRequested().postValue(Boolean.TRUE);
                    }
                    else
                    {
                      showNoAnswersDialog();
                    }
                    share_pb.setVisibility(View.GONE);
                    isSharingTraining = false;
                    sharedTopic = null;
                    sharedTestId = "";
                    answersSubmitted = 0;
                    starttest_tv.setVisibility(View.VISIBLE);
                    terminatetest_cl.setVisibility(View.GONE);
                  }
                  else if (exception.code() == 400 && errorCode == 4016)
                  {
                    logout();
                  }
                  else
                  {
                    // Any other failure keeps the test running and offers the end-test control
                    // again.
                    showTryAgainError();
                  }
                }
                else
                {
                  showTryAgainError();
                }
              }

              @Override
              public void onNext(TestResult_POJO stats)
              {
                // The whole conversion is guarded. Any exception sends the raw response and the
                // exception to Crashlytics and is handled like a failed request.
                try
                {
                  SoundfileGroup testStats;
                  Gson gson = new Gson();
                  //convert
                  {
                    testStats = new SoundfileGroup(stats.result);
                    // stats.all is serialized to nested JSON arrays. Its outer brackets are then
                    // stripped and it is split into one string per inner array. For example,
                    // [[1,2],[3,4]] becomes "1,2],[3,4", which splits on "],[" into "1,2" and
                    // "3,4".
                    String nonames = gson.toJson(stats.all);
                    if ( nonames != null  && ! nonames.isEmpty() )
                    {
                      nonames = nonames.replace("[[","");
                      nonames = nonames.replace("]]","");
                      testStats.counts = nonames.split("\\],\\[");
                    }
                    // The remaining response fields are copied one by one onto the SoundfileGroup.
                    testStats.type = stats.type;
                    testStats.correct = stats.correct;
                    testStats.studentCount = stats.studentcount;
                    testStats.allRight = stats.allright;
                    testStats.numberOfSubmissions = stats.numberOfSubmissions;
                    testStats.signalTypes = stats.signalTypes;
                    testStats.options = stats.options;
                    testStats.heading = stats.heading;
                    testStats.question = stats.question;
                    testStats.soundfiles = stats.soundfiles;
                    testStats.problemNo = stats.problemNo;
                  }

                  // Test state is cleared before the results are shown, so going back from the
                  // results does not find a running test.
                  isSharingTraining = false;
                  sharedTopic = null;
                  sharedTestId = "";
                  answersSubmitted = 0;
                  starttest_tv.setVisibility(View.VISIBLE);
                  terminatetest_cl.setVisibility(View.GONE);
                  share_pb.setVisibility(View.GONE);
                  // Same dispatch by type ordinal as the SoundfileGroup event. A type matching
                  // neither ordinal shows nothing.
                  if (testStats.type == Problem.Type.PICK_ONE.ordinal())
                  {
                    Topic topic = new Topic();
                    topic.viewType = Topic.TEST_RESULT_PO_INS;
                    ResultsTestPO res = TopicFactory.poTestResults(testStats, getBaseContext() );
                    topic.dataID = gson.toJson(res);
                    showTopic(topic);
                  }
                  else if (testStats.type == Problem.Type.IDENTIFY_EACH.ordinal())
                  {
                    Topic topic = new Topic();
                    topic.viewType = Topic.TEST_RESULT_IE_INS;
                    ResultsTestIE res = TopicFactory.ieTestResults(testStats, getBaseContext() );
                    topic.dataID = gson.toJson(res);
                    showTopic(topic);
                  }
                }
                catch (Exception exception)
                {
                  // The response is logged with the exception so the failing payload can be seen
                  // in the crash report.
                  FirebaseCrashlytics.getInstance().log("terminateTest response: " + stats.toString() );
                  FirebaseCrashlytics.getInstance().recordException(exception);
                  showTryAgainError();
                }
              }//end onNext result

              @Override
              public void onComplete()
              {
              }
            }));
  }

  /**
   * Every finish, including those from event handlers and the logo, uses the fade transition.
   */
  @Override
  public void finish()
  {
    super.finish();
    overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
  }

  /**
   * Only forwards to the base implementation.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Back handling depends on what is on the back stack. With one entry or none, the activity
   * closes. During a test on its instruction screen, the user is asked first. From a results
   * screen, it returns past the test instructions. Otherwise it pops normally.
   */
  @Override
  public void onBackPressed()
  {
    // Each showFragment adds one entry. A count of 1 means only the first topic from onCreate
    // remains, and popping it would leave the content area empty.
    if (getSupportFragmentManager().getBackStackEntryCount() <= 1)
    {
      finish();
    }
    else
    {
      // A non-empty sharedTestId means a test is running. If its instruction fragment is present,
      // the leave-test dialog replaces the back press.
      if (( sharedTestId != null ) && ( ! sharedTestId.isEmpty() ))
      {
        try
        {
          final FragmentManager fm = getSupportFragmentManager();
          if ( fm.getFragments() != null )
          {
            for ( Fragment activeFragment : fm.getFragments() )
            {
              if ( activeFragment.getTag().equals(TestingInstructionFragment.class.toString()) )
              {
                showLeaveTestDialog();
                return;
              }
            }
          }
        }
        catch (Exception e) { }
      }
      // The controls belonged to the topic being left, so they are hidden before going back.
      stopsharing_tv.setVisibility(View.GONE);
      share_tv.setVisibility(View.GONE);
      starttest_tv.setVisibility(View.GONE);
      terminatetest_cl.setVisibility(View.GONE);
      share_pb.setVisibility(View.GONE);
      isSharingTraining = false;
      try
      {
        final FragmentManager fm = getSupportFragmentManager();
        if ( fm.getFragments() != null )
        {
          for ( Fragment activeFragment : fm.getFragments() )
          {
            // The value 1 is POP_BACK_STACK_INCLUSIVE. The TestingInstructionFragment entry is
            // popped along with everything above it. Sharing is then stopped without user
            // feedback.
            if (    activeFragment.getTag().equals(PoResultsFragment.class.toString()) ||
                    activeFragment.getTag().equals(SignalResultsFragment.class.toString()) )
            {
              fm.popBackStack(TestingInstructionFragment.class.toString(), 1);
              stopShareSilently();
              return;
            }
          }
        }
      }
      catch (Exception e) { }
      // No special case applied, so the base class pops the top fragment.
      super.onBackPressed();
    }
  }

  /**
   * Order matters here. Injection supplies viewModelFactory, binding must run before any view is
   * touched, and compositeDisposable must exist before anything is added to it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    ((EMurmurUApp)getApplication()).getAppComponent().inject(this);

    setContentView(R.layout.activity_teaching);
    unbinder = ButterKnife.bind(this);
    compositeDisposable = new CompositeDisposable();

    // Any value posted here is handled as a back press. loadTestResult posts to it.
    viewModel = new ViewModelProvider(this, viewModelFactory).get(LibraryViewModel.class);
    // Any value on getBackRequested() acts as a back press. loadTestResult uses this to leave after a test
    // ended without results.
    viewModel.getBackRequested().observe(this, show -> onBackPressed());

    // Topic id passed by the starting activity. It chooses the first screen when there is no saved
    // state.
    String dataID = getIntent().getStringExtra("dataID");

    // The toolbar's back area acts as a back press. The logo closes the activity directly.
    View toolbarBack = findViewById(R.id.tool_bar).findViewById(R.id.toolbar_menu_rl);
    toolbarBack.setOnClickListener(new View.OnClickListener()
      {
      @Override
      public void onClick(View v)
      {
        onBackPressed();
        }});
    findViewById(R.id.eMurmurPrimer_logo_iv).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        finish();
      }
    });
    // Recreation reads the values that onSaveInstanceState wrote under the same keys. Visibility
    // is restored as VISIBLE or GONE only. The FragmentManager restores the fragments itself, so
    // showTopic is not called here.
    if (savedInstanceState != null)
    {
      Gson gson = new Gson();
      sharedTopic = gson.fromJson(savedInstanceState.getString("CURRENT_SHARED_TOPIC"),Topic.class);
      currentTopic = gson.fromJson(savedInstanceState.getString("CURRENT_TOPIC"),Topic.class);
      isSharingTraining = savedInstanceState.getBoolean("CURRENT_IS_SHARING_TRAINING");
      sharedTestId = savedInstanceState.getString("CURRENT_SHARED_TEST_ID");
      boolean visibility;
      visibility = savedInstanceState.getBoolean("CURRENT_SHARE_TV_VISIBLE");
      share_tv.setVisibility( visibility ? View.VISIBLE : View.GONE);
      visibility = savedInstanceState.getBoolean("CURRENT_SHARE_PB_VISIBLE");
      share_pb.setVisibility( visibility ? View.VISIBLE : View.GONE);
      visibility = savedInstanceState.getBoolean("CURRENT_STOP_SHARING_TV_VISIBLE");
      stopsharing_tv.setVisibility( visibility ? View.VISIBLE : View.GONE);
      visibility = savedInstanceState.getBoolean("CURRENT_START_TEST_CL_VISIBLE");
      starttest_tv.setVisibility( visibility ? View.VISIBLE : View.GONE);
      visibility = savedInstanceState.getBoolean("CURRENT_TERMINATE_TEST_CL_VISIBLE");
      terminatetest_cl.setVisibility( visibility ? View.VISIBLE : View.GONE);
      visibility = savedInstanceState.getBoolean("CURRENT_TERMINATE_TEST_TV_VISIBLE");
      terminatetest_tv.setVisibility( visibility ? View.VISIBLE : View.GONE);
      answersSubmitted = savedInstanceState.getInt("CURRENT_ANSWERS_SUBMITTED");
      // The end-test label is restored as saved, so the count shown matches the one before
      // recreation.
      String text = savedInstanceState.getString("CURRENT_TERMINATE_TEST_TV_TEXT");
      if (text != null)
      {
        terminatetest_tv.setText(text);
      }
    }
    else
    {
      share_tv.setVisibility(View.GONE);
      stopsharing_tv.setVisibility(View.GONE);
      starttest_tv.setVisibility(View.GONE);
      terminatetest_cl.setVisibility(View.GONE);
      share_pb.setVisibility(View.GONE);

      // Without a topic id there is nothing to show, so the activity closes at once.
      if (( dataID == null ) || ( dataID.isEmpty() ))
      {
        finish();
        return;
      }
      Topic topic = new Topic();
      topic.dataID = dataID;
      // The id "library_id" opens the sound library. Any other id is treated as a topic list.
      if (dataID.equals("library_id"))
      {
        topic.viewType = Topic.LIBRARY;
      }
      else
      {
        topic.viewType = Topic.LIST;
      }
      showTopic(topic);
    }

  }

  /**
   * Subscriptions are disposed before the views are unbound, so no callback reaches a released
   * view.
   */
  @Override
  public void onDestroy()
  {
    compositeDisposable.dispose();
    unbinder.unbind();
    super.onDestroy();
  }

  /**
   * clear, unlike dispose, leaves the container usable for the subscriptions that onResume adds
   * again.
   */
  @Override
  protected void onPause()
  {
    super.onPause();
    compositeDisposable.clear();
  }

  /**
   * Subscriptions come back before the sign-in check. A missing Firebase user closes the activity.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    subscribeEvents();
    FirebaseAuth auth = FirebaseAuth.getInstance();
    if( auth.getCurrentUser() == null )
    {
      finish();
    }
  }

  /**
   * Visibility is saved as a boolean per control. A control that was INVISIBLE is therefore
   * restored as GONE.
   */
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState)
  {
    super.onSaveInstanceState(savedInstanceState);

    Gson gson = new Gson();
    if ( sharedTopic != null )
    {
      savedInstanceState.putString("CURRENT_SHARED_TOPIC", gson.toJson(sharedTopic));
    }
    if ( currentTopic != null )
    {
      savedInstanceState.putString("CURRENT_TOPIC", gson.toJson(currentTopic));
    }
    savedInstanceState.putBoolean("CURRENT_IS_SHARING_TRAINING", isSharingTraining);
    if ( sharedTestId != null )
    {
      savedInstanceState.putString("CURRENT_SHARED_TEST_ID", sharedTestId);
    }
    savedInstanceState.putBoolean("CURRENT_SHARE_TV_VISIBLE", (share_tv.getVisibility() == View.VISIBLE) ? true : false  );
    savedInstanceState.putBoolean("CURRENT_SHARE_PB_VISIBLE", (share_pb.getVisibility() == View.VISIBLE) ? true : false  );
    savedInstanceState.putBoolean("CURRENT_STOP_SHARING_TV_VISIBLE", (stopsharing_tv.getVisibility() == View.VISIBLE) ? true : false  );
    savedInstanceState.putBoolean("CURRENT_START_TEST_CL_VISIBLE", (starttest_tv.getVisibility() == View.VISIBLE) ? true : false  );
    savedInstanceState.putBoolean("CURRENT_TERMINATE_TEST_CL_VISIBLE", (terminatetest_cl.getVisibility() == View.VISIBLE) ? true : false  );
    savedInstanceState.putBoolean("CURRENT_TERMINATE_TEST_TV_VISIBLE", (terminatetest_tv.getVisibility() == View.VISIBLE) ? true : false  );
    savedInstanceState.putString("CURRENT_TERMINATE_TEST_TV_TEXT", (String) terminatetest_tv.getText()  );
    savedInstanceState.putInt("CURRENT_ANSWERS_SUBMITTED", answersSubmitted );

  }

  /**
   * Adopts the topic as current and shares it again if sharing was active. For a TESTING_STUD
   * topic whose current problem file equals sharedTestId, end-test is shown with the saved answer
   * count instead of start-test.
   */
  public void restoreTopic(Topic topic)
  {
    currentTopic = topic;
    if (isSharingTraining)
    {
      onShareClicked();
    }
    if (topic.viewType == Topic.TESTING_STUD)
    {
      ProblemListProperties listProp = new Gson().fromJson(topic.dataID, ProblemListProperties.class );
      if ( listProp != null )
      {
        // mCurrentProblem is used as a 1-based index. With three files and current problem 2,
        // element [1] is compared with sharedTestId.
        if ( ( listProp.getmProblemsFiles().length >= listProp.getmCurrentProblem()) &&
                ( sharedTestId.equals( listProp.getmProblemsFiles()[listProp.getmCurrentProblem() - 1] ) ) )
        {
          starttest_tv.setVisibility(View.GONE);
          terminatetest_cl.setVisibility(View.VISIBLE);
          terminatetest_tv.setText(getBaseContext().getString(R.string._X_end_test, answersSubmitted));
        }
      }
    }

  }

  /**
   * Requires currentTopic to be set. All controls are hidden and the progress bar is shown. A
   * TESTING_STUD topic is sent with shareTest and any other topic with shareTopic, each as the
   * topic's JSON.
   */
  public void startSharing()
  {
    Gson gson = new Gson();
    String dataJSON;
    share_pb.setVisibility(View.VISIBLE);
    share_tv.setVisibility(View.GONE);
    stopsharing_tv.setVisibility(View.GONE);
    starttest_tv.setVisibility(View.GONE);
    terminatetest_cl.setVisibility(View.GONE);

    if (Topic.TESTING_STUD != currentTopic.viewType)
    {
      dataJSON = gson.toJson(currentTopic);
      compositeDisposable.add(ApiRequests.shareTopic(classroomSession.getClassroomId(), dataJSON, EMurmurUApp.getInstance())
              .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
              .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
              .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Boolean>()
              {
                @Override
                public void onError(Throwable e)
                {
                  if (e instanceof HttpException)
                  {
                    HttpException exception = (HttpException) e;
                    int errorCode = ErrorCodeParser.parseResponseReturnCode(exception.response());
                    if (exception.code() == 400 && errorCode == 4016)
                    {
                      logout();
                    }
                    else
                    {
                      onShareFailed();
                    }
                  }
                  else
                  {
                    onShareFailed();
                  }
                }//end OnError

                @Override
                public void onNext(Boolean aBoolean)
                {
                  share_pb.setVisibility(View.GONE);
                  // Marks the training as shared, which makes restoreTopic share again later.
                  isSharingTraining = true;
                  share_tv.setVisibility(View.GONE);
                  stopsharing_tv.setVisibility(View.VISIBLE);
                  sharedTopic = currentTopic;
                  if (share_tv != null)
                  {
                    Snackbar mySnackbar = Snackbar.make(share_tv, getString(R.string.Sharing_screen), Snackbar.LENGTH_SHORT);
                    mySnackbar.setAction("Action", null);
                    mySnackbar.show();
                  }
                }//end onNext result

                @Override
                public void onComplete()
                {
                }
              }));
    }
    else
    {
      // The topic JSON includes heading_3, which startTest fills with the question.
      dataJSON = gson.toJson(currentTopic);
      compositeDisposable.add(ApiRequests.shareTest(classroomSession.getClassroomId(), dataJSON, EMurmurUApp.getInstance())
              .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
              .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
              .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Boolean>()
              {
                @Override
                public void onError(Throwable e)
                {
                  if (e instanceof HttpException)
                  {
                    HttpException exception = (HttpException) e;
                    int errorCode = ErrorCodeParser.parseResponseReturnCode(exception.response());
                    // Error 3000 shows its code in a toast and puts start-test back. Unlike the
                    // other failures, it does not reset sharedTestId.
                    if (exception.code() == 400 && errorCode == 3000)
                    {
                      share_pb.setVisibility(View.GONE);
                      starttest_tv.setVisibility(View.VISIBLE);
                      if (getBaseContext() != null)
                      {
                        Toast.makeText(getBaseContext(), getString(R.string.error_d_try_again, errorCode), Toast.LENGTH_LONG).show();
                      }
                    }
                    else if (exception.code() == 400 && errorCode == 4016)
                    {
                      logout();
                    }
                    else
                    {
                      resetAfterShareFailure();
                    }
                  }
                  else
                  {
                    resetAfterShareFailure();
                  }
                }//end OnError

                @Override
                public void onNext(Boolean aBoolean)
                {
                  share_pb.setVisibility(View.GONE);
                  starttest_tv.setVisibility(View.GONE);
                  terminatetest_cl.setVisibility(View.VISIBLE);

                  Gson gson = new Gson();
                  // The running test is identified by the current problem's file, using a 1-based
                  // index. With files [x, y, z] and current problem 2, sharedTestId becomes y. If
                  // the index exceeds the file count, sharedTestId keeps its old value.
                  ProblemListProperties listProp = gson.fromJson(currentTopic.dataID, ProblemListProperties.class );
                  if ( listProp != null )
                  {
                    if ( listProp.getmProblemsFiles().length >= listProp.getmCurrentProblem() )
                    {
                      sharedTestId = listProp.getmProblemsFiles()[listProp.getmCurrentProblem() - 1];
                    }
                  }
                  // Counting starts again from 0. PositionHolder events then update the count.
                  answersSubmitted = 0;

                  sharedTopic = currentTopic;
                  if (share_tv != null)
                  {
                    Snackbar mySnackbar = Snackbar.make(share_tv, getString(R.string.Sharing_screen), Snackbar.LENGTH_LONG);
                    mySnackbar.setAction("Action", null);
                    mySnackbar.show();
                  }
                }//end onNext result

                @Override
                public void onComplete()
                {
                }
              }));
    }
  }

  /**
   * Sharing starts here or after the classroom dialog, depending on createShare's check.
   */
  public void onShareClicked()
  {
    createShare();
  }

  /**
   * ProblemHost accessors let hosted fragments store the current problem and its number. startTest
   * reads both.
   */
  @Override
  public Problem getProblem()
  {
    return currentProblem;
  }

  @Override
  public void setProblem(Problem currentProblem)
  {
    this.currentProblem = currentProblem;
  }

  @Override
  public int getProblemNumber()
  {
    return currentProblemNumber;
  }

  @Override
  public void setProblemNumber(int index)
  {
    currentProblemNumber = index;
  }

  /**
   * Without a classroom, any old classroom dialog is dismissed and a new one opens in CREATE_SHARE
   * mode. Sharing then waits until a Credentials event arrives while a classroom exists.
   */
  public void createShare()
  {
    if ( ! classroomSession.hasClassroom() )
    {
      dismissClassRoomDialog();
      ClassRoomDialogFrag dialog = ClassRoomDialogFrag.newInstance(ClassRoomDialogFrag.Mode.CREATE_SHARE, null);
      dialog.show(getSupportFragmentManager(), TeachingActivity.class.getName() +ClassRoomDialogFrag.class.getName() );
    }
    else
    {
      startSharing();
    }
  }

  /**
   * Acts only on a TESTING_STUD topic with a problem set. The problem is turned into a Question,
   * and its JSON is stored in heading_3 so it travels inside the topic JSON that startSharing
   * sends.
   */
  public void startTest(View view)
  {
    if ( ( (Topic.TESTING_STUD == currentTopic.viewType ) && ( currentProblem != null ) ) )
    {
      Gson gson = new Gson();
      Question question = FormatHelper.createQuestion(currentProblem, currentProblemNumber, getBaseContext());
      currentTopic.heading_3 = gson.toJson(question);
      createShare();
    }
  }

  /**
   * Dismissing the empty-favorites dialog goes back one screen. Any exception from the back press
   * is ignored.
   */
  @Override
  public void onEmptyFavoritesDialogDismissed()
  {
    try
    {
      onBackPressed();
    }
    catch (Exception e) {}
  }

}
