/*
 * Shows one topic as a heading block over a list of child topics and lets the user open a child by
 * tapping it. createTopicObservable picks the topic's source from its id; loadTopic loads it on
 * the io scheduler and renders it on the main thread, while three panels (loading, content,
 * try-again) swap so one is visible at a time. Taps on children are posted to the app's event bus
 * as TopicSelection events. For the two favorites ids the list can also be reordered by dragging
 * through touchCallback, which needs the activity's LibraryViewModel, and an empty favorites list
 * opens a dialog.
 */
package at.csd.emurmuru.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.LibraryViewModel;
import at.csd.emurmuru.R;
import at.csd.emurmuru.TeachingActivity;
import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.api.InfoTopics;
import at.csd.emurmuru.di.BaseFragment;
import at.csd.emurmuru.dialog.EmptyFavoritesDialog;
import at.csd.emurmuru.events.TopicSelection;
import at.csd.emurmuru.fragment.recycler.DividerDecoration;
import at.csd.emurmuru.fragment.recycler.TopicListAdapter;
import at.csd.emurmuru.helper.FavoritesManager;
import at.csd.emurmuru.state.Topic;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

public class TopicFragment extends BaseFragment implements TopicListAdapter.OnItemClickListener
{
    @BindView(R.id.items)
    RecyclerView items_lv;
    @BindView(R.id.headings_rl)
    RelativeLayout headings_rl;
    @BindView(R.id.heading_1_tv)
    TextView heading_1_tv;
    @BindView(R.id.heading_2_tv)
    TextView heading_2_tv;

    @BindView(R.id.loading_rl)
    RelativeLayout loading_rl;
    @BindView(R.id.main_ll)
    RelativeLayout main_ll;
    @BindView(R.id.main_try_again_rl)
    RelativeLayout main_try_again_rl;

    /**
     * Stays null unless the host is a TeachingActivity; while it is null, onMove refuses every
     * drag.
     */
    private LibraryViewModel viewModel = null;

    private TopicListAdapter adapter;

    /**
     * Id of the topic to show, read from the "dataID" argument; when it is null nothing is loaded
     * and try again does nothing.
     */
    private String dataId;
    /**
     * Raw topic JSON from the "DataJSON" argument, used only when the id is the literal
     * "DataJSON".
     */
    private String dataJson;

