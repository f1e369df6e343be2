/*
 * Shows one modal dialog that lets the user create, close, join or exit a classroom, chosen by a
 * Mode passed in the fragment arguments. onCreateDialog reads the mode, binds the views and picks
 * which of the five sections and which buttons are visible. onStart wires the buttons to
 * onYesClicked, onOkClicked and finishDialog. Yes and OK start a server request through
 * ApiRequests; its observer (inline here, or CreateObserver or CloseObserver) updates the views
 * and posts a result event on the application's event bus. The inProgress flag blocks a second
 * create or join while one is pending, and every subscription lives in one CompositeDisposable
 * tied to the fragment lifecycle.
 */
package at.csd.emurmuru.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.api.ErrorCodeParser;
import at.csd.emurmuru.data.pojo.ClassroomID_POJO;
import at.csd.emurmuru.events.AccountInfo;
import at.csd.emurmuru.events.Credentials;
import at.csd.emurmuru.events.ItemState;
import at.csd.emurmuru.events.LoginResult;
import at.csd.emurmuru.events.SignUpRequest;
import at.csd.emurmuru.events.TitledText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;
import retrofit2.Response;

public class ClassRoomDialogFrag extends DialogFragment {

    /**
     * These fields are package-private because ClassRoomDialogFrag_ViewBinding assigns them and
     * CreateObserver reads and changes them directly, so they must not become private.
     */
    @BindView(R.id.close_ll)
    LinearLayout close_ll;
    @BindView(R.id.create_ll)
    LinearLayout create_ll;
    @BindView(R.id.created_ll)
    LinearLayout created_ll;
    @BindView(R.id.join_ll)
    LinearLayout join_ll;
    @BindView(R.id.exit_ll)
    LinearLayout exit_ll;


    @BindView(R.id.btn_ok)
    TextView btn_ok;
    @BindView(R.id.btn_no)
    TextView btn_no;
    @BindView(R.id.btn_yes)
    TextView btn_yes;

    /**
     * Holds the new classroom id. It is hidden while creating and filled in by
     * CreateObserver.onNext.
     */
    @BindView(R.id.dialog_classroom_id_tv)
    TextView dialog_classroom_id_tv;
    @BindView(R.id.createInProgress_pb)
    ProgressBar createInProgress_pb;

    /**
     * The id input for JOIN, read when OK or Enter is pressed.
     */
    @BindView(R.id.join_classroom_tv)
    TextView join_classroom_tv;
    @BindView(R.id.joinInProgress_pb)
    ProgressBar joinInProgress_pb;


    /**
     * Mode is stored by its ordinal. newInstance(JOIN, null) stores 2, and onCreateDialog maps it
     * back with Mode.values()[2]. A null id is left out of the bundle, so getString in
     * onCreateDialog yields null.
     */
    public static ClassRoomDialogFrag newInstance(Mode mode, String id) {
        ClassRoomDialogFrag frag = new ClassRoomDialogFrag();
        Bundle args = new Bundle();
        args.putInt("mode", mode.ordinal());
        if (id != null) args.putString("classroomID", id);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Holds both the click subscriptions and every pending API request. It is created in
     * onCreateDialog, cleared in onStop and disposed in onDestroy.
     */
    protected CompositeDisposable disposables;
    private Mode mode;
    private String classroomId;
    /**
     * Only the create and join paths set this to true. onYesClicked and onOkClicked return at once
     * while it is set, and onJoinError, onCreateError and the two success paths reset it.
     */
    boolean inProgress = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A missing mode falls back to ordinal 0, which is CREATE.
        mode = Mode.values()[getArguments().getInt("mode", 0)];
        classroomId = getArguments().getString("classroomID");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View diaLayoutView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_classroom, null);
        // Binding must happen before the show*Layout calls below, because they touch the bound
        // views.
        ButterKnife.bind(this, diaLayoutView);

        // This is created here and not in onStart, because onYesClicked in CREATE mode below
        // already adds a request to it.
        disposables = new CompositeDisposable();

        if (mode.equals(Mode.CLOSE)) {
            showCloseLayout();
        } else if (mode.equals(Mode.CREATE)) {
            showCreateLayout();
            // CREATE sends the create request at once without waiting for Yes. CREATE_SHARE shows
            // the same layout and waits for the user to press Yes.
            onYesClicked();
        } else if (mode.equals(Mode.CREATE_SHARE)) {
            showCreateLayout();
        } else if (mode.equals(Mode.JOIN)) {
            showJoinLayout();
        } else if (mode.equals(Mode.EXIT)) {
            showExitLayout();
        }

