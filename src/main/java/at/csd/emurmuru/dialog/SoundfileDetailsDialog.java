/*
 * Shows the recording details of a Soundfile in a data-bound layout, with one panel for heart
 * sounds and another for lung sounds. newInstance serialises the Soundfile to JSON in the
 * arguments, and onCreateDialog parses it back into a new object. Most fields fall back to the
 * rec_spec_n_a text when they are missing, empty or negative. FormatHelper and SoundInfoFormatter
 * turn raw values into display text. Tapping heading5Tv closes the dialog.
 */
package at.csd.emurmuru.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import at.csd.emurmuru.R;
import at.csd.emurmuru.databinding.RecSpecDialogBindingBase;
import at.csd.emurmuru.helper.FormatHelper;
import at.csd.emurmuru.helper.SoundInfoFormatter;
import at.csd.emurmuru.state.Soundfile;

public class SoundfileDetailsDialog extends DialogFragment {
    public static SoundfileDetailsDialog newInstance(Soundfile soundfile) {
        SoundfileDetailsDialog dialog = new SoundfileDetailsDialog();
        Gson gson = new Gson();
        // A null soundfile is stored as an empty string, which the parser below turns into no
        // object, leaving the layout unfilled.
        String jsonSoundfile = "";
        if (soundfile != null) {
            jsonSoundfile = gson.toJson(soundfile);
        }

        Bundle args = new Bundle();
        args.putString("soundfile", jsonSoundfile);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String jsonSoundfile = getArguments().getString("soundfile");
        Soundfile soundfile = null;
        // Parse failures are caught and leave soundfile null, so malformed arguments give an
        // unfilled dialog instead of an exception.
        try {
            soundfile = new Gson().fromJson(jsonSoundfile, Soundfile.class);
        } catch (Exception e) {

        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        RecSpecDialogBindingBase dialogBinding =
                DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                        R.layout.dialog_rec_spec, null, false);

        // When no soundfile is available, the inflated layout is shown as is and heading5Tv gets
        // no click listener.
        if (soundfile != null) {

            // Sound type 0 selects the heart panel, and every other value shows the lung panel.
            if (soundfile.getSoundType() == 0) {
                dialogBinding.recSpec.heart_main_rl.setVisibility(View.VISIBLE);
                dialogBinding.recSpec.lung_main_rl.setVisibility(View.GONE);
                // A negative age marks an unknown value. Zero is a valid age and is formatted.
                if (soundfile.getPatientAge() >= 0) {
                    String age = FormatHelper.formatAge(getActivity(), soundfile.getPatientAge(),
                            " ");
                    dialogBinding.recSpec.rec_patientAge.setText(age);
                } else {
                    dialogBinding.recSpec.rec_patientAge.setText(getContext().getString(R.string.rec_spec_n_a));
                }
                dialogBinding.recSpec.rec_Hr.setText(getContext().getString(R.string.sound_age_heartrate2,
                        soundfile.getHeartRate()));

                if (soundfile.getLocation() != null && !soundfile.getLocation().isEmpty()) {
                    dialogBinding.recSpec.rec_Location.setText(soundfile.getLocation());
                } else {
                    dialogBinding.recSpec.rec_Location.setText(getActivity().getString(R.string.rec_spec_n_a));
                }

                if (soundfile.getType() != null && !soundfile.getType().isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(FormatHelper.capitalize(soundfile.getType()));
                    // The stored type is compared with localized strings, so the AHA class line is
                    // added only when the type text equals one of these resources exactly. A
                    // pathologic murmur gets class I, and no murmur and innocent murmur get class
                    // III. Any other type shows just its capitalized text.
                    if (soundfile.getType().equals(getString(R.string.rec_spec_pathologic_murmur))) {
                        sb.append("<br/>");
                        sb.append(getString(R.string.rec_spec_aha_class_I));
                    } else if (soundfile.getType().equals(getString(R.string.rec_spec_no_murmur))) {
                        sb.append("<br/>");
                        sb.append(getString(R.string.rec_spec_aha_class_III));
                    } else if (soundfile.getType().equals(getString(R.string.rec_spec_innocent_murmur))) {
                        sb.append("<br/>");
                        sb.append(getString(R.string.rec_spec_aha_class_III));
                    }
                    // Html.fromHtml turns the <br/> into a line break.
                    dialogBinding.recSpec.rec_Type.setText(Html.fromHtml(sb.toString()));
                } else {
                    dialogBinding.recSpec.rec_Type.setText(getString(R.string.rec_spec_n_a));
                }

                if (soundfile.getPathology() != null && !soundfile.getPathology().isEmpty()) {
                    dialogBinding.recSpec.rec_Classification.setText(
                            FormatHelper.capitalize(soundfile.getPathology()));
                } else {
                    dialogBinding.recSpec.rec_Classification.setText(getString(R.string.rec_spec_n_a));
                }

                if (soundfile.getGrading() != null && !soundfile.getGrading().isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    // a grading made of two parts joined by "and" is shown on two lines
                    if (soundfile.getGrading().matches(".*\\band\\b.*")) {
                        String[] grading = soundfile.getGrading().split("\\band\\b", -1);
                        sb.append(FormatHelper.capitalize(grading[0]));
                        sb.append("<br/>");
                        sb.append(FormatHelper.capitalize(grading[1]));
                    } else {
                        sb.append(FormatHelper.capitalize(soundfile.getGrading()));
                    }
                    dialogBinding.recSpec.rec_Grading.setText(Html.fromHtml(sb.toString()));
                } else {
                    dialogBinding.recSpec.rec_Grading.setText(getString(R.string.rec_spec_n_a));
                }

                if (soundfile.getComment() != null && !soundfile.getComment().isEmpty()) {
                    dialogBinding.recSpec.rec_Other.setText(FormatHelper.capitalize(soundfile.getComment()));
                } else {
                    dialogBinding.recSpec.rec_Other.setText(getString(R.string.rec_spec_n_a));
                }

                // Only presence matters here. Any non-empty breathing text shows Audible, and the
                // text itself is not displayed.
                if (soundfile.getBreathing() != null && !soundfile.getBreathing().isEmpty()) {
                    dialogBinding.recSpec.rec_BreathSounds.setText(getString(R.string.rec_spec_Audible));
                } else {
                    dialogBinding.recSpec.rec_BreathSounds.setText(getString(R.string.rec_spec_Not_Audible));
                }
            } else {
                dialogBinding.recSpec.heart_main_rl.setVisibility(View.GONE);
                dialogBinding.recSpec.lung_main_rl.setVisibility(View.VISIBLE);
                if (soundfile.getPatientAge() >= 0) {
                    String age = FormatHelper.formatAge(getActivity(), soundfile.getPatientAge(),
                            " ");
                    dialogBinding.recSpec.rec_lung_patientAge.setText(age);
                } else {
                    dialogBinding.recSpec.rec_lung_patientAge.setText(getContext().getString(R.string.rec_spec_n_a));
                }
                // Weight is taken as pounds and truncated to whole pounds, then divided by 2.20462
                // and truncated again. For example, 50.9 gives 50 lbs and 22 kg, since 50 /
                // 2.20462 = 22.68.
                if (soundfile.getPatientWeight() >= 0) {
                    int weightLBs = (int) soundfile.getPatientWeight();
                    int weightKGs = (int) (weightLBs / 2.20462F);
                    dialogBinding.recSpec.rec_lung_weight.setText(getString(
                            R.string.rec_spec_X_lbs_X_kg, weightLBs, weightKGs));
                } else {
                    dialogBinding.recSpec.rec_lung_weight.setText(getContext().getString(R.string.rec_spec_n_a));
                }
                // The RR row's text, including any fallback, comes entirely from
                // SoundInfoFormatter.
                String rrText = SoundInfoFormatter.getRrText(soundfile, getContext());
                dialogBinding.recSpec.rec_lung_RR.setText(rrText);
                if (soundfile.getPathology() != null && !soundfile.getPathology().isEmpty()) {
                    // Unlike the heart panel, the lung diagnosis and description are shown without
                    // capitalization.
                    dialogBinding.recSpec.rec_lung_Diagnosis.setText(soundfile.getPathology());
                } else {
                    dialogBinding.recSpec.rec_lung_Diagnosis.setText(getContext().getString(R.string.rec_spec_n_a));
                }
                if (soundfile.getComment() != null && !soundfile.getComment().isEmpty()) {
                    dialogBinding.recSpec.rec_lung_description.setText(soundfile.getComment());
                } else {
                    dialogBinding.recSpec.rec_lung_description.setText(getContext().getString(R.string.rec_spec_n_a));
                }
            }

            // No builder buttons are set, so this heading view acts as the close control.
            dialogBinding.heading5Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundfileDetailsDialog.this.dismiss();
                }
            });
        }

        // The root view is set even when soundfile is null, so the dialog opens in every case.
        alertDialogBuilder.setView(dialogBinding.getRoot());
        return alertDialogBuilder.create();
    }
}
