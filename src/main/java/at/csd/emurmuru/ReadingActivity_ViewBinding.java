/*
 * ButterKnife binding for ReadingActivity that adds only a debounced click on the logo, which
 * calls logoClicked(), on top of the base activity bindings. unbind removes that listener and then
 * unbinds the base; calling it twice throws.
 */
package at.csd.emurmuru;

import android.view.View;

import at.csd.emurmuru.di.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReadingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReadingActivity target;

  private View logoView;

  public ReadingActivity_ViewBinding(final ReadingActivity target, View source) {
    super(target, source);

    this.target = target;

    logoView = Utils.findRequiredView(source, R.id.eMurmurPrimer_logo_iv, "method 'logoClicked'");
    logoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    logoView.setOnClickListener(null);
    logoView = null;

    super.unbind();
  }
}
