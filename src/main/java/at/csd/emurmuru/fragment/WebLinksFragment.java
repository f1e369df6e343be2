/*
 * Shows two headings over a WebView that opens the page whose address comes in the dataID
 * argument. The WebView does not follow a tapped link itself. It posts the link to the view
 * model's link LiveData, whose observer hides the page, shows the progress bar, sets chapter
 * headings from the address and loads it. Page progress travels from the WebChromeClient through
 * the view model to updateProgress, which reveals the page at 100. With no network a
 * NoNetworkDialog appears, and its retry posts the address to the retry LiveData, whose observer
 * tries the load again.
 */
package at.csd.emurmuru.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import at.csd.emurmuru.R;
import at.csd.emurmuru.dialog.NoNetworkDialog;
import at.csd.emurmuru.helper.NetworkUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class WebLinksFragment extends Fragment implements NoNetworkDialog.RetryListener {
    private MessageViewModel viewModel;
    /**
     * Address of the first page, from the dataID argument; null makes onResume finish the
     * activity.
     */
    private String dataId;

    @BindView(R.id.heading_1_tv)
    TextView heading_1_tv;
    @BindView(R.id.heading_2_tv)
    TextView heading_2_tv;
    @BindView(R.id.main_wv)
    WebView main_wv;
    @BindView(R.id.load_pb)
    ProgressBar load_pb;

    private Unbinder unbinder;
    /**
     * Heading texts from the arguments; a null value hides the matching view.
     */
    String heading1;
    String heading2;

    public boolean loading = false;

    public WebLinksFragment() {
        // Required empty public constructor
    }

    private boolean isDataIdMissing() {
        return this.dataId == null;
    }

    /**
     * Online, it loads url into wv if the view is still bound. Offline, it shows the dialog unless
     * the activity is gone; url is final so the retry Runnable can capture it.
     */
    private void loadUrlIfOnline(final String url, WebView wv) {
        if (NetworkUtils.isOnline(getContext())) {
            if (wv != null) {
                wv.loadUrl(url);
            }
        } else {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            NoNetworkDialog dialog = NoNetworkDialog.newInstance(false);
            dialog.setRetryAction(new Runnable() {
                @Override
                public void run() {
                    // Guarded because the view model is assigned only in onCreateView.
                    if (viewModel != null)
                        viewModel.getRetryUrl().setValue(url);
                }
            });
            // Shown in the child fragment manager, so the dialog belongs to this fragment; the tag
            // joins the two class names.
            dialog.show(getChildFragmentManager(), WebLinksFragment.class.getName() + NoNetworkDialog.class.getName());
        }
    }

    /**
     * Views are only hidden here, never made visible again; startLoading later shows heading_2_tv
     * itself.
     */
    private void updateHeadings() {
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
    }

    /**
     * Returns early once ButterKnife has cleared the views. Example: 40 sets the bar to 40 and
     * keeps it visible, while 100 hides the bar and shows the page.
     */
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

    private void startLoading(String url) {
        if (main_wv != null || load_pb != null) {
            main_wv.setVisibility(WebView.GONE);
            load_pb.setVisibility(ProgressBar.VISIBLE);
        }
        loading = true;
        // resolveChapterTitle returns "number_title", so the split puts the number at [0] and the
        // title at [1]. Example: an address containing 03_heart_sounds.html gives chapter 3, with
        // the br_h_03_title text as subtitle.
        String chapterTitle = resolveChapterTitle(url);
        String[] split = chapterTitle.split("_");
        if (heading1 != null || heading_2_tv != null) {
            int chapterNr = Integer.parseInt(split[0]);
            // background_chapter is a format string that takes the chapter number.
            heading_1_tv.setText(getResources().getString(R.string.background_chapter, chapterNr));
            heading_2_tv.setText(split[1]);
            heading_2_tv.setVisibility(View.VISIBLE);
        }
        loadUrlIfOnline(url, main_wv);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        unbinder = ButterKnife.bind(this, v);

        final WebLinksFragment fragment = this;
        viewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        // Observers follow the view's lifecycle, so they stop delivering once the view is
        // destroyed.
        viewModel.getLinkUrl().observe(getViewLifecycleOwner(), e -> fragment.startLoading(e));
        viewModel.getProgress().observe(getViewLifecycleOwner(), progress -> fragment.updateProgress(progress));
        viewModel.getRetryUrl().observe(getViewLifecycleOwner(), e -> {
            loadUrlIfOnline(e, main_wv);
        });

        // getArguments must return a bundle, so the fragment has to be created with arguments; any
        // key may be missing.
        heading1 = getArguments().getString("heading_1");
        heading2 = getArguments().getString("heading_2");
        this.dataId = getArguments().getString("dataID");

        updateHeadings();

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

        main_wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the page itself set loadFailed; errors of images, scripts and
                // other subresources are ignored.
                if (request.isForMainFrame()) {
                    viewModel.getLoadFailed().setValue(Boolean.TRUE);
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following the link; the link observer
                // loads it through startLoading, which also updates the headings.
                viewModel.getLinkUrl().setValue(url);
                return true;
            }
        });
        // show the headings and load the page given in the arguments
        restoreContent();

        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a dataID there is nothing to show, so the host activity is closed on the UI
        // thread.
        if (isDataIdMissing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Matches the file name anywhere in the address, and the first match wins. An unknown address
     * gives "0_NOT-FOUND", which startLoading shows as chapter 0 with the subtitle NOT-FOUND.
     */
    public String resolveChapterTitle(String s) {
        String heading;
        if (s.contains("01_heart_anatomy.html")) {
            heading = "1_" + getContext().getString(R.string.br_h_01_title);
        } else if (s.contains("02_auscultation_synopsis.html")) {
            heading = "2_" + getContext().getString(R.string.br_h_02_title);
        } else if (s.contains("03_heart_sounds.html")) {
            heading = "3_" + getContext().getString(R.string.br_h_03_title);
        } else if (s.contains("04_heart_defects.html")) {
            heading = "4_" + getContext().getString(R.string.br_h_04_title);
        } else if (s.contains("05_heart_murmurs.html")) {
            heading = "5_" + getContext().getString(R.string.br_h_05_title);
        } else {
            heading = "0_" + "NOT-FOUND";
        }

        return heading;
    }

    /**
     * Runs at the end of onCreateView, after both clients are set, so the first load already
     * reports progress.
     */
    public void restoreContent() {
        updateHeadings();
        if (this.dataId != null) {
            loadUrlIfOnline(this.dataId, main_wv);
        }
        loading = false;
    }

    @Override
    public void onRetry(Runnable reload) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (reload != null)
            reload.run();
    }
}
