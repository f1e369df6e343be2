/*
 * ButterKnife binding for TeachingActivity. After the base activity bindings, it finds six
 * required views, the sharing and test controls, and assigns them to the activity's fields. No
 * listeners are attached. unbind nulls those fields before unbinding the base.
 */
package at.csd.emurmuru;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import at.csd.emurmuru.di.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class TeachingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TeachingActivity target;

  public TeachingActivity_ViewBinding(TeachingActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has another
    // type, so the layout must contain all six views.
    target.share_tv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'share_tv'", TextView.class);
    target.share_pb = Utils.findRequiredViewAsType(source, R.id.share_pb, "field 'share_pb'", ProgressBar.class);
    target.stopsharing_tv = Utils.findRequiredViewAsType(source, R.id.stopsharing_tv, "field 'stopsharing_tv'", TextView.class);
    target.starttest_tv = Utils.findRequiredViewAsType(source, R.id.starttest_tv, "field 'starttest_tv'", TextView.class);
    target.terminatetest_cl = Utils.findRequiredViewAsType(source, R.id.terminatetest_cl, "field 'terminatetest_cl'", ConstraintLayout.class);
    target.terminatetest_tv = Utils.findRequiredViewAsType(source, R.id.terminatetest_tv, "field 'terminatetest_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    TeachingActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share_tv = null;
    target.share_pb = null;
    target.stopsharing_tv = null;
    target.starttest_tv = null;
    target.terminatetest_cl = null;
    target.terminatetest_tv = null;

    super.unbind();
  }
}
