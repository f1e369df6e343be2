/*
 * Shows a one-button alert confirming that the account changed and reports its closing to the
 * hosting fragment. The OK button only dismisses. The notification happens in onDismiss, so the
 * parent fragment's onAccountChangedDialogDismissed runs after the dialog closes. The dialog must
 * be shown as a child of a fragment that implements AccountChangedListener for that callback to
 * arrive.
 */
package at.csd.emurmuru.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import at.csd.emurmuru.R;

public class AccountChangedDialog extends DialogFragment {
    public static AccountChangedDialog newInstance() {
        return new AccountChangedDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.login_Your_account_changed_successfully)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // This only closes the dialog. The listener call comes from onDismiss, not
                        // from this click.
                        dismiss();
                    }
                });
        return builder.create();
    }

    @Override
    // when dialog is closed, notify fragment
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a Fragment from getParentFragment() that implements AccountChangedListener gets the callback.
        // Otherwise the dismiss causes nothing here.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof AccountChangedListener) {
            ((AccountChangedListener) fragment).onAccountChangedDialogDismissed();
        }
    }

    public interface AccountChangedListener {
        void onAccountChangedDialogDismissed();
    }
}
