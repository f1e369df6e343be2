/*
 * Tells the user there is no network and offers Retry or Close. The caller picks the listener
 * through newInstance's fromActivity flag and hands over the work to repeat with setRetryAction.
 * On Retry, the matching host, either the activity or the parent fragment, receives that Runnable
 * through RetryListener.onRetry. Close, and Retry without a listening host, simply dismiss.
 */
package at.csd.emurmuru.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import at.csd.emurmuru.R;

public class NoNetworkDialog extends DialogFragment {
    /**
     * Set only through setRetryAction and held in this instance, not in the arguments Bundle, so
     * it is not part of what newInstance stores.
     */
    Runnable retryAction;

    public static NoNetworkDialog newInstance(boolean fromActivity) {
        NoNetworkDialog dialog = new NoNetworkDialog();
        Bundle args = new Bundle();
        args.putBoolean("isFromActivity", fromActivity);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * dismiss() runs whether or not a listener was found.
     */
    private void notifyActivityRetry() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof RetryListener && retryAction != null) {
                ((RetryListener) activity).onRetry(retryAction);
        }
        dismiss();
    }

    /**
     * Unlike the activity path, this passes retryAction on even when it is null.
     */
    private void notifyFragmentRetry() {
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof RetryListener) {
            ((RetryListener) fragment).onRetry(retryAction);
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Defaults to true, so an instance created without the flag notifies the activity.
        final boolean isFromActivity = getArguments().getBoolean("isFromActivity", true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.no_network_info_text);
        builder.setPositiveButton(R.string.no_network_info_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if(isFromActivity) {
                    notifyActivityRetry();
                } else {
                    notifyFragmentRetry();
                }
            }
        });
        builder.setNegativeButton(R.string.btn_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
            }
        });

        return builder.create();
    }

    public void setRetryAction(Runnable action) {
        retryAction = action;
    }

    public interface RetryListener {
        void onRetry(Runnable retry);
    }

}