    private Unbinder unbinder;
    private CompositeDisposable disposables;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so it outlives view re-creation; onPause only
        // clears it and keeps it usable, while onDestroy disposes it for good.
        disposables = new CompositeDisposable();
    }

    private boolean isDialogShown()
    {
        // The tag is built from both class names, the same way showDialog builds it, so a lookup
        // by tag finds an earlier dialog.
        String dialogTag = TopicFragment.class.getName() + EmptyFavoritesDialog.class.getName();

        // Any exception thrown by the fragment manager counts as no dialog shown.
        try {
            getChildFragmentManager().beginTransaction();
            if(getChildFragmentManager().findFragmentByTag(dialogTag) != null) {
                return true;
            }
        }
        catch (Exception e) {

        }
        return false;
    }

    /**
     * Each of the three show methods makes one of main_ll, loading_rl and main_try_again_rl
     * visible and sets the other two to GONE.
     */
    private void showLoading()
    {
        main_ll.setVisibility(View.GONE);
        loading_rl.setVisibility(View.VISIBLE);
        main_try_again_rl.setVisibility(View.GONE);
    }

    private void showTryAgain() {
        main_ll.setVisibility(View.GONE);
        loading_rl.setVisibility(View.GONE);
        main_try_again_rl.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        main_ll.setVisibility(View.VISIBLE);
        loading_rl.setVisibility(View.GONE);
        main_try_again_rl.setVisibility(View.GONE);
    }

    private void showDialog()
    {
        // Opens the empty-favorites dialog only while an activity is attached and not finishing,
        // and only when isDialogShown finds no dialog under the shared tag.
        if (getActivity() != null && !getActivity().isFinishing()) // getActivity() has to exist and Activity is still running
            if(getFragmentManager() != null && !isDialogShown())
            {
                EmptyFavoritesDialog fragment = EmptyFavoritesDialog.newInstance();
                String dialogTag = TopicFragment.class.getName() + EmptyFavoritesDialog.class.getName();

                fragment.show(getFragmentManager(), dialogTag);
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);

        unbinder = ButterKnife.bind(this, view);//bind ui

        // Only a TeachingActivity supplies the LibraryViewModel, built with the inherited
        // viewModelFactory and scoped to the activity, so this fragment reads the same library
        // selection as the activity.
        if(getActivity() instanceof TeachingActivity)
            viewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(LibraryViewModel.class);

        // Starts in the loading state with both headings INVISIBLE; onNext relies on heading_2_tv
        // still being INVISIBLE to tell that no second heading arrived.
        loading_rl.setVisibility(View.VISIBLE);
        heading_1_tv.setVisibility(View.INVISIBLE);
        heading_2_tv.setVisibility(View.INVISIBLE);

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        dataId = getArguments().getString("dataID");
        dataJson = getArguments().getString("DataJSON", null);
        items_lv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TopicListAdapter(getActivity(), new ArrayList<>());
        adapter.setOnItemClickListener(this);
        items_lv.setAdapter(adapter);
        items_lv.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.recycler_divider));
        if (dataId != null) {
            loadTopic(dataId, getContext());
        }

        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Clearing on pause cancels a load still in flight, so its onNext cannot run after
        // onDestroyView has nulled the bound views.
        disposables.clear();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        disposables.dispose();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Nulls every bound view and removes the try-again listener; a second call throws.
        unbinder.unbind();
    }

    /**
     * Checks the id in this order: the six fixed info ids go to InfoTopics, "DataJSON" with JSON
     * present is parsed with Gson, the two favorites ids read FavoritesManager with true for
     * favoritesDataId and false for lungFavoritesDataId, and any other id, including "DataJSON"
     * without JSON, is fetched through ApiRequests. topicId must be non-null.
     */
    public Observable<Topic> createTopicObservable(String topicId, Context context) {
        if(topicId.equals("modules_id") || topicId.equals("background_id") ||
                topicId.equals("about_app_id") || topicId.equals("about_emurmur_id") || topicId.equals("terms_of_use_id") ||
                topicId.equals("license_id") ) {
            return InfoTopics.topicsForList(topicId, context);
        }
        else if (topicId.equals("DataJSON") && dataJson != null) {
            // Observable.just takes a value that is already built, so this Gson parse and the
            // FavoritesManager reads below run on the calling thread, not on the io scheduler set
            // in loadTopic.
            return Observable.just(new Gson().fromJson(dataJson, Topic.class));
        }
        else if (topicId.equals(FavoritesManager.favoritesDataId)){
            Topic favourites = FavoritesManager.getFavoritesTopic(getContext(),true);
            return Observable.just(favourites);
        }
        else if (topicId.equals(FavoritesManager.lungFavoritesDataId)){
            Topic favourites = FavoritesManager.getFavoritesTopic(getContext(),false);
            return Observable.just(favourites);
        }
        else
            return ApiRequests.getTopic(topicId);
    }

    /**
     * Shows the loading panel, subscribes on the io scheduler and delivers results on the main
     * thread, so onNext and onError update views on the UI thread; the subscription is kept in
     * disposables so it can be cancelled.
     */
    public void loadTopic(final String topicId, final Context context)
    {
        showLoading();

        disposables.add(createTopicObservable(topicId, context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Topic>()
                {
                    @Override
                    public void onNext(Topic topic) {
                        Timber.i("Timber ADD: " + topic.heading_2);
                        String heading_1 = topic.heading_1;
                        // A null heading_1 sets its view to GONE, while a null heading_2 leaves
                        // its view as it was.
                        if (heading_1 != null)
                        {
                            heading_1_tv.setVisibility(View.VISIBLE);
                            heading_1_tv.setText(heading_1);
                        }
                        else {
                            heading_1_tv.setVisibility(View.GONE);
                        }

                        String heading_2 = topic.heading_2;
                        if (heading_2 != null)
                        {
                            heading_2_tv.setVisibility(View.VISIBLE);
                            heading_2_tv.setText(heading_2);
                        }
                        // The headings block disappears only when heading_1 was null (GONE) and
                        // heading_2 was never set (still INVISIBLE from onCreateView); with
                        // heading_1 null but heading_2 set, the block stays for heading_2.
                        if (heading_1_tv.getVisibility() == View.GONE && heading_2_tv.getVisibility() == View.INVISIBLE) {
                            headings_rl.setVisibility(View.GONE);
                        }
                        Topic topics[] = topic.topics;
                        if (topics != null)
                        {
                            // Children are appended, not replaced, so the adapter keeps any rows
                            // it already holds.
                            for (Topic t : topics)
                            {
                                adapter.addTopic(t);
                            }
                        }

                        // An empty favorites list opens the dialog, and the content panel is still
                        // shown behind it.
                        if ((topicId.equals(FavoritesManager.favoritesDataId) || topicId.equals(FavoritesManager.lungFavoritesDataId))
                                && adapter.getItemCount() == 0 ){
                            showDialog();
                        }

                        // Only favorites lists get drag reordering; rows of other topics stay
                        // fixed.
                        if ((topicId.equals(FavoritesManager.favoritesDataId) || topicId.equals(FavoritesManager.lungFavoritesDataId))){
                            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
                            itemTouchHelper.attachToRecyclerView(items_lv);
                        }

                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("ERROR:" + e);
                        // Any load error switches to the try-again panel, whose tap reloads the
                        // same dataId.
                        showTryAgain();
                    }

                    @Override
                    public void onComplete() { Timber.i("Timber onComplete"); }
                }));
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // Ignores taps once the activity is gone or finishing, because the event bus is reached
        // through the activity.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        // Skips positions at or beyond the adapter's current size.
        if(adapter!= null && adapter.getItemCount() > position) {
            Topic topic = adapter.getTopic(position);
            if (topic != null)
            {
                // A view type 2 topic without its own heading_1 gets the current heading text
                // written onto the adapter's Topic object before it is posted.
                if (topic.viewType == 2)
                {
                    if (topic.heading_1 == null)
                    {
                        topic.heading_1 = heading_1_tv.getText().toString();
                    }
                }
                // Assumes the application is an EMurmurUApp; the TopicSelection goes to its event
                // bus for any subscriber to handle.
                EMurmurUApp globalApplication = (EMurmurUApp) getActivity().getApplication();
                globalApplication.getEventBus().post(new TopicSelection(topic));
            }
        }
    }

    @OnClick(R.id.try_again_tv)
    public void try_again()
    {
        if(dataId != null) {
            loadTopic(dataId, getContext());
        }
    }
    /**
     * Drag-and-drop reordering of the favorites lists.
     */
    ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only drag is enabled, in all four directions; no swipe directions are set, so
            // onSwiped is never called.
            return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            boolean isHeartFavorites =false;

            // The move is refused (returns false, the row stays put) until a library is chosen;
            // isHeartFavorites then picks which stored favorites list the swaps apply to.
            if (viewModel == null ||
                    viewModel.getLibrary().getValue().equals(LibraryViewModel.LibraryType.NOT_DEFINED)){
                return false;
            }
            else{
                isHeartFavorites = viewModel.getLibrary().getValue().equals(LibraryViewModel.LibraryType.HEART_LIBRARY);
            }

            if(adapter != null) {

                // Moves the item by adjacent swaps: dragging from 1 to 4 swaps (1,2), (2,3),
                // (3,4), so the dragged item lands at 4 and items 2 to 4 shift up by one; dragging
                // upward runs the same steps in reverse.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if(fromPosition < toPosition) {
                    for (int i = fromPosition; i< toPosition; i++){
                        ArrayList<Topic> topicsList = adapter.getTopics();
                        Collections.swap(topicsList, i, i + 1);
                        Timber.d("Favorites swap: " + i + "  " + (i+1));

                        if(getActivity() != null){
                            FavoritesManager.swapFavorites(getActivity(), isHeartFavorites, fromPosition, toPosition);
                        }
                    }
                }
                else{
                    for (int i = fromPosition; i > toPosition; i--){
                        Collections.swap(adapter.getTopics(), i, i - 1);
                        Timber.d("Favorites      swap: " + i + "  " + (i - 1));
                        if(getActivity() != null){
                            FavoritesManager.swapFavorites(getActivity(), isHeartFavorites, fromPosition, toPosition);
                        }
                    }
                }

                // Notifies the adapter of the move after the backing list has already changed, so
                // the row animation matches the data.
                adapter.moveItem(fromPosition, toPosition);
            }
            // Returning true tells ItemTouchHelper the move was accepted, even when adapter is
            // null.
            return true;
        }
    };
}
