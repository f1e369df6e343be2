/*
 * Runs the app's main screen. A bottom navigation bar swaps home, login and about fragments into
 * one container, and an app-wide event bus subscription turns each event type into a fragment
 * change, the launch of a reading, teaching, classroom or login activity, a logout, or a
 * classroom-state update. Those activities report back through onActivityResult, keyed by request
 * code, which may post further bus events or finish the app. On creation the activity also checks
 * Play services and caches the FCM token. When a Firebase user is signed in, it reloads that user
 * and then a fresh auth token, reporting LOADING, SUCCESS or ERROR through the view model. State
 * shared across these paths is classroomSession, selectedNavItemId and two disposable sets with
 * different lifetimes.
 */
package at.csd.emurmuru;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import at.csd.emurmuru.api.ErrorCodeParser;
import at.csd.emurmuru.api.LoadStatus;
import at.csd.emurmuru.data.pojo.ClassroomID_POJO;
import at.csd.emurmuru.data.pojo.User_POJO;
import at.csd.emurmuru.di.BaseActivity;
import at.csd.emurmuru.di.ToolbarHandler;
import at.csd.emurmuru.dialog.ClassRoomDialogFrag;
import at.csd.emurmuru.dialog.MessageDialog;
import at.csd.emurmuru.dialog.HeadphonesDialog;
import at.csd.emurmuru.dialog.NoNetworkDialog;
import at.csd.emurmuru.events.AccountInfo;
import at.csd.emurmuru.events.BackToEmailEvent;
import at.csd.emurmuru.events.CacheEntry;
import at.csd.emurmuru.events.DeviceInfo;
import at.csd.emurmuru.events.LoginResult;
import at.csd.emurmuru.events.NameHolder;
import at.csd.emurmuru.events.PageState;
import at.csd.emurmuru.events.RegistrationResult;
import at.csd.emurmuru.events.ReplyState;
import at.csd.emurmuru.events.ResultState;
import at.csd.emurmuru.events.SearchResult;
import at.csd.emurmuru.events.SettingsState;
import at.csd.emurmuru.events.SignUpResponse;
import at.csd.emurmuru.events.SplashState;
import at.csd.emurmuru.events.TitledText;
import at.csd.emurmuru.events.TokenHolder;
import at.csd.emurmuru.events.TopicList;
import at.csd.emurmuru.events.VisibilityFlag;
import at.csd.emurmuru.fragment.AboutFragment;
import at.csd.emurmuru.fragment.HomeFragment;
import at.csd.emurmuru.login.CreateAccountFragment;
import at.csd.emurmuru.login.LoginActivity;
import at.csd.emurmuru.login.LoginFragment;
import at.csd.emurmuru.login.ResetPasswordFragment;
import at.csd.emurmuru.state.Topic;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import retrofit2.HttpException;

/**
 * Implements NoNetworkDialog.RetryListener, so that dialog can hand back an action for onRetry to
 * run.
 */
public class MainActivity extends BaseActivity implements NoNetworkDialog.RetryListener {

    /**
     * These three views are filled by ButterKnife.bind in onCreate, so they are null before that
     * call and again after unbind in onDestroy.
     */
    @BindView(R.id.eMurmurPrimer_logo_iv) public ImageView eMurmurPrimer_logo_iv;
    @BindView(R.id.toolbar_back_email_iv) public ImageView toolbar_back_email_iv;
    @BindView(R.id.navigation) public BottomNavigationView navigation;

    private Unbinder unbinder;
    private MainViewModel viewModel;
    /**
     * Holds the subscriptions that must last from onCreate to onDestroy: logo clicks, the main
     * event router, user loading and the close-classroom call made on logout.
     */
    protected io.reactivex.rxjava3.disposables.CompositeDisposable lifetimeDisposables;
    /**
     * Holds only the classroom-button subscription. It is cleared, not disposed, on pause and
     * stop, so the same container can take a new subscription on the next resume; onDestroy
     * disposes it for good.
     */
    protected io.reactivex.rxjava3.disposables.CompositeDisposable stopDisposables;
    private FirebaseAuth firebaseAuth;
    /**
     * Id of the bottom item whose fragment is on screen. showHomeFragment and the listener keep it
     * current, so tapping the active item does not rebuild its fragment.
     */
    private int selectedNavItemId;
    /**
     * Guards this activity instance, so the headphones dialog shows at most once per instance even
     * while the stored preference still asks for it.
     */
    private boolean headphonesDialogShown = false;


