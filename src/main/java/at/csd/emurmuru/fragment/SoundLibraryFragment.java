/*
 * Shows two topic lists loaded together from two library files, switching between a loading panel,
 * a try-again panel and the content panel. onCreate builds the CompositeDisposable before
 * onCreateView calls loadTopics, which zips both requests off the main thread and fills both
 * adapters on the main thread. A row click posts a TopicSelection on the app event bus. A
 * visibility flag from this fragment's view model picks the library type held by the
 * activity-scoped LibraryViewModel. onPause and onDestroyView cancel a pending load, and onResume
 * restarts it if the loading panel is still showing.
 */
package at.csd.emurmuru.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.LibraryViewModel;
import at.csd.emurmuru.R;
import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.databinding.HeartLungBindingBase;
import at.csd.emurmuru.di.BaseFragment;
import at.csd.emurmuru.events.TopicSelection;
import at.csd.emurmuru.fragment.recycler.DividerDecoration;
import at.csd.emurmuru.fragment.recycler.TopicListAdapter;
import at.csd.emurmuru.helper.FavoritesManager;
import at.csd.emurmuru.state.Topic;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 * Fragment showing two topic lists loaded from the sound library files.
 */
public class SoundLibraryFragment extends BaseFragment {

    /**
     * Inflated in onCreateView from fragment_dual_topic and read by the show methods and by onNext
     * on the main thread.
     */
    private HeartLungBindingBase binding;
    private VisibilityViewModel viewModel;
    /**
     * Comes from the activity's provider, so other users of that activity's LibraryViewModel see
     * the library type posted here.
     */
    private LibraryViewModel libraryViewModel;

    /**
     * Both adapters start empty and are filled only in onNext: the first with the first file's
     * topics, the second with the other file's.
     */
    private TopicListAdapter firstTopicAdapter;
    private TopicListAdapter secondTopicAdapter;

    /**
     * Holds the running load: loadTopics adds to it, onPause and onDestroyView clear it, and
     * onResume reads its size to tell whether a load is in flight.
     */
    private CompositeDisposable subscriptions;

    /**
     * After each show call exactly one of the three panels is visible; onResume takes a visible
     * loadingRl as the sign that a load never finished.
     */
    private void showLoadingView() {
        binding.mainLl.setVisibility(View.GONE);
        binding.loadingRl.setVisibility(View.VISIBLE);
        binding.mainTryAgainRl.setVisibility(View.GONE);
    }

    private void showErrorView() {
        binding.mainLl.setVisibility(View.GONE);
        binding.loadingRl.setVisibility(View.GONE);
        binding.mainTryAgainRl.setVisibility(View.VISIBLE);
    }

    private void showContentView() {
        binding.mainLl.setVisibility(View.VISIBLE);
        binding.loadingRl.setVisibility(View.GONE);
        binding.mainTryAgainRl.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout and get the view models
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dual_topic, container, false);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(VisibilityViewModel.class);
        // Unlike viewModel, which is keyed to this fragment, the library view model comes from a
        // provider built on getActivity().
        libraryViewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(LibraryViewModel.class);

        //Bind the layout
        binding.setViewModel(viewModel);
        // Within this fragment the title text is only ever set to the empty string, so the click
        // fallback below copies an empty heading.
        binding.headingTop.titleView.setText("");

        binding.setLifecycleOwner(getViewLifecycleOwner());

        binding.headingTop.titleView.setVisibility(View.INVISIBLE);
        binding.headingTop.subtitleView.setVisibility(View.INVISIBLE);

        // True selects HEART_LIBRARY and false selects LUNG_LIBRARY; postValue hands the change to
        // the main thread instead of setting it at once.
        viewModel.getVisible().observe(getViewLifecycleOwner(), visible -> {
            if (visible) {
                libraryViewModel.getLibrary().postValue(LibraryViewModel.LibraryType.HEART_LIBRARY);
            } else {
                libraryViewModel.getLibrary().postValue(LibraryViewModel.LibraryType.LUNG_LIBRARY);
            }
        });

