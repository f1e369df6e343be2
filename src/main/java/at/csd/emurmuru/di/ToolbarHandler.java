/*
 * Keeps the online-user count and draws it, with the classroom ID and a back or exit control, into
 * whichever toolbar was bound last. A CountBuilder on the app's event bus updates the count and
 * posts a CacheEntry; BaseActivity reacts by calling bindToolbar and then updateClassroomInfo. One
 * instance serves all activities, so its view fields point at the most recently bound toolbar.
 */
package at.csd.emurmuru.di;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.events.CacheEntry;
import at.csd.emurmuru.events.CountBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;

public class ToolbarHandler {

    private int usersOnline;
    /**
     * Guards against a second bus subscription, since every BaseActivity.onCreate calls
     * subscribeToUserCount on this shared instance.
     */
    private boolean subscribed = false;
    protected final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    @BindView(R.id.classroom_id_tv)
    TextView classroom_id_tv;
    @BindView(R.id.users_count_tv)
    TextView users_count_tv;
    @BindView(R.id.classroom_ll)
    LinearLayout classroom_ll;
    @BindView(R.id.toolbar_back_iv)
    public ImageView toolbar_back_iv;
    @BindView(R.id.toolbar_exit_tv)
    public TextView toolbar_exit_tv;

    ToolbarHandler() {
    }

    public void subscribeToUserCount(EMurmurUApp eMurmurUApp){
        if (!subscribed){
            disposables.add(eMurmurUApp.getEventBus()
                    .observe()
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            // filter the event type posted on the bus
                            if (event instanceof CountBuilder) {
                                CountBuilder countBuilder = (CountBuilder) event;
                                usersOnline = countBuilder.count;
                                // Posting CacheEntry rather than touching views here lets each
                                // subscribed activity redraw its own toolbar.
                                eMurmurUApp.getEventBus()
                                        .post(new CacheEntry());
                            }
                        }
                    }));
            subscribed = true;
        }
    }

    /**
     * Called on join, so a new classroom shows 0 until the next count arrives.
     */
    public void resetUsersOnline() {
        usersOnline = 0;
    }

    /**
     * Stores the ID, zeroes the count and posts CacheEntry so visible activities show the new
     * classroom at once.
     */
    public void joinClassroom(ClassroomSession classroomSession, String classroomId, EMurmurUApp eMurmurUApp){
            classroomSession.setClassroomId(classroomId);
            resetUsersOnline();
            eMurmurUApp.getEventBus()
                    .post(new CacheEntry());
    }

    public void bindToolbar(Toolbar toolbar, ToolbarHandler.ToolbarMode toolbarMode) {
        // Butterknife bindings for toolbar
        ButterKnife.bind(this, toolbar);
        // Must follow the bind above, since the text views come from the toolbar passed in; a
        // count of 3 fills R.string.users_online with 3.
        String text = users_count_tv.getContext().getString(R.string.users_online, usersOnline);
        users_count_tv.setText(text);

        // A null mode throws here; each of the three modes shows at most one of the exit text and
        // the back arrow.
        if (toolbarMode.equals(ToolbarHandler.ToolbarMode.NONE)){
            toolbar_exit_tv.setVisibility(View.GONE);
            toolbar_back_iv.setVisibility(View.GONE);
        } else if (toolbarMode.equals(ToolbarHandler.ToolbarMode.BACK_ARROW)){
            toolbar_exit_tv.setVisibility(View.GONE);
            toolbar_back_iv.setVisibility(View.VISIBLE);
        } else if (toolbarMode.equals(ToolbarHandler.ToolbarMode.EXIT_TV)){
            toolbar_exit_tv.setVisibility(View.VISIBLE);
            toolbar_back_iv.setVisibility(View.GONE);
        }
    }

    public void updateClassroomInfo(ClassroomSession classroomSession) {
        // With a classroom, the ID and count are written and the row shown; the count is visible
        // only while FirebaseAuth has a signed-in user, and INVISIBLE keeps its space.
        if(classroomSession.hasClassroom()) {
            // update subtitle of toolbar
            String userCount =  users_count_tv.getContext().getString(R.string.users_online, usersOnline);
            String classroomID = users_count_tv.getContext().getString(R.string.ID_s, classroomSession.getClassroomId());
            classroom_id_tv.setText(classroomID);
            users_count_tv.setText(userCount);
            classroom_ll.setVisibility(View.VISIBLE);
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            if (mAuth != null && mAuth.getCurrentUser() != null) {
                // User is signed in
                users_count_tv.setVisibility(View.VISIBLE);
            } else {
                // No user is signed in
                users_count_tv.setVisibility(View.INVISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE, so the toolbar keeps its layout when no classroom is
            // set.
            classroom_ll.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Chooses which navigation control bindToolbar shows: none, the back arrow or the exit text.
     */
    public enum ToolbarMode {
        NONE,
        BACK_ARROW,
        EXIT_TV
    }

}
