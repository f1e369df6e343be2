/*
 * Binds the record detail layout by mapping its 29 views into slots and handing them to the base
 * class fields. Slot 0 is the root detail layout. Slots 1 to 17 hold the heart section container
 * followed by heading and value pairs, and slots 18 to 28 hold the lung section laid out the same
 * way. Nothing is observed and no variables exist, so the only state is one dirty bit.
 */
package at.csd.emurmuru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import at.csd.emurmuru.R;

public class RecordLungBinding extends RecordBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each heading id takes the slot just before its value; for example, rec_HrHead is 4 and
    // rec_Hr is 5. The root is slot 0 and has no id entry.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.heart_main_rl, 1);
    sViewsWithIds.put(R.id.rec_patientAgeHead, 2);
    sViewsWithIds.put(R.id.rec_patientAge, 3);
    sViewsWithIds.put(R.id.rec_HrHead, 4);
    sViewsWithIds.put(R.id.rec_Hr, 5);
    sViewsWithIds.put(R.id.rec_LocationHead, 6);
    sViewsWithIds.put(R.id.rec_Location, 7);
    sViewsWithIds.put(R.id.rec_ClassificationHead, 8);
    sViewsWithIds.put(R.id.rec_Classification, 9);
    sViewsWithIds.put(R.id.rec_TypeHead, 10);
    sViewsWithIds.put(R.id.rec_Type, 11);
    sViewsWithIds.put(R.id.rec_GradingHead, 12);
    sViewsWithIds.put(R.id.rec_Grading, 13);
    sViewsWithIds.put(R.id.rec_OtherHead, 14);
    sViewsWithIds.put(R.id.rec_Other, 15);
    sViewsWithIds.put(R.id.rec_BreathSoundsHead, 16);
    sViewsWithIds.put(R.id.rec_BreathSounds, 17);
    sViewsWithIds.put(R.id.lung_main_rl, 18);
    sViewsWithIds.put(R.id.rec_lung_patientAgeHead, 19);
    sViewsWithIds.put(R.id.rec_lung_patientAge, 20);
    sViewsWithIds.put(R.id.rec_lung_weightHead, 21);
    sViewsWithIds.put(R.id.rec_lung_weight, 22);
    sViewsWithIds.put(R.id.rec_lung_RRHead, 23);
    sViewsWithIds.put(R.id.rec_lung_RR, 24);
    sViewsWithIds.put(R.id.rec_lung_DiagnosisHead, 25);
    sViewsWithIds.put(R.id.rec_lung_Diagnosis, 26);
    sViewsWithIds.put(R.id.rec_lung_descriptionHead, 27);
    sViewsWithIds.put(R.id.rec_lung_description, 28);
  }
  /**
   * Starts at -1 until invalidateAll narrows it to 0x1. executeBindings has nothing to bind and
   * only clears it.
   */
  private long dirtyFlags = -1L;

  public RecordLungBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 29 is the slot count: the root plus the 28 views with ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }
  private RecordLungBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, so each one is looked up by its
    // id's slot. For example, the ninth argument, rec_Hr, takes slot 5, and the sixteenth,
    // rec_lung_DiagnosisHead, takes slot 25.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[18]
        , (TextView) bindings[17]
        , (TextView) bindings[16]
        , (TextView) bindings[9]
        , (TextView) bindings[8]
        , (TextView) bindings[13]
        , (TextView) bindings[12]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        , (TextView) bindings[28]
        , (TextView) bindings[27]
        , (TextView) bindings[26]
        , (TextView) bindings[25]
        , (TextView) bindings[20]
        , (TextView) bindings[19]
        , (TextView) bindings[24]
        , (TextView) bindings[23]
        , (TextView) bindings[22]
        , (TextView) bindings[21]
        , (TextView) bindings[15]
        , (TextView) bindings[14]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[11]
        , (TextView) bindings[10]
        );
    // The root view is slot 0, which the base class holds as rec_detailView.
    this.rec_detailView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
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
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no field change can mark this binding dirty.
    return false;
  }
}