        builder.setView(diaLayoutView);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Subscriptions are added on every onStart, because onStop clears the container
        // each time.
        disposables.add(com.jakewharton.rxbinding4.view.RxView.clicks(btn_no)
                        .throttleFirst(2L, TimeUnit.SECONDS)
                        .subscribe(click -> finishDialog()));

        // Yes uses a longer 3-second throttle: a second tap 1 second after the first is dropped.
        // Taps that come later while the request is still pending are stopped by inProgress
        // instead.
        disposables.add(com.jakewharton.rxbinding4.view.RxView.clicks(btn_yes)
                        .throttleFirst(3L, TimeUnit.SECONDS)
                        .subscribe(click -> onYesClicked()));

        disposables.add(com.jakewharton.rxbinding4.view.RxView.clicks(btn_ok)
                        .throttleFirst(2L, TimeUnit.SECONDS)
                        .subscribe(click -> onOkClicked()));

        if (mode.equals(Mode.JOIN)) {
            // Only in JOIN mode does Enter in the id field act as OK. The filter passes only
            // key-down events of Enter, so one key press fires once.
            disposables.add(
                    com.jakewharton.rxbinding4.view.RxView.keys(join_classroom_tv, event ->
                            ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                    (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    )
                            .throttleFirst(2L, TimeUnit.SECONDS)
                            .subscribe(event -> {
                                onOkClicked();
                            }));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // clear, not dispose, keeps the container usable for the new subscriptions in onStart. It
        // also disposes any pending request added to the same container, so that request's
        // observer does not run after onStop.
        if (disposables != null)
            disposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose, any later add to the container disposes its argument at once.
        if (disposables != null)
            disposables.dispose();
    }


    //On YES in dialogs
    public void onYesClicked() {
        if (inProgress == true) {
            return;
        }
        // Protects the getApplication casts below, and keeps requests from starting, while the
        // fragment is detached.
        if (getActivity() == null)
            return;
        // CLOSE posts LoginResult before the request starts, so listeners get it whatever the
        // server answers. Without a classroom id it goes straight to onCloseFinished.
        if (mode.equals(Mode.CLOSE)) {
            ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new LoginResult());
            if (classroomId != null) {
                closeClassroom(classroomId, 1);
            } else {
                onCloseFinished();
            }
        } else if (mode.equals(Mode.CREATE) || mode.equals(Mode.CREATE_SHARE)) {

            // Without a signed-in user that has an email, Yes does nothing and the create layout
            // stays as it is.
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            // Check if user is signed in (non-null) and update UI accordingly.
            if (
                    (firebaseAuth != null) &&
                            (firebaseAuth.getCurrentUser() != null) &&
                            (firebaseAuth.getCurrentUser().getEmail() != null)
            ) {

                btn_ok.setVisibility(View.INVISIBLE);
                createInProgress_pb.setVisibility(View.VISIBLE);
                dialog_classroom_id_tv.setVisibility(View.GONE);
                inProgress = true;
                showCreatingLayout();
                // Back presses and outside taps cannot dismiss the dialog until CreateObserver or
                // onCreateError makes it cancelable again.
                setCancelable(false);

                // The attempt count starts at 1; CreateObserver retries after a token refresh up
                // to attempt 3.
                createClassroom(firebaseAuth.getCurrentUser().getEmail(), 1);
            }

        } else if (mode.equals(Mode.EXIT)) {
            // Without an id there is nothing to leave on the server, so the exit event is posted
            // right away.
            if (classroomId != null) {
                exitClassroom(classroomId);
            } else {
                onExitComplete();
            }
        }
    }

    //On OK in dialogs
    public void onOkClicked() {
        if (inProgress == true) {
            return;
        }
        // In JOIN mode OK sends the typed id, and an empty field does nothing and leaves the
        // dialog open. In every other mode OK just closes the dialog.
        if (mode.equals(Mode.JOIN)) {
            String id = join_classroom_tv.getText().toString();
            if ((id != null) && (!id.isEmpty())) {
                joinInProgress_pb.setVisibility(View.VISIBLE);
                inProgress = true;
                joinClassroom(id, 1);
            }
        } else {
            finishDialog();
        }
    }

    /**
     * Each show*Layout method makes exactly one of the five sections visible and sets all three
     * buttons, so one call fully replaces the earlier state.
     */
    private void showCreateLayout() {
        close_ll.setVisibility(View.GONE);
        create_ll.setVisibility(View.VISIBLE);
        created_ll.setVisibility(View.GONE);
        join_ll.setVisibility(View.GONE);
        exit_ll.setVisibility(View.GONE);
        btn_no.setVisibility(View.VISIBLE);
        btn_yes.setVisibility(View.VISIBLE);
        btn_ok.setVisibility(View.GONE);
    }

