/*
 * ButterKnife view binding for MainActivity. The constructor finds the bottom navigation, the logo
 * and the back-arrow image in the source view and assigns them to the activity's fields. It also
 * wires a debounced click on the back arrow to toolbar_back_email_iv(). unbind reverses this, then
 * lets the base binding release its own views.
 */
package at.csd.emurmuru;

import android.view.View;
import android.widget.ImageView;

import at.csd.emurmuru.di.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  private View toolbarBackEmailView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    target.eMurmurPrimer_logo_iv = Utils.findRequiredViewAsType(source, R.id.eMurmurPrimer_logo_iv, "field 'eMurmurPrimer_logo_iv'", ImageView.class);
    // This view is both stored in a field and given a click listener, so it is also kept in
    // toolbarBackEmailView for unbind to detach the listener.
    View view = Utils.findRequiredView(source, R.id.toolbar_back_email_iv, "field 'toolbar_back_email_iv' and method 'toolbar_back_email_iv'");
    target.toolbar_back_email_iv = Utils.castView(view, R.id.toolbar_back_email_iv, "field 'toolbar_back_email_iv'", ImageView.class);
    toolbarBackEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toolbar_back_email_iv();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation = null;
    target.eMurmurPrimer_logo_iv = null;
    target.toolbar_back_email_iv = null;

    toolbarBackEmailView.setOnClickListener(null);
    toolbarBackEmailView = null;

    super.unbind();
  }
}
