package at.csd.emurmuru.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.events.VisibilityFlag;

import com.google.firebase.auth.FirebaseAuth;

public class LogoutDialog extends DialogFragment {
    public static LogoutDialog newInstance() {
        return new LogoutDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Only Yes has side effects. No just runs dismiss() and posts nothing.
        builder.setMessage(getString(R.string.dialog_logout))
                .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Order is the FirebaseAuth call, then the VisibilityFlag post, then dismiss().
                        // The post is skipped when getActivity() is null, but the FirebaseAuth call is not.
                        if (FirebaseAuth.getInstance() != null) {
                            FirebaseAuth.getInstance().signOut();
                        }
                        if (getActivity() != null) {
                            ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new VisibilityFlag());
                        }
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dismiss();
                    }
                });
        return builder.create();
    }
}
