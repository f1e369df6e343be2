/*
 * Shows the privacy policy in a web view and lets the user accept or decline it. Page-load
 * progress from the WebChromeClient is posted to the view model. The observer set up in onCreate
 * passes it to updateProgress, which keeps the web view hidden behind the progress bar until
 * progress reaches 100. Accept simply finishes the activity; decline shows a message dialog and
 * leaves the activity open.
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

import at.csd.emurmuru.databinding.TermsBaseBinding;
import at.csd.emurmuru.dialog.MessageDialog;

public class PrivacyPolicyActivity extends AppCompatActivity {

    ProgressViewModel viewModel ;

    /**
     * Does nothing if either view is null. Any value below 100 keeps the bar visible; 100 hides
     * the bar and reveals the page, which onCreate hid with GONE before loading.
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
     * Nothing is shown while the activity is finishing. The dialog's fragment tag is built from
     * this activity's and MessageDialog's class names.
     */
    public void showDeclinedDialog(){
        if (!isFinishing()) {
            String title = getString(R.string.privacy_policy_declined);
            String msg = getString(R.string.privacy_policy_you_must_accept);
            if (msg != null && !msg.isEmpty()) {
                MessageDialog.newInstance(title, msg).show(getSupportFragmentManager(),
                        PrivacyPolicyActivity.class.getName() + MessageDialog.class.getName());
            }

        }

    }
    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the accept path, so leaving this screen always uses the
        // fade animations.
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TermsBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_privacy_policy);

        viewModel = new ViewModelProvider(this).get(ProgressViewModel.class);
        viewModel.getProgress().observe(this, integer -> updateProgress(integer,binding.main_wv,binding.terms_web_pb));

        binding.headingInclude.headingIcon.setVisibility(View.INVISIBLE);
        binding.headingInclude.titleView.setText(R.string.about_privacy_policy);
        binding.main_wv.setVisibility(View.GONE);
        binding.main_wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The callback does not touch the views itself. Progress goes through the view
                // model, and its observer registered in onCreate updates them.
                viewModel.getProgress().postValue(newProgress);
            }
        });
        binding.main_wv.loadUrl("https://www.partner.example/privacy-policy/");


        binding.decline_tv.setOnClickListener(v -> {
            showDeclinedDialog();
        });
        binding.accept_tv.setOnClickListener(v-> {
            onAcceptClicked();
        });

    }

}
