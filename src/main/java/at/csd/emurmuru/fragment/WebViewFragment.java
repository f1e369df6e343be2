/*
 * Shows a topic page. Headings from the arguments are set at once, then InfoTopics loads the topic
 * with the dataID argument. The view model's topic LiveData passes that topic to showTopic, which
 * replaces the headings and loads the topic's address into the WebView. Progress from the
 * WebChromeClient goes through the view model to updateProgress, which keeps the page hidden until
 * it reaches 100. The topic subscription lives in a CompositeDisposable created with each view,
 * cleared when the view is destroyed and disposed with the fragment.
 */
package at.csd.emurmuru.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import at.csd.emurmuru.R;
import at.csd.emurmuru.api.InfoTopics;
import at.csd.emurmuru.state.Topic;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class WebViewFragment extends Fragment {
    private TopicViewModel viewModel;

    @BindView(R.id.heading_1_tv)
    TextView heading_1_tv;
    @BindView(R.id.heading_2_tv)
    TextView heading_2_tv;
    @BindView(R.id.headings_rl)
    RelativeLayout headings_rl;
    @BindView(R.id.main_wv)
    WebView main_wv;
    @BindView(R.id.load_pb)
    ProgressBar load_pb;

    private Unbinder unbinder;

    /**
     * Created anew in onCreateView, cleared in onDestroyView and disposed in onDestroy.
     */
    private CompositeDisposable disposables;

    public WebViewFragment() {
        // Required empty public constructor
    }

    private void updateProgress(Integer progress) {
        if (load_pb == null || main_wv == null) {
            return;
        }
        load_pb.setProgress(progress);
        if (progress == 100) {
            load_pb.setVisibility(ProgressBar.GONE);
            main_wv.setVisibility(WebView.VISIBLE);
        } else {
            load_pb.setVisibility(ProgressBar.VISIBLE);
        }
    }

    /**
     * Topic headings replace the argument headings, and a null heading hides its view. headings_rl
     * is hidden only when both headings are null and is not shown again here; dataID is the
     * address to load.
     */
    private void showTopic(Topic topic) {
        timber.log.Timber.i("Timber ADD: " + topic.heading_2);


        // The views are null after unbind; then nothing is shown.
        if (heading_1_tv == null || heading_2_tv == null || main_wv == null) {
            return;
        }

        if (topic.heading_1 != null) {
            heading_1_tv.setText(topic.heading_1);
            heading_1_tv.setVisibility(View.VISIBLE);
        } else {
            heading_1_tv.setVisibility(View.GONE);
        }

        if (topic.heading_2 != null) {
            heading_2_tv.setText(topic.heading_2);
            heading_2_tv.setVisibility(View.VISIBLE);
        } else {
            heading_2_tv.setVisibility(View.GONE);
        }

        if (headings_rl != null ) {
            if (topic.heading_1 == null && topic.heading_2 == null) {
                headings_rl.setVisibility(View.GONE);
            }
        }

        if (topic.dataID != null) {
            if (main_wv != null) {
                main_wv.loadUrl(topic.dataID);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        unbinder = ButterKnife.bind(this, v);

        disposables = new CompositeDisposable();

        final WebViewFragment fragment = this;
        viewModel = new ViewModelProvider(this).get(TopicViewModel.class);
        viewModel.getTopic().observe(getViewLifecycleOwner(), e -> fragment.showTopic(e));
        viewModel.getProgress().observe(getViewLifecycleOwner(), e -> fragment.updateProgress(e));

        String heading1 = getArguments().getString("heading_1");
        String heading2 = getArguments().getString("heading_2");
        String heading3 = getArguments().getString("heading_3");
        final String idToLoad = getArguments().getString("dataID");

        if (heading1 != null) {
            heading_1_tv.setText(heading1);
        } else {
            heading_1_tv.setVisibility(View.GONE);
        }

        if (heading2 != null) {
            heading_2_tv.setText(heading2);
        } else {
            heading_2_tv.setVisibility(View.GONE);
        }

        // The page stays hidden behind the progress bar until progress reaches 100.
        main_wv.clearCache(true);
        main_wv.setVisibility(WebView.GONE);
        load_pb.setVisibility(ProgressBar.VISIBLE);
        main_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                viewModel.getProgress().setValue(newProgress);
            }
        });

        // Subscription and delivery both run on the main thread, as setValue in onNext requires.
        Observable<Topic> topicObservable = InfoTopics.topicForId(idToLoad, getContext())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
        io.reactivex.rxjava3.observers.DisposableObserver<Topic> topicObserver = new io.reactivex.rxjava3.observers.DisposableObserver<Topic>() {
            @Override
            public void onError(Throwable e) {
                timber.log.Timber.e("ERROR:" + e);
            }

            @Override
            public void onComplete() {
                timber.log.Timber.i("Timber onComplete");
            }

            @Override
            public void onNext(Topic t) {

                viewModel.getTopic().setValue(t);
            }
        };
        topicObservable.subscribeWith(topicObserver);
        // Added so the load is cut off when the view or the fragment is destroyed.
        disposables.add(topicObserver);


        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops a load still running once the view is gone, so onNext cannot set a topic for a
        // destroyed view.
        disposables.clear();

        // Unbinding nulls the view fields that showTopic and updateProgress check before use.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
