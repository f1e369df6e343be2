/*
 * Shows a titled confirmation that the password changed and tells the parent fragment when it
 * closes. OK only calls dismiss(). The callback to PasswordChangedListener happens in onDismiss,
 * so it fires after the dialog is gone. The dialog must be shown from a fragment's child fragment
 * manager, with that fragment implementing the interface, for the callback to be delivered.
 */
package at.csd.emurmuru.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import at.csd.emurmuru.R;

public class PasswordChangedDialog extends DialogFragment {
    public static PasswordChangedDialog newInstance() {
        return new PasswordChangedDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.login_Password_changed);
        builder.setMessage(R.string.login_Your_password_changed_successfully)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    // Closing here leads into onDismiss, which is where the parent is told.
                    dismiss();
                }
                });
        return builder.create();
    }

    @Override
    // when dialog is closed, notify fragment
    public void onDismiss(DialogInterface dialog) {
        // super.onDismiss runs before the callback, so DialogFragment's own closing work is done
        // first.
        super.onDismiss(dialog);
        // Only a Fragment from getParentFragment() that implements PasswordChangedListener is told. Otherwise the
        // dismiss has no side effect here.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof PasswordChangedListener) {
            ((PasswordChangedListener) fragment).onPasswordChangedDialogDismissed();
        }
    }

    public interface PasswordChangedListener {
        void onPasswordChangedDialogDismissed();
    }
}
