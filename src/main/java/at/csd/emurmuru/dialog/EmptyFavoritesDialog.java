package at.csd.emurmuru.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.csd.emurmuru.R;

/**
 * Built with the androidx.appcompat AlertDialog builder, unlike the dialogs using
 * android.app.AlertDialog.
 */
public class EmptyFavoritesDialog extends DialogFragment {

    public static EmptyFavoritesDialog newInstance() {
        return new EmptyFavoritesDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.favorites_empty_favorites_title);
        builder.setMessage(R.string.favorites_empty_favorites_message);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
            }
        });

        return builder.create();
    }

    @Override
    // when dialog is closed, notify activity
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener is looked up on the result of getActivity(), not on a Fragment. If it does not
        // implement EmptyFavoritesListener, no callback is made.
        if(getActivity() != null && getActivity() instanceof EmptyFavoritesListener) {
            ((EmptyFavoritesListener)getActivity()).onEmptyFavoritesDialogDismissed();
        }
    }

    public interface EmptyFavoritesListener{
        void onEmptyFavoritesDialogDismissed();
    }

}