    /**
     * Returning true lets the bar highlight the tapped item. Returning false, for a reselected or
     * unlisted id, leaves the highlight as it was. Example: tapping home while home is shown only
     * logs and returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Timber.i("Timber BottomNavigationView - " + item.getItemId());

            if (item.getItemId() != selectedNavItemId) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        selectedNavItemId = item.getItemId();
                        showHomeFragment();
                        return true;
                    case R.id.navigation_user:
                        selectedNavItemId = item.getItemId();
                        showUserFragment();
                        return true;
                    case R.id.navigation_about:
                        selectedNavItemId = item.getItemId();
                        showAboutFragment();
                        return true;
                }
            } else {
                Timber.i("Timber BottomNavigationView - " + item.getItemId() + " is already active");
            }
            return false;
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((EMurmurUApp) getApplication()).getAppComponent().inject(this);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        // viewModelFactory is only set by the inject call above, so injection must stay before
        // this line.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(MainViewModel.class);
        lifetimeDisposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
        stopDisposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
        // toolbarMode is inherited state; NONE is set before any fragment is shown.
        toolbarMode = ToolbarHandler.ToolbarMode.NONE;

        // The back-to-email arrow starts hidden; setBackEmailVisible is the only other place that
        // changes it.
        toolbar_back_email_iv.setVisibility(View.GONE);

        getWaveCache().resizeForDevice(getBaseContext());

        viewModel.toastMessage.observe(this, s -> Toast.makeText(this, s, Toast.LENGTH_SHORT).show());
        // A retry request from the view model simply reruns loadCurrentUser, which does nothing
        // when no Firebase user is signed in.
        viewModel.getRetryRequested().observe(this, unused -> {
            loadCurrentUser();
        });

        // Firebase is initialised here so that FirebaseAuth.getInstance on the next line has an
        // app to bind to.
        com.google.firebase.FirebaseApp.initializeApp(this);
        firebaseAuth = FirebaseAuth.getInstance();
        navigation.setOnNavigationItemSelectedListener(navListener);

        // If Play services are missing, the dialog from this check finishes the activity once
        // dismissed.
        checkPlayServices();

        fetchFcmToken();

        // throttleFirst lets only the first logo tap in each two-second window through. That tap
        // posts a ResultState, which the router below turns into showHomeFragment, so rapid taps
        // rebuild home only once.
        lifetimeDisposables.add(com.jakewharton.rxbinding4.view.RxView.clicks(eMurmurPrimer_logo_iv)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
                    public void accept(Object object) throws Exception {
                        ((EMurmurUApp) getApplication()).getEventBus().post(new ResultState());
                    }
                }));

        // This subscription is held in lifetimeDisposables and released only in onDestroy, so routing
        // continues while the activity is stopped. The classroom-button subscription in
        // stopDisposables is handled separately.
        lifetimeDisposables.add(((EMurmurUApp) getApplication()).getEventBus().observe()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
                    public void accept(Object object) throws Exception {
                        // Events are told apart by their runtime type. Types not named in this
                        // chain, such as AccountInfo and CacheEntry, which this handler itself
                        // posts, are ignored here.
                        if (object instanceof ResultState) {
                            showHomeFragment();
                        } else if (object instanceof ReplyState) {
                            openLibrary();
                        } else if (object instanceof PageState) {
                            openModules();
                        } else if (object instanceof SplashState) {
                            openBackgroundReading();
                        } else if (object instanceof DeviceInfo) {
                            openResetPassword();
                        } else if (object instanceof TokenHolder) {
                            TokenHolder tokenHolder = (TokenHolder) object;
                            // A TokenHolder with null or empty text opens nothing.
                            if (tokenHolder.text != null && !tokenHolder.text.isEmpty()) {
                                openLoginWithEmail(tokenHolder.text);
                            }
                        } else if (object instanceof VisibilityFlag) {

                            VisibilityFlag logoutEvent = (VisibilityFlag) object;
                            Timber.i("Timber Logout Event Received");

                            // Logging out closes the open classroom.
                            if (classroomSession.hasClassroom()) {
                                Timber.i("Timber LogoutEvent closeClassroom");
                                // The classroom id is read before clear runs below,
                                // because the request is built here. The outcome is only logged,
                                // and the session is cleared without waiting for it.
                                lifetimeDisposables.add(at.csd.emurmuru.api.ApiRequests.closeClassroom(classroomSession.getClassroomId(), (EMurmurUApp) getApplication())
                                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<ClassroomID_POJO>() {
                                            @Override
                                            public void onNext(ClassroomID_POJO classroomID_pojo) {
                                                Timber.i("Timber LogoutEvent closeClassroom onNext");
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                Timber.i("Timber LogoutEvent closeClassroom onError");
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        }));
                                classroomSession.clear();
                            }

                            // Sign-out runs after the classroom close request is built, because
                            // that request and classroomSession still need the old state.
                            if (firebaseAuth != null) {
                                firebaseAuth.signOut();
                            }

                            // The user is cleared, then AccountInfo and CacheEntry are posted for
                            // other subscribers; this router ignores both, so the posts cause no
                            // loop.
                            classroomSession.setUser(null);
                            ((EMurmurUApp) getApplication()).getEventBus().post(new AccountInfo());
                            ((EMurmurUApp) getApplication()).getEventBus().post(new CacheEntry());

                            showHomeFragment();

                        } else if (object instanceof NameHolder) {
                            NameHolder nameHolder = (NameHolder) object;
                            Timber.i("Timber iUniversity created");
                            // Joining a classroom is delegated to toolbarHandler with the name
                            // carried by the event.
                            toolbarHandler.joinClassroom(classroomSession, nameHolder.name, (EMurmurUApp) getApplication());
                        } else if (object instanceof TitledText) {
                            TitledText titledText = (TitledText) object;
                            Timber.i("Timber iUniversity created");
                            // TitledText carries the classroom id in title and the classroom data
                            // in subtitle. The id is stored before ClassroomActivity starts under
                            // request code 1, whose result clears it again.
                            classroomSession.setClassroomId(titledText.title);
                            ((EMurmurUApp) getApplication()).getEventBus().post(new CacheEntry());
                            openClassroom(titledText.subtitle);
                        } else if (object instanceof LoginResult) {
                            Timber.i("Timber closeClassroom iUniversity");
                            // Unlike the logout path, this clears the session locally without
                            // sending a close request to the server.
                            classroomSession.clear();
                            toolbarHandler.resetUsersOnline();
                            ((EMurmurUApp) getApplication()).getEventBus().post(new CacheEntry());
                        } else if (object instanceof SearchResult) {
                            openAboutAppReading();
                        } else if (object instanceof SettingsState) {
                            openAboutEmurmurReading();
                        } else if (object instanceof RegistrationResult) {
                            openTermsOfUse();
                        } else if (object instanceof TopicList) {
                            openLicenseReading();
                        }
                    }
                }));

        //go to home screen
        showHomeFragment();
        // The headphones dialog is requested after home is committed, so it appears over the home
        // screen.
        showHeadphonesDialogIfNeeded();


        // Home requests from the view model go through the same path as the logo, which pops the
        // back stack first.
        viewModel.getHomeRequested().observe(this, unused -> {
            showHomeFragment();
        });

        // The first user load runs at the end of onCreate, after the view model, bus router and
        // Firebase are set up.
        loadCurrentUser();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before the views are unbound, so that no later event from
        // these streams reaches a view field that unbind has cleared.
        lifetimeDisposables.dispose();
        stopDisposables.dispose();
        unbinder.unbind();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Every openFragment call adds a back-stack entry. Popping the last entry would undo the
        // first replace and leave the content container empty, so the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume adds a new subscription to stopDisposables, which onPause clears.
        observeClassroomButton();
        // The Play services check repeats on every resume, not only in onCreate.
        checkPlayServices();
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear removes the subscription added by the matching onResume. onStop clears again,
        // which is harmless on an already empty container.
        stopDisposables.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopDisposables.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 1 classroom, 2 library, 3 reading, 4 modules, 5 login. The CLOSE_APP
        // check after the switch applies to all of them.
        switch (requestCode) {

            //Classroom Activity has closed
            case 1:
                if (resultCode == RESULT_OK) {
                    Snackbar snackbar = Snackbar
                            .make(navigation, getString(R.string.classroom_has_been_left), Snackbar.LENGTH_SHORT);
                    snackbar.setAction("Action", null);
                    snackbar.show();
                }

                // The session is cleared and CacheEntry posted whatever the result code. Only the
                // snackbar depends on RESULT_OK.
                classroomSession.clear();
                ((EMurmurUApp) getApplication()).getEventBus().post(new CacheEntry());

                break;

            // The library screen's result needs no handling.
            case 2:
                break;

            //Reading Activity
            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getBooleanExtra("open_home", false)) {
                        ((EMurmurUApp) getApplication()).getEventBus().post(new ResultState());
                    }
                }
                break;

            //Teaching Activity (modules)
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getBooleanExtra("ANOTHER_CLASSROOM_OPENED", false)) {
                        showAnotherClassroomDialog();
                    }
                }
                break;

            //LoginActivity
            case 5:
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getBooleanExtra("open_home", false)) {
                        ((EMurmurUApp) getApplication()).getEventBus().post(new ResultState());
                    }
                }
                break;

            default:
                break;
        }

        // A cancelled result from any launched activity can close the app, but only when it
        // returns data with CLOSE_APP set to true.
        if (resultCode == RESULT_CANCELED && data != null) {
            if (data.getBooleanExtra("CLOSE_APP", false)) {
                finish();
            }
        }
    }


    @Override
    public void onRetry(Runnable onTryAgain) {
        // The retry action is dropped when it is null or when the activity is finishing, so
        // nothing runs against a screen that is going away.
        if (!this.isFinishing() && onTryAgain != null) {
            onTryAgain.run();
        }
    }

    /**
     * The back-to-email arrow only posts BackToEmailEvent; this activity's router does not handle
     * that type.
     */
    @OnClick(R.id.toolbar_back_email_iv)
    public void toolbar_back_email_iv() {
        ((EMurmurUApp) getApplication()).getEventBus().post(new BackToEmailEvent());
    }

