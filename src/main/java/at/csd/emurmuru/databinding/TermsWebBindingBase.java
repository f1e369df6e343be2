/*
 * Base class for the terms binding. It keeps public references to the accept and decline texts,
 * the web view, the progress bar and the included heading binding, which it registers as a child
 * binding.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TermsWebBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView acceptTv;
    @NonNull
    public final TextView declineTv;
    @NonNull
    public final HeadingTopBindingBase headingTop;
    @NonNull
    public final WebView mainWebView;
    @NonNull
    public final ProgressBar termsWebProgress;

    /**
     * The subclass passes the slots in exactly this parameter order; for example, rootWebsite
     * receives slot 4, the view with id linearLayout.
     */
    protected TermsWebBindingBase(final Object bindingComponent, final View root, final int localFieldCount, @NonNull final TextView acceptTv, @NonNull final TextView declineTv, @NonNull final HeadingTopBindingBase headingTop, @NonNull final LinearLayout rootWebsite, @NonNull final WebView mainWebView, @NonNull final ProgressBar termsWebProgress) {
        super(bindingComponent, root, localFieldCount);
        this.acceptTv = acceptTv;
        this.declineTv = declineTv;
        this.headingTop = headingTop;
        // This reads the field just assigned, so it must stay after that assignment.
        this.setContainedBinding(this.headingTop);
        this.mainWebView = mainWebView;
        this.termsWebProgress = termsWebProgress;
    }
}
