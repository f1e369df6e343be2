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

    public void onDeclineClicked(){
        finish();
    }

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
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TermsWebBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_terms_of_use);

        viewModel = new ViewModelProvider(this).get(SelectionViewModel.class);
        viewModel.getSelection().observe(this, integer -> updateProgress(integer,binding.webView,binding.progressBar));

        binding.heading.headingIcon.setVisibility(View.INVISIBLE);
        binding.heading.headingTitle.setText(R.string.about_terms_of_use);
        binding.webView.setVisibility(View.GONE);
        binding.webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                viewModel.getSelection().postValue(newProgress);
            }
        });
        binding.webView.loadUrl("https://learning.vendor.example/wp-content/uploads/educational/university/tou_university.html");


        binding.declineButton.setOnClickListener(v -> {
            showDeclinedDialog();
        });
        binding.closeButton.setOnClickListener(v-> {
            onDeclineClicked();
        });

    }

}
