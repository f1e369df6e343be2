/*
 * Shows the terms of use in a web view with accept and decline buttons. It works like the
 * privacy-policy screen but has its own layout, binding and SelectionViewModel. Load progress
 * flows from the WebChromeClient into the view model, then through the observer from onCreate into
 * updateProgress, and the page stays hidden until progress reaches 100. Accepting finishes the
 * activity; declining shows a message dialog and keeps the screen open.
 */
package at.csd.emurmuru;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import at.csd.emurmuru.databinding.TermsWebBindingBase;
import at.csd.emurmuru.dialog.MessageDialog;

public class TermsOfUseActivity extends AppCompatActivity {

    SelectionViewModel viewModel ;

    /**
     * Ignores the call when either view is missing. Below 100 the bar stays visible; at 100 it is
     * hidden and the page is shown.
     */
    private void updateProgress(Integer progress, WebView web_view, ProgressBar progress_bar) {
        if(progress_bar!=null && web_view != null){
            progress_bar.setProgress(progress);
            if (progress == 100) {
                progress_bar.setVisibility(View.GONE);
                web_view.setVisibility(View.VISIBLE);
            }else{
                progress_bar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onAcceptClicked(){
        finish();
    }

    /**
     * Nothing is shown once the activity is finishing. The dialog's fragment tag is built from
     * this activity's and MessageDialog's class names.
     */
    public void showDeclinedDialog(){
        if (!isFinishing()) {
            final String title = getString(R.string.terms_of_use_declined);
            final String msg =getString(R.string.terms_of_use_you_must_accept);
            if (msg != null && !msg.isEmpty()) {
                MessageDialog.newInstance(title,msg).show(getSupportFragmentManager(),
                        TermsOfUseActivity.class.getName() + MessageDialog.class.getName());
            }
        }

    }
    @Override
    public void finish() {
        super.finish();
        // Every finish, the accept path included, uses the fade animations.
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TermsWebBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_terms_of_use);

        viewModel = new ViewModelProvider(this).get(SelectionViewModel.class);
        viewModel.getProgress().observe(this, integer -> updateProgress(integer,binding.mainWebView,binding.termsWebProgress));

        binding.headingTop.headingIcon.setVisibility(View.INVISIBLE);
        binding.headingTop.titleView.setText(R.string.about_terms_of_use);
        // Hidden before loading, so no part of the page is seen until updateProgress reveals it at
        // 100.
        binding.mainWebView.setVisibility(View.GONE);
        binding.mainWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                viewModel.getProgress().postValue(newProgress);
            }
        });
        binding.mainWebView.loadUrl("https://learning.vendor.example/wp-content/uploads/educational/university/tou_university.html");


        binding.declineTv.setOnClickListener(v -> {
            showDeclinedDialog();
        });
        binding.acceptTv.setOnClickListener(v-> {
            onAcceptClicked();
        });

    }

}
