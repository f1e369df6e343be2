/*
 * Builds the consent screen binding from an inflated view tree. mapBindings walks the tree once
 * into a 10-slot array, and the private constructor casts each slot into the base class fields.
 * The included heading layout is the single observed field: a change in it sets dirty bit 0x1, and
 * invalidateAll sets 0x2. executeBindings clears both flags and then rebinds the heading. No
 * variables are declared, so the heading is the only thing rebound.
 */
package at.csd.emurmuru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import at.csd.emurmuru.R;

public class ConsentBinding extends ConsentBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ten slots: 0 is the root, 1 the content layout, 3 the included heading, and 2 and 4 to 9 the
    // views listed by id below.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    // Slot 0's layout includes heading_top, and its binding goes into slot 3.
    sIncludes.setIncludes(0, new String[] {"heading_top"}, new int[] {3}, new int[] {R.layout.heading_top});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.powere, 2);
    sViewsWithIds.put(R.id.imageView2, 4);
    sViewsWithIds.put(R.id.title_tv, 5);
    sViewsWithIds.put(R.id.main_text_tv, 6);
    sViewsWithIds.put(R.id.linearLayout, 7);
    sViewsWithIds.put(R.id.decline_tv, 8);
    sViewsWithIds.put(R.id.accept_tv, 9);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;
  /**
   * Starts at -1 with all bits dirty, until the constructor's invalidateAll narrows it to 0x2.
   */
  private long dirtyFlags = -1L;

  public ConsentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ConsentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 1 because the heading binding is watched as field 0. Arguments
    // follow the base constructor's parameter order, not slot order; for example, accept_tv is
    // slot 9 but comes first.
    super(bindingComponent, root, 1
        , (TextView) bindings[9]
        , (TextView) bindings[8]
        , (HeadingTopBindingBase) bindings[3]
        , (ImageView) bindings[4]
        , (LinearLayout) bindings[7]
        , (LinearLayout) bindings[1]
        , (TextView) bindings[6]
        , (View) bindings[2]
        , (TextView) bindings[5]
        );
    this.contentLayout.setTag(null);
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
    // Flags are cleared under the lock before the heading runs. A heading change that arrives
    // during this bind therefore sets a bit again and is not lost.
    ViewDataBinding.executeBindingsOn(headingInclude);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included heading counts as pending here too.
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
