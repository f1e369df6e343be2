/*
 * Displays a plain alert with an optional title and a message passed in through the fragment
 * arguments, closed by a single OK button. newInstance stores the strings under "text" and
 * "title", and onCreateDialog reads them back by those keys.
 */
package at.csd.emurmuru.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import at.csd.emurmuru.R;

public class MessageDialog extends DialogFragment {
    public static MessageDialog newInstance(String title, String message) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("text", message);
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments().getString("text", "");
        String title = getArguments().getString("title", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null title is already turned into "" by getString's default, so a missing or empty
        // title leaves the dialog without a title.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dismiss();
                    }
                });
        return builder.create();
    }
}