    /**
     * Used both while creating and after success. The id text and progress bar inside the created
     * section are toggled separately by onYesClicked and CreateObserver.
     */
    private void showCreatingLayout() {
        close_ll.setVisibility(View.GONE);
        create_ll.setVisibility(View.GONE);
        created_ll.setVisibility(View.VISIBLE);
        join_ll.setVisibility(View.GONE);
        exit_ll.setVisibility(View.GONE);
        btn_no.setVisibility(View.GONE);
        btn_yes.setVisibility(View.GONE);
        btn_ok.setVisibility(View.VISIBLE);
    }

    /**
     * This is the only layout that changes the button texts.
     */
    private void showJoinLayout() {
        close_ll.setVisibility(View.GONE);
        create_ll.setVisibility(View.GONE);
        created_ll.setVisibility(View.GONE);
        join_ll.setVisibility(View.VISIBLE);
        exit_ll.setVisibility(View.GONE);
        btn_no.setVisibility(View.VISIBLE);
        btn_no.setText(R.string.btn_Cancel);
        btn_yes.setVisibility(View.GONE);
        btn_ok.setVisibility(View.VISIBLE);
        btn_ok.setText(R.string.btn_join);
    }

    private void showCloseLayout() {
        close_ll.setVisibility(View.VISIBLE);
        create_ll.setVisibility(View.GONE);
        created_ll.setVisibility(View.GONE);
        join_ll.setVisibility(View.GONE);
        exit_ll.setVisibility(View.GONE);
        btn_no.setVisibility(View.VISIBLE);
        btn_yes.setVisibility(View.VISIBLE);
        btn_ok.setVisibility(View.GONE);
    }

    private void showExitLayout() {
        close_ll.setVisibility(View.GONE);
        create_ll.setVisibility(View.GONE);
        created_ll.setVisibility(View.GONE);
        join_ll.setVisibility(View.GONE);
        exit_ll.setVisibility(View.VISIBLE);
        btn_no.setVisibility(View.VISIBLE);
        btn_yes.setVisibility(View.VISIBLE);
        btn_ok.setVisibility(View.GONE);
    }


    /**
     * Adding a constant at the end keeps the existing ordinals, while inserting one shifts every
     * later ordinal read back by onCreateDialog.
     */
    public enum Mode {

        CREATE,
        CLOSE,
        JOIN,
        CREATE_SHARE,
        EXIT
    }

