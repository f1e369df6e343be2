/*
 * Exposes the main layout's root constraint layout. The content container and the bottom
 * navigation view are accepted by the constructor but not kept as fields.
 */
package at.csd.emurmuru.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class MainBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout main_cl;

  protected MainBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout main_cl, ConstraintLayout content, BottomNavigationView navigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.main_cl = main_cl;
  }
}
