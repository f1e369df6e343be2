/*
 * Binds the terms layout from a 7-slot mapping, with the root RelativeLayout at slot 0 and the
 * included heading at slot 1. The heading is the single observed field: its change sets dirty bit
 * 0x1, and invalidateAll sets 0x2. executeBindings clears both flags and then runs the heading's
 * bindings.
 */
package at.csd.emurmuru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import at.csd.emurmuru.R;

public class TermsBinding extends TermsBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // Slot 0's layout includes heading_top, and its binding goes into slot 1.
    sIncludes.setIncludes(0, new String[] {"heading_top"}, new int[] {1}, new int[] {R.layout.heading_top});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.terms_web_pb, 2);
    sViewsWithIds.put(R.id.main_wv, 3);
    sViewsWithIds.put(R.id.linearLayout, 4);
    sViewsWithIds.put(R.id.decline_tv, 5);
    sViewsWithIds.put(R.id.accept_tv, 6);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;
  private long dirtyFlags = -1L;

  public TermsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private TermsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 1 covers the heading binding. Arguments follow the base parameter
    // order; for example, accept_tv is slot 6 and decline_tv is slot 5.
    super(bindingComponent, root, 1
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (HeadingTopBindingBase) bindings[1]
        , (LinearLayout) bindings[4]
        , (WebView) bindings[3]
        , (ProgressBar) bindings[2]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
    // Own flags are cleared under the lock before the heading binds. A heading change during that
    // bind therefore sets 0x1 again instead of being lost.
    ViewDataBinding.executeBindingsOn(headingInclude);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (headingInclude.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This layout declares no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    // Invalidating also marks the heading dirty, so a full rebind reaches it through
    // executeBindingsOn.
    headingInclude.invalidateAll();
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    headingInclude.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onHeadingChanged((HeadingTopBindingBase) object, fieldId);
    }
    return false;
  }
  private boolean onHeadingChanged(HeadingTopBindingBase Heading, int fieldId) {
    // Only field id 0 of the heading marks this binding dirty; any other id returns false.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
}
