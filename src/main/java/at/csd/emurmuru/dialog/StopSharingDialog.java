/*
 * Asks whether to stop sharing with the class and offers Resume or Stop Sharing. Resume is the
 * positive button and only closes. Stop Sharing, the negative button, reaches the event bus and
 * then closes. The dialog holds no state and does nothing on dismissal itself.
 */
package at.csd.emurmuru.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.events.ErrorState;

public class StopSharingDialog extends DialogFragment {
    public static StopSharingDialog newInstance() {
        return new StopSharingDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.dialog_stop_sharing_with_class))
                .setPositiveButton(R.string.dialog_Resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Resume sends no event. Only the Stop Sharing handler touches the event
                        // bus.
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.dialog_Stop_Sharing, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Stopping is signalled by posting an ErrorState. When getActivity() is null nothing
                        // is posted, but dismiss() still runs.
                        if (getActivity() != null) {
                            ((EMurmurUApp)getActivity().getApplication()).getEventBus().post(new ErrorState());
                        }
                        // dismiss() runs after the post, so getActivity() is still available when
                        // the event is sent.
                        dismiss();
                    }
                });
        return builder.create();
    }
}
