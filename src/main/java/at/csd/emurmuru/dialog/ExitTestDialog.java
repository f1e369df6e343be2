/*
 * Asks whether to leave the test and, on confirmation, posts a BooleanHolder holding true to the
 * application's event bus before closing. The negative button (dialog_exit_test_bt2) only
 * dismisses, while the positive one (dialog_exit_test_bt1) sends the event. A receiver on the bus
 * must tell this true event apart from the false one that EndTestDialog posts.
 */
package at.csd.emurmuru.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.events.BooleanHolder;

public class ExitTestDialog extends DialogFragment {
    public static ExitTestDialog newInstance() {
        return new ExitTestDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.dialog_exit_test_q))
                .setNegativeButton(R.string.dialog_exit_test_bt2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Declining posts nothing and only closes the dialog.
                        dismiss();
                    }
                })
                .setPositiveButton(R.string.dialog_exit_test_bt1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Posts BooleanHolder(true). EndTestDialog posts false for its confirming
                        // button. When getActivity() is null nothing is posted.
                        if (getActivity() != null) {
                            ((EMurmurUApp)getActivity().getApplication()).getEventBus().post(new BooleanHolder(true));
                        }
                        // Closing comes last, so the post above can still reach the activity.
                        dismiss();
                    }
                });
        return builder.create();
    }
}
