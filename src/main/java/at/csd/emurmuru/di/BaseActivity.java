/*
 * Base screen for the app's activities: once onCreate injects the shared session, toolbar handler,
 * view-model factory and wave cache, it redraws the toolbar through ToolbarHandler on each resume
 * and whenever a CacheEntry arrives on the app's event bus. The event subscription lives from
 * onResume to onStop, so only visible activities redraw. The current problem and its number
 * survive recreation, saved as JSON and an int in the instance-state bundle.
 */
package at.csd.emurmuru.di;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.events.CacheEntry;
import at.csd.emurmuru.state.Problem;

import butterknife.BindView;

import com.google.gson.Gson;

public abstract class BaseActivity extends AppCompatActivity {

    // Injected Instances
    public ToolbarHandler toolbarHandler;
    /**
     * Set by DaggerAppComponent during inject in onCreate and null before that; the session and
     * cache are the same instances every other screen gets.
     */
    public ClassroomSession classroomSession;
    public AppViewModelFactory viewModelFactory;
    protected WaveCache waveCache;

    private io.reactivex.rxjava3.disposables.CompositeDisposable disposables;
    /**
     * Starts at 1 and is replaced by the saved value when the activity is recreated.
     */
    protected int currentProblemNumber = 1;
    /**
     * Read by refreshToolbar; a change through setToolbarMode shows only at the next
     * refreshToolbar, such as on resume.
     */
    public ToolbarHandler.ToolbarMode toolbarMode = ToolbarHandler.ToolbarMode.BACK_ARROW;
    protected Problem currentProblem;

    // Butterknife Bindings
    @BindView(R.id.tool_bar)
    public Toolbar toolbar;
    @BindView(R.id.classroom_id_tv)
    TextView classroom_id_tv;
    @BindView(R.id.users_count_tv)
    TextView users_count_tv;
    @BindView(R.id.classroom_ll)
    LinearLayout classroom_ll;
    @BindView(R.id.eMurmurPrimer_logo_iv)
    public ImageView eMurmurPrimer_logo_iv;
    @BindView(R.id.eMurmurPrimer_logo_no_clickable_iv)
    public ImageView eMurmurPrimer_logo_no_clickable_iv;

    public WaveCache getWaveCache() {
        return waveCache;
    }

    //------------------------ Methods --------------------------------
    public void showPrimerLogo(boolean set) {
        // Exactly one logo view is visible: true shows the clickable one, false the non-clickable
        // one.
        if (set){
            eMurmurPrimer_logo_iv.setVisibility(View.VISIBLE);
            eMurmurPrimer_logo_no_clickable_iv.setVisibility(View.GONE);
        } else {
            eMurmurPrimer_logo_iv.setVisibility(View.GONE);
            eMurmurPrimer_logo_no_clickable_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebinds the toolbar views into the shared handler before updating the classroom line, since
     * updateClassroomInfo writes to whichever views were bound last.
     */
    public void refreshToolbar(){
        toolbarHandler.bindToolbar(toolbar, toolbarMode);
        toolbarHandler.updateClassroomInfo(classroomSession);
    }

    public void setToolbarMode(ToolbarHandler.ToolbarMode toolbarMode){
        this.toolbarMode = toolbarMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inject this instance
        EMurmurUApp app = (EMurmurUApp) getApplication();
        app.getAppComponent().inject(this);
        disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
        // Needs the injected handler, so it must follow inject; the handler subscribes only once
        // however many activities call this.
        toolbarHandler.subscribeToUserCount(app);

        // On recreation the saved JSON is parsed back; if no problem was saved the string is null,
        // Gson returns null and currentProblem stays null.
        if (savedInstanceState != null) {
            Gson gson = new Gson();
            currentProblem  = gson.fromJson(savedInstanceState.getString("CURRENT_PROBLEM"),Problem.class);
            // The problem number is stored under CURRENT_DEFECT_MODE, the same key
            // onSaveInstanceState writes.
            currentProblemNumber  = savedInstanceState.getInt("CURRENT_DEFECT_MODE");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose(); // clears all Rx subscriptions from this subscriber
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes anew on each resume; onStop clears it, so repeated resumes do not stack
        // listeners.
        subscribeToEvents();
        refreshToolbar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Gson gson = new Gson();
        // Only a non-null problem is written, which is why onCreate may read back null.
        if (currentProblem != null) {
            outState.putString("CURRENT_PROBLEM",gson.toJson(currentProblem));
        }        outState.putInt("CURRENT_DEFECT_MODE",currentProblemNumber);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        // clear, unlike the dispose in onDestroy, keeps the container usable so the next onResume
        // can add a fresh subscription.
        super.onStop();
        // Clears all Rx subscriptions from this activity to prevent
            // the subscription from going onto a dead subscriber
        disposables.clear();
    }

    /**
     * Handle events posted on the RxBus
     */
    private void subscribeToEvents() {
        // Events are taken on an IO thread and handled on the main thread because refreshToolbar
        // touches views; a CacheEntry, posted by ToolbarHandler after a count change or a join,
        // triggers the redraw.
        disposables.add(((EMurmurUApp) getApplication()).getEventBus()
                .observe()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        // filter the event type posted on the bus
                        if (event instanceof CacheEntry) {
                            refreshToolbar();
                        }
                    }
                }));
    }
}
