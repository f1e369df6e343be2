/*
 * Assigns the five views WebViewFragment uses, including the headings_rl container, by id when
 * ButterKnife.bind runs, and sets them back to null on unbind. Each lookup fails if its view is
 * missing or has another type, and its message names the field. unbind clears target first, so a
 * second call throws IllegalStateException.
 */
package at.csd.emurmuru.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.csd.emurmuru.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    // Assigned from here, so these fields in WebViewFragment cannot be private.
    target.headings_rl = Utils.findRequiredViewAsType(source, R.id.headings_rl, "field 'headings_rl'", RelativeLayout.class);
    target.heading_1_tv = Utils.findRequiredViewAsType(source, R.id.heading_1_tv, "field 'heading_1_tv'", TextView.class);
    target.heading_2_tv = Utils.findRequiredViewAsType(source, R.id.heading_2_tv, "field 'heading_2_tv'", TextView.class);
    target.main_wv = Utils.findRequiredViewAsType(source, R.id.main_wv, "field 'main_wv'", WebView.class);
    target.load_pb = Utils.findRequiredViewAsType(source, R.id.load_pb, "field 'load_pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headings_rl = null;
    target.heading_1_tv = null;
    target.heading_2_tv = null;
    target.main_wv = null;
    target.load_pb = null;
  }
}
