/*
 * Assigns the four views of WebLinksFragment by id when ButterKnife.bind is called, and clears
 * them on unbind. findRequiredViewAsType fails if a view is missing or has another type, and its
 * message names the field. unbind may run only once, because it sets target to null and a second
 * call throws.
 */
package at.csd.emurmuru.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.csd.emurmuru.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebLinksFragment_ViewBinding implements Unbinder {
  private WebLinksFragment target;

  public WebLinksFragment_ViewBinding(WebLinksFragment target, View source) {
    this.target = target;

    // Assigned from here, so these fields in WebLinksFragment cannot be private.
    target.heading_1_tv = Utils.findRequiredViewAsType(source, R.id.heading_1_tv, "field 'heading_1_tv'", TextView.class);
    target.heading_2_tv = Utils.findRequiredViewAsType(source, R.id.heading_2_tv, "field 'heading_2_tv'", TextView.class);
    target.main_wv = Utils.findRequiredViewAsType(source, R.id.main_wv, "field 'main_wv'", WebView.class);
    target.load_pb = Utils.findRequiredViewAsType(source, R.id.load_pb, "field 'load_pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebLinksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading_1_tv = null;
    target.heading_2_tv = null;
    target.main_wv = null;
    target.load_pb = null;
  }
}
