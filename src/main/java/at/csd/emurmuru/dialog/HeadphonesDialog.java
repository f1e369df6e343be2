/*
 * Shows a custom layout advising headphone use, with a checkbox that records in SharedPreferences
 * whether the advice should appear again. Each checkbox tap writes the inverse of its checked
 * state to the SHOW_USE_HEADPHONES_AGAIN flag in the DATASTORE file. The dialog itself never reads
 * that flag. Closing goes through a TextView in the layout rather than a builder button.
 */
package at.csd.emurmuru.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.csd.emurmuru.R;

public class HeadphonesDialog extends DialogFragment {
    public static HeadphonesDialog newInstance() {
        return new HeadphonesDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the AlertDialog hosts the view once setView runs.
        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_use_headphones, null);
        CheckBox headphonesCheckBox = (CheckBox) layoutView.findViewById(R.id.duh_cb);
        TextView closeButton = (TextView) layoutView.findViewById(R.id.btn_close);
        // The preference is rewritten on every tap while getActivity() is non-null, so it follows the latest
        // checkbox state.
        headphonesCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // "DATASTORE" and "SHOW_USE_HEADPHONES_AGAIN" must match wherever this
                    // preference is read.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("DATASTORE", Context.MODE_PRIVATE).edit();
                    // Checked means do not show again, so a checked box stores false and an
                    // unchecked one stores true.
                    if (headphonesCheckBox.isChecked()) {
                        editor.putBoolean("SHOW_USE_HEADPHONES_AGAIN", false);
                    } else {
                        editor.putBoolean("SHOW_USE_HEADPHONES_AGAIN", true);
                    }
                    // apply() writes asynchronously, so the click handler does not wait on
                    // storage.
                    editor.apply();
                }
            }
        });

        // The close control is a plain view in the layout, so it needs its own listener calling
        // dismiss().
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        alertDialogBuilder.setView(layoutView);
        return alertDialogBuilder.create();
    }
}
