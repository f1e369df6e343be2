/*
 * Shows two topic lists, the upper loaded from list_heart_br_id and the lower from
 * list_lung_br_id, each in its own RecyclerView with a TopicListAdapter. onCreate must run first
 * because it creates the CompositeDisposable that loadTopics adds its subscription to, and
 * onCreateView calls loadTopics. loadTopics pairs the two list loads and runs them on the io
 * scheduler. On the main thread it sets the upper heading from the first result and appends each
 * result's topics to its adapter. Tapping a row posts a TopicSelection for that row's topic on the
 * application's event bus, and onPause and onResume stop and restart a load that has not yet
 * delivered.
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
import at.csd.emurmuru.R;
import at.csd.emurmuru.api.InfoTopics;
import at.csd.emurmuru.databinding.HeartLungBindingBase;
import at.csd.emurmuru.di.BaseFragment;
import at.csd.emurmuru.events.TopicSelection;
import at.csd.emurmuru.fragment.recycler.DividerDecoration;
import at.csd.emurmuru.fragment.recycler.TopicListAdapter;
import at.csd.emurmuru.state.Topic;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class DualTopicFragment extends BaseFragment {
    private TopicListAdapter topAdapter;
    private TopicListAdapter bottomAdapter;
    /**
     * Holds the current load's subscription. A finished observer stays in it, so its size stays 1
     * until onPause clears it.
     */
    private CompositeDisposable disposables;

    private VisibilityViewModel viewModel;
    private HeartLungBindingBase binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dual_topic, container, false);

        viewModel = new ViewModelProvider(this, viewModelFactory).get(VisibilityViewModel.class);
        binding.setViewModel(viewModel);

        // heading 1 is empty
        binding.headingTop.titleView.setText("");
        // Bound LiveData values in the layout update only while the view's lifecycle is active.
        binding.setLifecycleOwner(this.getViewLifecycleOwner());

        // INVISIBLE, not GONE: onResume reads INVISIBLE as "no result yet", and onNext only ever
        // sets VISIBLE or GONE on the title.
        binding.headingTop.titleView.setVisibility(View.INVISIBLE);
        binding.headingTop.subtitleView.setVisibility(View.INVISIBLE);

        binding.heartListRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Starts empty; rows are appended later by loadTopics.
        ArrayList<Topic> safe = new ArrayList<Topic>();
        topAdapter = new TopicListAdapter(getActivity(), safe);

        topAdapter.setOnItemClickListener(new TopicListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A click can arrive while the activity is finishing; then nothing is posted.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Drops a stale position, for example position 5 when the adapter holds 5 items
                // (indices 0 to 4).
                if (topAdapter == null || topAdapter.getItemCount() <= position) {
                    return;
                }

                Topic topic = topAdapter.getTopic(position);
                if (topic != null) {
                    ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new TopicSelection(topic));
                }
            }
        });

        binding.heartListRv.setAdapter(topAdapter);
        // add separator between rows
        binding.heartListRv.addItemDecoration(
                new DividerDecoration(getActivity(), R.drawable.recycler_divider));

        binding.lungListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        bottomAdapter = new TopicListAdapter(getActivity(), new ArrayList<>());

        bottomAdapter.setOnItemClickListener(new TopicListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Same guards as the upper list, applied to the lower adapter.
                if (bottomAdapter == null || bottomAdapter.getItemCount() <= position) {
                    return;
                }

                Topic topic = bottomAdapter.getTopic(position);
                if (topic != null) {
                    ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new TopicSelection(topic));
                }
            }
        });

        binding.lungListRv.setAdapter(bottomAdapter);

        // add separator between rows
        binding.lungListRv.addItemDecoration(
                new DividerDecoration(getActivity(), R.drawable.recycler_divider));


        // Starts the first load here, so the first onResume finds one subscription and does not
        // start a second.
        loadTopics();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike clear, dispose leaves the container unusable, and anything added later is
        // disposed at once.
        disposables.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This clears the subscriptions on pause. A load it cuts off is started
        // again on resume.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The heading stays INVISIBLE until a load's result arrives; with no load running, the
        // one onPause cut off is started again.
        if (disposables.size() == 0 && binding.headingTop.titleView.getVisibility() == View.INVISIBLE) {
            loadTopics();
        }
    }


    public void loadTopics() {

        // zip pairs the n-th emission of each list load, so it emits as many pairs as the shorter
        // source has. An error from either source goes to onError and ends the pairs.
        Observable<Pair<Topic, Topic>> topicsObservable =
                Observable.zip(InfoTopics.topicsForList("list_heart_br_id", getContext()),
                        InfoTopics.topicsForList("list_lung_br_id", getContext()),
                        new io.reactivex.rxjava3.functions.BiFunction<Topic, Topic, Pair<Topic, Topic>>() {

                            @Override
                            public Pair<Topic, Topic> apply(Topic t1, Topic t2) throws Exception {
                                return new Pair<>(t1, t2);
                            }
                        })
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
        io.reactivex.rxjava3.observers.DisposableObserver<Pair<Topic, Topic>> topicsObserver = new io.reactivex.rxjava3.observers.DisposableObserver<Pair<Topic, Topic>>() {
            @Override
            public void onError(Throwable e) {
                // Errors are only logged and the heading stays INVISIBLE, so the next resume after
                // a pause tries the load again.
                timber.log.Timber.e("ERROR:%s", e);
            }

            @Override
            public void onComplete() {
                timber.log.Timber.i("Timber onComplete");
            }

            @Override
            public void onNext(Pair<Topic, Topic> t) {
                timber.log.Timber.i("ADD: %s", t.first.heading_2);
                timber.log.Timber.i("ADD: %s", t.second.heading_2);
                // Only the first (upper) result sets the heading. A null heading_1 hides the title
                // with GONE, and a missing binding skips the heading.
                String heading_1 = t.first.heading_1;
                if (binding != null) {
                    if (heading_1 != null) {
                        binding.headingTop.titleView.setVisibility(View.VISIBLE);
                        binding.headingTop.titleView.setText(heading_1);
                    } else {
                        binding.headingTop.titleView.setVisibility(View.GONE);
                    }
                }
                if (binding != null) {
                    String heading_2 = t.first.heading_2;
                    // A null heading_2 leaves the subtitle INVISIBLE, as onCreateView set it.
                    if (heading_2 != null) {
                        binding.headingTop.subtitleView.setVisibility(View.VISIBLE);
                        binding.headingTop.subtitleView.setText(heading_2);
                    }
                }

                // Topics are appended after whatever the adapter already holds; a null topics list
                // adds nothing.
                if (t.first.topics != null) {
                    for (Topic topic : t.first.topics) {
                        topAdapter.addTopic(topic);
                    }
                }
                // Redraws the whole upper list once after the batch.
                topAdapter.notifyDataSetChanged();

                if (t.second.topics != null) {
                    for (Topic topic : t.second.topics) {
                        bottomAdapter.addTopic(topic);
                    }
                }
                bottomAdapter.notifyDataSetChanged();
            }
        };
        topicsObservable.subscribeWith(topicsObserver);
        // Kept so onPause can clear it and onResume can count it. The cast only restates that a
        // DisposableObserver is a Disposable.
        disposables.add((io.reactivex.rxjava3.disposables.Disposable) topicsObserver);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView runs, because loadTopics and the lifecycle methods all use
        // it.
        disposables = new CompositeDisposable();
    }

}
