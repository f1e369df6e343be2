/*
 * Asks whether to end the running test and sends the choice on the application's event bus.
 * Choosing End posts a BooleanHolder holding false through EMurmurUApp's event bus and then
 * dismisses. The other button posts nothing. Subscribers on that bus decide what ending the test
 * means, so the false value is the only contract this dialog keeps with them.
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

public class EndTestDialog extends DialogFragment {
    public static EndTestDialog newInstance() {
        return new EndTestDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The positive button is labelled Cancel and only runs dismiss(). Ending the test is the
        // negative button.
        builder.setMessage(getString(R.string.dialog_Do_you_want_to_end_test))
                .setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.dialog_end, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // When getActivity() is null nothing is posted, but dismiss() still runs.
                        if (getActivity() != null) {
                            ((EMurmurUApp)getActivity().getApplication()).getEventBus().post(new BooleanHolder(false));
                        }
                        // dismiss() comes after the post, so getActivity() is still available when
                        // the event is sent.
                        dismiss();
                    }
                });
        return builder.create();
    }
}