        // Set up the first list
        binding.heartListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        firstTopicAdapter = new TopicListAdapter(getActivity(), new ArrayList<>());
        firstTopicAdapter.setOnItemClickListener(new TopicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Clicks are ignored when getActivity() is null or finishing, or when the position is past
                // the end of the list, so getTopic is never asked for a missing index.
                if (getActivity() != null && !getActivity().isFinishing() && firstTopicAdapter != null && firstTopicAdapter.getItemCount() > position) {

                    Topic topic = firstTopicAdapter.getTopic(position);

                    if (topic != null) {
                        // Writes into the Topic held by the adapter, so the filled heading stays
                        // for later clicks on that row.
                        if (topic.viewType == 2 && topic.heading_1 == null) {
                            // fall back to the top heading text
                            topic.heading_1 = binding.headingTop.titleView.getText().toString();
                        }
                        ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new TopicSelection(topic));
                    }
                }
            }
        });
        binding.heartListRv.setAdapter(firstTopicAdapter);
        binding.heartListRv.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.recycler_divider));

        // Set up the second list
        binding.lungListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        secondTopicAdapter = new TopicListAdapter(getActivity(), new ArrayList<>());
        secondTopicAdapter.setOnItemClickListener(new TopicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Same guard and heading fallback as the first list, but reading from the second
                // adapter.
                if (getActivity() != null && !getActivity().isFinishing() && secondTopicAdapter != null && secondTopicAdapter.getItemCount() > position) {

                    Topic topic = secondTopicAdapter.getTopic(position);

                    if (topic != null) {
                        if (topic.viewType == 2 && topic.heading_1 == null) {
                            // fall back to the top heading text
                            topic.heading_1 = binding.headingTop.titleView.getText().toString();
                        }
                        ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new TopicSelection(topic));
                    }
                }
            }
        });
        binding.lungListRv.setAdapter(secondTopicAdapter);
        binding.lungListRv.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.recycler_divider));

        // Runs after onCreate has built subscriptions, which loadTopics adds to.
        loadTopics();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the load so onNext will not touch the destroyed view, and unlike dispose
        // it leaves the container usable for later loads.
        subscriptions.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels an unfinished load and brings the size back to zero, which is the state onResume
        // checks before reloading.
        subscriptions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading view stays until a load ends; with no load running, the one onPause cut off
        // is started again.
        if (subscriptions.size() == 0 && binding.loadingRl.getVisibility() == View.VISIBLE) {
            loadTopics();
        }
    }

    /**
     * Each successful run appends to the adapters rather than replacing their contents.
     */
    public void loadTopics() {

        showLoadingView();

        CompositeDisposable subscriptions = this.subscriptions;
        // load both topic files and combine them into a pair
        Observable<Pair<Topic, Topic>> topicsObservable = Observable.zip(ApiRequests.getTopic("0SL_soundLibrary.json"),
                ApiRequests.getTopic("LS_000_LoungSounds.json"),
                new io.reactivex.rxjava3.functions.BiFunction<Topic, Topic, Pair<Topic, Topic>>() {
                    @Override
                    public Pair<Topic, Topic> apply(Topic firstTopic, Topic secondTopic) throws Exception {
                        return new Pair<>(firstTopic, secondTopic);
                    }
                })
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Runs on the main thread because of observeOn; if either request fails, onError runs, and
        // onNext gets the pair only after both have emitted.
        io.reactivex.rxjava3.observers.DisposableObserver<Pair<Topic, Topic>> topicsObserver = new io.reactivex.rxjava3.observers.DisposableObserver<Pair<Topic, Topic>>() {
            @Override
            public void onError(Throwable e) {
                timber.log.Timber.e("ERROR:" + e);
                showErrorView();
            }

            @Override
            public void onComplete() {
                timber.log.Timber.i("Timber onComplete");
            }

            @Override
            public void onNext(Pair<Topic, Topic> topics) {
                timber.log.Timber.i("ADD: " + topics.first.heading_2);
                timber.log.Timber.i("ADD: " + topics.second.heading_2);

                // GONE rather than INVISIBLE, so the empty title takes no space once content
                // arrives.
                binding.headingTop.titleView.setVisibility(View.GONE);

                if (binding != null) {
                    // The subtitle comes from the first file's heading_2; if that is null, the
                    // subtitle stays INVISIBLE as set in onCreateView.
                    String subheadingTopic = topics.first.heading_2;
                    if (subheadingTopic != null) {
                        binding.headingTop.subtitleView.setVisibility(View.VISIBLE);
                        binding.headingTop.subtitleView.setText(subheadingTopic);
                    }
                }

                // A file with no child topics adds no rows, but its favorites header below is
                // still appended.
                if (topics.first.topics != null) {
                    for (Topic topic : topics.first.topics) {
                        firstTopicAdapter.addTopic(topic);
                    }
                }
                firstTopicAdapter.notifyDataSetChanged();

                if (topics.second.topics != null) {
                    for (Topic topic : topics.second.topics) {
                        secondTopicAdapter.addTopic(topic);
                    }
                }
                secondTopicAdapter.notifyDataSetChanged();

                // Favorites headers go last in each list, with true for the first list and false
                // for the second; addTopic drops a null header.
                firstTopicAdapter.addTopic(FavoritesManager.createFavoritesHeader(getContext(), true));
                firstTopicAdapter.notifyDataSetChanged();
                secondTopicAdapter.addTopic(FavoritesManager.createFavoritesHeader(getContext(), false));
                secondTopicAdapter.notifyDataSetChanged();

                showContentView();
            }
        };
        topicsObservable.subscribeWith(topicsObserver);
        // Adding the observer lets onPause and onDestroyView dispose it through clear.
        subscriptions.add((io.reactivex.rxjava3.disposables.Disposable) topicsObserver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate, which runs before onCreateView, so loadTopics and onResume find it
        // set.
        subscriptions = new CompositeDisposable();
    }
}
