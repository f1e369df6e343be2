/*
 * Holds typed references to the terms screen: the accept and decline text views, a WebView for the
 * terms content, its progress bar and the included heading binding. The button-row LinearLayout is
 * passed in but not kept.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TermsBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView accept_tv;
  @NonNull
  public final TextView decline_tv;
  @NonNull
  public final HeadingTopBindingBase headingInclude;
  @NonNull
  public final WebView main_wv;
  @NonNull
  public final ProgressBar terms_web_pb;

  protected TermsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accept_tv, TextView decline_tv, HeadingTopBindingBase headingInclude,
      LinearLayout linearLayout, WebView main_wv, ProgressBar terms_web_pb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accept_tv = accept_tv;
    this.decline_tv = decline_tv;
    this.headingInclude = headingInclude;
    // Ties the heading binding to this one as its container, so it is rebound along with this
    // binding.
    setContainedBinding(this.headingInclude);
    this.main_wv = main_wv;
    this.terms_web_pb = terms_web_pb;
  }
}
