/*
 * Holds typed references to a record detail layout that is split into a heart section and a lung
 * section, each a RelativeLayout of value text views. Every value view has a matching heading view
 * passed to the constructor. Only the value views, the two section containers and the root detail
 * layout are kept as fields.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RecordBaseBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout heart_main_rl;
  @NonNull
  public final RelativeLayout lung_main_rl;
  @NonNull
  public final TextView rec_patientAge;
  @NonNull
  public final TextView rec_Hr;
  @NonNull
  public final TextView rec_Location;
  @NonNull
  public final TextView rec_Classification;
  @NonNull
  public final TextView rec_Type;
  @NonNull
  public final TextView rec_Grading;
  @NonNull
  public final TextView rec_Other;
  @NonNull
  public final TextView rec_BreathSounds;
  @NonNull
  public final TextView rec_lung_patientAge;
  @NonNull
  public final TextView rec_lung_weight;
  @NonNull
  public final TextView rec_lung_RR;
  @NonNull
  public final TextView rec_lung_Diagnosis;
  /**
   * This is the layout's root; the subclass shown passes slot 0 here.
   */
  @NonNull
  public final LinearLayout rec_detailView;
  @NonNull
  public final TextView rec_lung_description;

  /**
   * For each item the parameters come as a value view followed by its heading view, so any
   * subclass must pass them in exactly this order. Swapping two TextView arguments still compiles
   * but binds the wrong views.
   */
  protected RecordBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout heart_main_rl, RelativeLayout lung_main_rl,
      TextView rec_BreathSounds, TextView rec_BreathSoundsHead,
      TextView rec_Classification, TextView rec_ClassificationHead,
      TextView rec_Grading, TextView rec_GradingHead,
      TextView rec_Hr, TextView rec_HrHead,
      TextView rec_Location, TextView rec_LocationHead,
      TextView rec_lung_description, TextView rec_lung_descriptionHead,
      TextView rec_lung_Diagnosis, TextView rec_lung_DiagnosisHead,
      TextView rec_lung_patientAge, TextView rec_lung_patientAgeHead,
      TextView rec_lung_RR, TextView rec_lung_RRHead,
      TextView rec_lung_weight, TextView rec_lung_weightHead,
      TextView rec_Other, TextView rec_OtherHead,
      TextView rec_patientAge, TextView rec_patientAgeHead,
      LinearLayout rec_detailView, TextView rec_Type, TextView rec_TypeHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.heart_main_rl = heart_main_rl;
    this.lung_main_rl = lung_main_rl;
    this.rec_patientAge = rec_patientAge;
    this.rec_Hr = rec_Hr;
    this.rec_Location = rec_Location;
    this.rec_Classification = rec_Classification;
    this.rec_Type = rec_Type;
    this.rec_Grading = rec_Grading;
    this.rec_Other = rec_Other;
    this.rec_BreathSounds = rec_BreathSounds;
    this.rec_lung_patientAge = rec_lung_patientAge;
    this.rec_lung_weight = rec_lung_weight;
    this.rec_lung_RR = rec_lung_RR;
    this.rec_lung_Diagnosis = rec_lung_Diagnosis;
    this.rec_detailView = rec_detailView;
    this.rec_lung_description = rec_lung_description;
  }
}