    public void finishDialog() {
        // CREATE_SHARE and EXIT skip AccountInfo. CREATE_SHARE posts Credentials in onDismiss
        // instead, and an exit's result event is the ItemState from onExitComplete.
        if (
                !mode.equals(Mode.CREATE_SHARE) &&
                        !mode.equals((Mode.EXIT))
        ) {

            if (getActivity() != null)
                ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(
                        new AccountInfo());
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);
        // onDismiss runs on every dismissal, including a back press or an outside tap, so
        // CREATE_SHARE posts Credentials however the dialog is closed.
        if (mode == Mode.CREATE_SHARE) {
            if (getActivity() != null)
                ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new Credentials());
        }
    }

    private void joinClassroom(String classroomId, final int attempt) {
        timber.log.Timber.i(("Timber joinClassFunc attempt: ") + attempt);
        // attempt is only logged. Join has no token-refresh retry.
        disposables.add(ApiRequests.rejoinClassroom(classroomId, EMurmurUApp.getInstance())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new io.reactivex.rxjava3.observers.DisposableObserver<ClassroomID_POJO>() {
                            @Override
                            public void onNext(ClassroomID_POJO jsonResponse) {
                                try {
                                    timber.log.Timber.d(("Timber Functions joinClassRoom onResponse")
                                            + jsonResponse.classroomID);

                                    // The classroom id becomes the title. A non-empty sharedObject
                                    // is added as the subtitle; a null or empty one is left out.
                                    final TitledText titledText = new TitledText(jsonResponse.classroomID);
                                    if ((jsonResponse.sharedObject != null) &&
                                            (!jsonResponse.sharedObject.isEmpty())) {
                                        titledText.withSubtitle(jsonResponse.sharedObject);
                                    }

                                    if (getActivity() != null)
                                        ((EMurmurUApp) getActivity().getApplication()).getEventBus().
                                                post(titledText);

                                    // finishDialog also posts AccountInfo, because JOIN is not
                                    // excluded there.
                                    finishDialog();
                                    inProgress = false;

                                } catch (Exception e) {
                                    // Any exception while building or posting the event is
                                    // reported to Crashlytics with the response, then handled like
                                    // a failed join.
                                    FirebaseCrashlytics.getInstance().log("joinClassRoom response: " + jsonResponse.toString());
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    onJoinError();
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Four status and code pairs get their own toast. Example: a 409
                                // with code 5003 shows the classroom-full message. Any other HTTP
                                // error, and any non-HTTP error, only resets the progress state,
                                // leaving the dialog open for another try.
                                if (error instanceof HttpException) {
                                    final HttpException httpError = (HttpException) error;
                                    final Response<?> response = httpError.response();
                                    // This app-level code is parsed from the error response and
                                    // checked together with the HTTP status.
                                    final int responseCode = ErrorCodeParser.parseResponseReturnCode(response);
                                    if ((httpError.code() == 400) && (responseCode == 1001)) {
                                        if (getContext() != null)
                                            Toast.makeText(getContext(),
                                                    getString(R.string.error_d_try_again, responseCode),
                                                    Toast.LENGTH_LONG).show();
                                    } else if ((httpError.code() == 409) && (responseCode == 5004)) {
                                        if (getContext() != null)
                                            Toast.makeText(getContext(),
                                                    getString(R.string.error_could_not_join_classroom),
                                                    Toast.LENGTH_LONG).show();
                                    } else if ((httpError.code() == 409) && (responseCode == 5003)) {
                                        if (getContext() != null)
                                            Toast.makeText(getContext(),
                                                    getString(R.string.error_Classroom_is_full),
                                                    Toast.LENGTH_LONG).show();
                                    } else if ((httpError.code() == 400) && (responseCode == 5001)) {
                                        if (getContext() != null)
                                            Toast.makeText(getContext(),
                                                    getString(R.string.error_Classroom_does_not_exist),
                                                    Toast.LENGTH_LONG).show();
                                    }
                                    onJoinError();
                                } else {
                                    onJoinError();
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        }));
    }

    /**
     * Hides the spinner and clears inProgress so that OK and Enter work again; the typed id stays
     * in the field.
     */
    private void onJoinError() {
        timber.log.Timber.i("Timber joinClassOnError");
        joinInProgress_pb.setVisibility(View.GONE);
        inProgress = false;

    }

    /**
     * Shows a generic toast and returns to the create layout with Yes visible, so the user can
     * retry. CreateObserver may already have shown a more specific toast before this one.
     */
    final void onCreateError() {
        timber.log.Timber.i("Timber createClassroomOnError");
        if (getContext() != null)
            Toast.makeText(
                    getContext(),
                    getContext().getString(R.string.classroom_could_be_not_created),
                    Toast.LENGTH_LONG).show();
        showCreateLayout();
        inProgress = false;
        setCancelable(true);
    }

    /**
     * Reached on success, on any error, and when there is no id, so SignUpRequest is posted
     * whatever the close outcome. finishDialog then adds AccountInfo.
     */
    final void onCloseFinished() {
        timber.log.Timber.i("Timber closeClassRoomOnError");
        if (getActivity() != null)
            ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new SignUpRequest());
        finishDialog();
    }

    /**
     * Called on success, on error, with no id and without an activity. ItemState is posted
     * whenever an activity is attached.
     */
    private void onExitComplete() {
        if (getActivity() != null)
            ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new ItemState());
        finishDialog();
    }

    /**
     * Passes the attempt number and the id into CloseObserver, so that a retry after a token
     * refresh can call this method again with attempt + 1.
     */
    final void closeClassroom(String classroomId, final int attempt) {
        timber.log.Timber.i("Timber joinClassFunc attempt: " + attempt);
        disposables.add(ApiRequests.closeClassroom(classroomId, EMurmurUApp.getInstance())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CloseObserver(this, attempt, classroomId)));
    }

    /**
     * email is kept in CreateObserver's email field, so a retry after token refresh sends the
     * same value again.
     */
    final void createClassroom(String email, final int attempt) {
        timber.log.Timber.i("Timber createClassroomFunc attempt: " + attempt);
        disposables.add(ApiRequests.createClassroom(EMurmurUApp.getInstance(), email)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CreateObserver(this, attempt, email)));
    }


    private void exitClassroom(String classroomId) {
        timber.log.Timber.i("Timber exitClassRoomFunc");
        // Exit always finishes locally: onNext and onError both lead to onExitComplete, so a
        // server error still closes the dialog.
        if (getActivity() != null)
            disposables.add(ApiRequests.exitClassroom(classroomId, EMurmurUApp.getInstance())
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(
                            new io.reactivex.rxjava3.observers.DisposableObserver<ClassroomID_POJO>() {
                                @Override
                                public void onNext(ClassroomID_POJO jsonResponse) {
                                    timber.log.Timber.i("Timber exitClassRoomFunc onNext");
                                    onExitComplete();
                                }

                                @Override
                                public void onError(Throwable error) {
                                    timber.log.Timber.i("Timber exitClassRoomFunc onError");
                                    onExitComplete();
                                }

                                @Override
                                public void onComplete() {
                                }
                            }));
        else
            onExitComplete();
    }

}