    /**
     * Requests the current FCM token asynchronously and stores it in the "DATASTORE" preferences
     * under "FCM_token". A failed task gets a toast from the failure listener.
     */
    public void fetchFcmToken() {
        com.google.android.gms.tasks.Task<String> task = FirebaseMessaging.getInstance().getToken();

        task.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<String> task) {
                if (task.isSuccessful()) {

                    String token = task.getResult();
                    Timber.d("Timber FCM getToken Token received");

                    SharedPreferences sharedPreferences = getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
                    String currToken = sharedPreferences.getString("FCM_token", "");

                    // The token is written only when it differs from the stored value, which
                    // avoids an extra preference write on every start.
                    if (!currToken.equals(token)) {
                        sharedPreferences.edit().putString("FCM_token", token).apply();
                    }
                } else if (task.isCanceled()) {
                    // A failed task gets the toast from the failure listener below; a cancelled
                    // one reaches only this listener.
                    // Any exception from building or showing the toast is swallowed, so the
                    // callback never throws.
                    try {
                        Toast.makeText(getApplicationContext(), getString(R.string.error_FCM_restart), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                }
            }
        });

        task.addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Any exception while showing the failure toast is swallowed, so this callback
                // never throws.
                try {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_FCM_restart), Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                }
            }
        });
    }


    /**
     * Does nothing unless firebaseAuth.getCurrentUser() is non-null, and then the result status is left
     * untouched. Otherwise the chain sets LOADING, fetches the user, then fetches the auth token,
     * and ends in SUCCESS or ERROR.
     */
    public void loadCurrentUser() {
        if (firebaseAuth != null && firebaseAuth.getCurrentUser() != null) {
            // Observable.just emits exactly one item, which only serves as a trigger. Because of
            // subscribeOn(io), doOnSubscribe runs on an io thread, which is why the status is set
            // with postValue rather than setValue.
            Observable<Boolean> task = Observable.just(Observable.empty())
                    .doOnSubscribe(new io.reactivex.rxjava3.functions.Consumer<io.reactivex.rxjava3.disposables.Disposable>() {
                        @Override
                        public void accept(io.reactivex.rxjava3.disposables.Disposable disposable) throws Exception {
                            viewModel.getResult().postValue(LoadStatus.LOADING);
                            viewModel.reloadUser();
                        }
                    })
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMap(new io.reactivex.rxjava3.functions.Function<Observable<Object>, ObservableSource<Boolean>>() {

                        @Override
                        public ObservableSource<Boolean> apply(Observable<Object> objectObservable) throws Exception {
                            // The signed-in user's email is passed to checkUser as its lookup
                            // argument. If getUser errors, the chain stops here and
                            // fetchFirebaseToken is never called.
                            return checkUser(firebaseAuth.getCurrentUser().getEmail());
                        }
                    })
                    .flatMap(new io.reactivex.rxjava3.functions.Function<Object, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(Object o) throws Exception {
                            // The token fetch runs only after checkUser has stored the user, so
                            // the stored auth token always belongs to a user loaded in this chain.
                            return fetchFirebaseToken();
                        }
                    });

            lifetimeDisposables.add(task.subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    // Each value reaching this observer means both the user and the token were
                    // stored, so SUCCESS is posted.
                    viewModel.getResult().postValue(LoadStatus.SUCCESS);
                }

                @Override
                public void onError(Throwable throwable) {
                    Timber.i("Timber MainActivity checkGetUser onError");
                    // Errors that are not HTTP errors, such as the plain exceptions from
                    // fetchFirebaseToken, skip all toasts and only post ERROR below.
                    if (throwable instanceof HttpException) {

                        HttpException httpException = (HttpException) throwable;
                        // The code parsed from the response body matters only in the 400 branch.
                        int codeResponse = ErrorCodeParser.parseResponseReturnCode(httpException.response());
                        // A 404 is the only status that signs the user out; other statuses leave
                        // the Firebase session in place.
                        if (httpException.code() == 404) {
                            if (getBaseContext() != null) {
                                Toast.makeText(getBaseContext(), getString(R.string.login_User_not_found), Toast.LENGTH_LONG).show();
                            }
                            signOutUser();
                        } else if (httpException.code() == 400 && codeResponse == 1001) {
                            if (getBaseContext() != null) {
                                Toast.makeText(getBaseContext(), getString(R.string.error_d_try_again, 1001),
                                        Toast.LENGTH_LONG).show();
                            }
                        } else if (httpException.code() == 406) {
                            if (getBaseContext() != null) {
                                Toast.makeText(getBaseContext(), getString(R.string.License_expired), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (getBaseContext() != null) {
                                Toast.makeText(getBaseContext(), getString(R.string.login_server_could_not_be_reached), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // ERROR is posted for every failure, after whichever toast applies.
                    viewModel.getResult().postValue(LoadStatus.ERROR);
                }

                @Override
                public void onComplete() {
                }
            }));
        }
    }

    /**
     * Maps the fetched User_POJO to true after storing it in classroomSession and posting
     * AccountInfo, so the next flatMap step receives a plain signal rather than the user.
     */
    private ObservableSource<Boolean> checkUser(String uid) {
        return at.csd.emurmuru.api.ApiRequests.getUser(uid).flatMap(new io.reactivex.rxjava3.functions.Function<User_POJO, ObservableSource<Boolean>>() {

            @Override
            public ObservableSource<Boolean> apply(User_POJO user_pojo) throws Exception {

                Timber.i("Timber MainActivity checkGetUser onNext");

                classroomSession.setUser(user_pojo);
                ((EMurmurUApp) getApplication()).getEventBus().post(new AccountInfo());
                return Observable.just(true);
            }
        });
    }

    /**
     * Stores a fresh auth token in the "DATASTORE" preferences under "AUTH_token" and emits true.
     * It throws at once when firebaseAuth or its getCurrentUser() is null.
     */
    Observable<Boolean> fetchFirebaseToken() throws Exception {
        // The throw happens when the flatMap function calls this method, so RxJava delivers it to
        // the chain's onError rather than crashing.
        if (firebaseAuth == null || firebaseAuth.getCurrentUser() == null) {
            throw new Exception("");
        }

        return Observable.create(new io.reactivex.rxjava3.core.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<Boolean> emitter) throws Exception {
                // The user is checked again at subscribe time, because a sign-out may have
                // happened between building this observable and subscribing to it.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    // Errors go to the emitter only while emitter.isDisposed() is false.
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(""));
                    }
                } else {
                    // getIdToken(true) forces a refresh instead of returning a cached token.
                    com.google.android.gms.tasks.Task<com.google.firebase.auth.GetTokenResult> task = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true);

                    task.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.GetTokenResult>() {
                        @Override
                        public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.GetTokenResult> task) {
                            if (task.isSuccessful()) {

                                String token = task.getResult().getToken();

                                getSharedPreferences("DATASTORE", Context.MODE_PRIVATE).edit().putString("AUTH_token", token).apply();
                                // Only onNext is emitted on success; this observable never calls
                                // onComplete.
                                emitter.onNext(true);
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Exception(""));
                                }
                            }
                        }
                    });

                    // A failed task reaches both this listener and the complete listener above;
                    // both guard their onError call with isDisposed.
                    task.addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Exception(e));
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Unlike the logout event, this sends no classroom close request and posts no CacheEntry; with
     * no signed-in user it does nothing.
     */
    private void signOutUser() {
        if (firebaseAuth != null && firebaseAuth.getCurrentUser() != null) {
            firebaseAuth.signOut();
            classroomSession.setUser(null);

            ((EMurmurUApp) getApplication()).getEventBus().post(new AccountInfo());
        }
    }

    /**
     * The tag is the class's toString, for example "class at.csd.emurmuru.fragment.HomeFragment".
     * If the commit throws IllegalStateException, for example after the state has been saved, it
     * is logged and the fragment is not shown.
     */
    private void openFragment(final Fragment fragment) {
        final String fragmentTag = fragment.getClass().toString();
        Timber.i("Timber MainActivity open: " + fragmentTag);

        try {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.content, fragment, fragmentTag);
            transaction.commit();
        } catch (IllegalStateException e) {
            Timber.e("open IllegalStateException");
        }
    }

    /**
     * Called from each onResume. Its subscription goes into stopDisposables, so classroom-button
     * events are handled only between resume and pause.
     */
    private void observeClassroomButton() {
        stopDisposables.add(((EMurmurUApp) getApplication()).getEventBus().observe()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
                    public void accept(Object o) throws Exception {
                        // Only SignUpResponse is handled here. The dialog mode depends on
                        // FirebaseAuth.getInstance().getCurrentUser() and on whether a classroom is open.
                        if (o instanceof SignUpResponse) {
                            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                                //If User is not logged in- Join iUniversity
                                showClassroomDialog(ClassRoomDialogFrag.Mode.JOIN, null);
                            } else if (classroomSession.hasClassroom()) {
                                showClassroomDialog(ClassRoomDialogFrag.Mode.CLOSE, classroomSession.getClassroomId());
                            } else {
                                //Create an iUniversity
                                showClassroomDialog(ClassRoomDialogFrag.Mode.CREATE, null);
                            }
                        }
                    }
                }));
    }

    //If Not in classroom mode: Dialog to Create a classroom
    //If in Classroom mode: Dialog to Close an open Classroom
    private void showClassroomDialog(ClassRoomDialogFrag.Mode mode, String classroomID) {
        // Any earlier classroom dialog is removed first, so only one dialog sits under this tag.
        removeClassroomDialog();

        // The tag joins both class names; removeClassroomDialog builds the same string so its
        // lookup finds this dialog.
        String dialogName = MainActivity.class.getName() + ClassRoomDialogFrag.class.getName();
        ClassRoomDialogFrag dialog = ClassRoomDialogFrag.newInstance(mode, classroomID);
        dialog.show(getSupportFragmentManager(), dialogName);
    }

    /**
     * Dismisses the classroom dialog found under the shared tag, if any. Any exception during the
     * lookup or dismissal is swallowed.
     */
    public void removeClassroomDialog() {
        String dialogName = MainActivity.class.getName() + ClassRoomDialogFrag.class.getName();
        try {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final Fragment prevCastFragment = getSupportFragmentManager().findFragmentByTag(dialogName);

            if (prevCastFragment != null) {
                ((DialogFragment) prevCastFragment).dismiss();
                ft.remove(prevCastFragment);
            }
            ft.addToBackStack(null);
        } catch (Exception ex) {
        }
    }



    private void showHomeFragment() {
        // The fragments are cleared before home is opened, then the home item is selected so the
        // bottom bar matches when home is opened from an event. The item is checked rather than
        // selected, as selecting it would run the navigation listener and open home a second time.
        popAllFragments();
        openFragment(new HomeFragment());
        selectedNavItemId = R.id.navigation_home;
        navigation.getMenu().findItem(R.id.navigation_home).setChecked(true);
    }

    /**
     * Unlike showHomeFragment, this and showUserFragment leave selectedNavItemId alone, because
     * the navigation listener sets it before calling them.
     */
    private void showAboutFragment() {
        popAllFragments();
        openFragment(new AboutFragment());
    }

    private void showUserFragment() {
        popAllFragments();
        openFragment(new LoginFragment());
    }

    /**
     * Each reading screen below starts ReadingActivity under request code 3. dataID names the
     * content and viewType the display, so a returned open_home flag brings the user back to home.
     */
    private void openAboutAppReading() {
        Intent openContent = new Intent(this, ReadingActivity.class);
        openContent.putExtra("dataID", "about_app_id");
        openContent.putExtra("viewType", Topic.WEB);
        startActivityForResult(openContent, 3);
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    private void openBackgroundReading() {
        Intent openContent = new Intent(this, ReadingActivity.class);
        openContent.putExtra("dataID", "background_id");
        openContent.putExtra("viewType", Topic.BR_LIST);
        startActivityForResult(openContent, 3);
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    private void openAboutEmurmurReading() {
        Intent openContent = new Intent(this, ReadingActivity.class);
        openContent.putExtra("dataID", "about_emurmur_id");
        openContent.putExtra("viewType", Topic.WEB);
        startActivityForResult(openContent, 3);
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    private void openTermsOfUse() {
        Intent openContent = new Intent(this, ReadingActivity.class);
        openContent.putExtra("dataID", "terms_of_use_id");
        openContent.putExtra("viewType", Topic.WEB);
        startActivityForResult(openContent, 3);
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    private void openLicenseReading() {
        Intent openContent = new Intent(this, ReadingActivity.class);
        openContent.putExtra("dataID", "license_id");
        openContent.putExtra("viewType", Topic.WEB);
        startActivityForResult(openContent, 3);
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    /**
     * The library opens under request code 2, whose result onActivityResult ignores.
     */
    private void openLibrary() {

        Intent openContent = new Intent(this, TeachingActivity.class);
        openContent.putExtra("dataID", "library_id");
        startActivityForResult(openContent, 2);
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    /**
     * CLASSROOM_ID is added only while a classroom is open. Request code 4 lets an
     * ANOTHER_CLASSROOM_OPENED result show the warning dialog.
     */
    private void openModules() {
        Intent openContent = new Intent(this, TeachingActivity.class);
        if (classroomSession.hasClassroom()) {
            openContent.putExtra("CLASSROOM_ID", classroomSession.getClassroomId());
        }
        openContent.putExtra("dataID", "modules_id");
        startActivityForResult(openContent, 4);
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    /**
     * Null or empty data starts ClassroomActivity without a DataJSON extra. Request code 1 makes
     * its return clear the classroom session.
     */
    private void openClassroom(final String data) {
        final Intent openUserClass =
                new Intent(this, ClassroomActivity.class);

        if (data != null && !data.isEmpty()) {
            openUserClass.putExtra("DataJSON", data);
        }

        startActivityForResult(openUserClass, 1);
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    /**
     * LoginActivity is told which fragment to show through dataID, the fragment's simple class
     * name. Request code 5 routes its open_home result back to home.
     */
    private void openResetPassword() {
        final Intent openResetPassword = new Intent(this, LoginActivity.class);
        openResetPassword.putExtra("dataID", ResetPasswordFragment.class.getSimpleName());
        startActivityForResult(openResetPassword, 5);
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    /**
     * The email from the TokenHolder event is passed on as emailID, alongside the account-creation
     * fragment name.
     */
    private void openLoginWithEmail(final String email) {
        final Intent openLoginWithEmail = new Intent(this, LoginActivity.class);
        openLoginWithEmail.putExtra("dataID", CreateAccountFragment.class.getSimpleName());
        openLoginWithEmail.putExtra("emailID", email);
        startActivityForResult(openLoginWithEmail, 5);
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    /**
     * SHOW_USE_HEADPHONES_AGAIN defaults to true when missing, so the dialog shows on each new
     * instance until something stores false.
     */
    public void showHeadphonesDialogIfNeeded() {
        if (getBaseContext() != null) {
            boolean showHeadphonesAgain = getBaseContext()
                    .getSharedPreferences("DATASTORE", Context.MODE_PRIVATE)
                    .getBoolean("SHOW_USE_HEADPHONES_AGAIN", true);

            if (showHeadphonesAgain && headphonesDialogShown == false) {
                // Any dialog still under the same tag is removed first, so two copies are never
                // stacked.
                removeHeadphonesDialog();

                String dialogName = MainActivity.class.getName() + HeadphonesDialog.class.getName();
                HeadphonesDialog dialog = HeadphonesDialog.newInstance();
                dialog.show(getSupportFragmentManager(), dialogName);

                headphonesDialogShown = true;
            }
        }
    }

    private void removeHeadphonesDialog() {
        String dialogName = MainActivity.class.getName() + HeadphonesDialog.class.getName();
        try {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final Fragment prevCastFragment = getSupportFragmentManager().findFragmentByTag(dialogName);

            if (prevCastFragment != null) {
                ((DialogFragment) prevCastFragment).dismiss();
                ft.remove(prevCastFragment);
            }
            ft.addToBackStack(null);

        } catch (Exception ex) {
        }
    }



    /**
     * Shows a message dialog with an empty title, but only when the activity is not finishing and
     * the message string is non-empty.
     */
    public void showAnotherClassroomDialog() {
        if (!this.isFinishing()) {
            String iUniversityOpenedErrorMessage = getString(R.string.dialog_another_classroom_opened);

            if (iUniversityOpenedErrorMessage != null && !iUniversityOpenedErrorMessage.isEmpty()) {
                String dialogName = MainActivity.class.getName() + MessageDialog.class.getName();
                MessageDialog dialog = MessageDialog.newInstance("", iUniversityOpenedErrorMessage);
                dialog.show(getSupportFragmentManager(), dialogName);
            }
        }
    }


    /**
     * isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) when Play services can be
     * used. Any other status shows the library's error dialog, asks the library to make the
     * services available, and finishes the activity once the dialog is dismissed.
     */
    private void checkPlayServices() {
        int result = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (result != 0) {
            final Dialog dialog = com.google.android.gms.common.GoogleApiAvailability.getInstance().getErrorDialog(this, com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this), 0);
            dialog.show();
            com.google.android.gms.common.GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);

            dialog.setCancelable(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    /**
     * Pops back-stack entries so the next openFragment starts from an empty stack. An
     * IllegalStateException from a pop is swallowed and the loop goes on.
     */
    private void popAllFragments() {
        final FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            try {
                manager.popBackStack();
            } catch (IllegalStateException ex) {
            }
        }
    }

    /**
     * The null check covers calls after onDestroy, when ButterKnife's unbind has cleared the bound
     * view fields.
     */
    public void setBackEmailVisible(boolean visible) {
        if (toolbar_back_email_iv != null) {
            if (visible) {
                toolbar_back_email_iv.setVisibility(View.VISIBLE);
            } else {
                toolbar_back_email_iv.setVisibility(View.GONE);
            }
        }
    }
}
