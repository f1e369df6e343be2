/*
 * Receives the result of the create-classroom request from ClassRoomDialogFrag.createClassroom and
 * drives the dialog's create views directly through its package-private fields. On success it
 * shows the new id, hides the spinner and posts NameHolder on the event bus. On failure it maps
 * known pairs of HTTP status and server code to toasts and ends in dialog.onCreateError, which
 * restores the create layout. A 401 with code 1002 or 1006 instead forces a Firebase token
 * refresh, stores the token and resends with attempt + 1, up to attempt 3.
 */
package at.csd.emurmuru.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.api.ErrorCodeParser;
import at.csd.emurmuru.data.pojo.ClassroomID_POJO;
import at.csd.emurmuru.events.NameHolder;
import at.csd.emurmuru.events.VisibilityFlag;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.rxjava3.observers.DisposableObserver;

import retrofit2.HttpException;
import retrofit2.Response;

class CreateObserver extends DisposableObserver<ClassroomID_POJO> {

    final ClassRoomDialogFrag dialog;
    /**
     * 1 for the first request. TokenRefreshListener compares it with 3 to cap the retries.
     */
    final int attempt;
    /**
     * Holds the value passed to createClassroom as email, not a classroom id, so a retry can resend
     * it.
     */
    final String email;

    CreateObserver(final ClassRoomDialogFrag dialog,
                   final int attempt,
                   final String email) {
        this.dialog = dialog;
        this.attempt = attempt;
        this.email =email;
    }

    @Override
    public void onNext(ClassroomID_POJO jsonResponse) {
        timber.log.Timber.i(("Timber createClassroomFunc onNext attempt: ") + attempt);
        try {
            // This runs on the main thread because createClassroom observes on
            // AndroidSchedulers.mainThread().
            dialog.dialog_classroom_id_tv.setText(jsonResponse.classroomID);
            dialog.dialog_classroom_id_tv.setVisibility(View.VISIBLE);
            dialog.createInProgress_pb.setVisibility(View.GONE);

            // btn_ok closes the dialog through onOkClicked, since CREATE and CREATE_SHARE fall
            // through to finishDialog there.
            dialog.btn_ok.setVisibility(View.VISIBLE);

            if (dialog.getActivity() != null) {
                ((EMurmurUApp) dialog.getActivity().getApplication()).getEventBus().post(
                        new NameHolder(jsonResponse.classroomID));
                // Clearing inProgress after NameHolder is posted lets Yes and OK react again.
                dialog.inProgress = false;
                dialog.setCancelable(true);

            }
        } catch (Exception e) {
            // Any exception while updating views or posting is logged to Crashlytics with the
            // response and turned into the normal create-error path.
            FirebaseCrashlytics.getInstance().log("createClassRoom response: " + jsonResponse.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
            dialog.onCreateError();
            dialog.setCancelable(true);
        }
    }

    @Override
    public void onError(Throwable error) {
        // Every branch ends in onCreateError except the token refresh, whose listener calls it
        // when the refresh fails or the attempt cap is reached.
        if (error instanceof HttpException) {
            final HttpException httpError = (HttpException) error;
            final Response<?> response = httpError.response();
            final int responseCode = ErrorCodeParser.parseResponseReturnCode(response);
            // authentication required
            if (httpError.code() == 401) {
                if ((responseCode == 1002) ||
                        (responseCode == 1006)) {
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    if ((mAuth != null) && (mAuth.getCurrentUser() != null)) {
                        mAuth.getCurrentUser().getIdToken(true)
                                .addOnCompleteListener(new CreateObserver.TokenRefreshListener(this));
                    } else {
                        dialog.onCreateError();
                    }
                } else {
                    dialog.onCreateError();
                }
            } else if ((httpError.code() == 400) && (responseCode == 1001)) {
                // The try-again message takes the server code as its format argument, here 1001,
                // so the user sees which case occurred; onCreateError then adds its own generic
                // toast.
                if (dialog.getContext() != null)
                    Toast.makeText(dialog.getContext(),
                            dialog.getString(R.string.error_d_try_again, 1001),
                            Toast.LENGTH_LONG).show();
                dialog.onCreateError();
            } else if ((httpError.code() == 400) && (responseCode == 2002)) {
                if (dialog.getContext() != null)
                    Toast.makeText(dialog.getContext(),
                            dialog.getString(R.string.error_d_try_again, 2002),
                            Toast.LENGTH_LONG).show();
                dialog.onCreateError();
            } else if ((httpError.code() == 409) && (responseCode == 5005)) {
                if (dialog.getContext() != null)
                    Toast.makeText(dialog.getContext(),
                            dialog.getString(R.string.error_Classroom_could_not_be_created),
                            Toast.LENGTH_LONG).show();
                dialog.onCreateError();
            } else if ((httpError.code() == 403) && (responseCode == 1003)) {
                if (dialog.getContext() != null)
                    Toast.makeText(dialog.getContext(),
                            dialog.getString(R.string.error_d_try_again, 1003),
                            Toast.LENGTH_LONG).show();
                // Only the 403/1003 case also posts VisibilityFlag to bus listeners.
                if (dialog.getActivity() != null)
                    ((EMurmurUApp) dialog.getActivity().getApplication()).getEventBus().post(new VisibilityFlag());
                dialog.onCreateError();
            } else {
                dialog.onCreateError();
            }
        } else {
            dialog.onCreateError();
        }
    }

    @Override
    public void onComplete() {
    }

    static class TokenRefreshListener implements OnCompleteListener<GetTokenResult> {

        final CreateObserver observer;

        TokenRefreshListener(CreateObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onComplete(Task<GetTokenResult> task) {
            // On success, store the Firebase Token
            if (task.isSuccessful()) {
                String idToken = task.getResult().getToken();
                // The fresh token is written to "DATASTORE" under "AUTH_token" before the resend,
                // the same place CloseObserver writes it.
                final SharedPreferences sharedPreferences = observer.dialog.getContext().getSharedPreferences(
                        "DATASTORE", Context.MODE_PRIVATE);
                sharedPreferences.edit().putString("AUTH_token", idToken).apply();
                // Example: attempt 2 gets 401/1006, the refresh succeeds, and createClassroom
                // sends attempt 3. A further 401 on attempt 3 lands in onCreateError without a
                // fourth request. Unlike CloseObserver, reaching the cap does not sign the user
                // out.
                if (observer.attempt < 3) {
                    observer.dialog.createClassroom(observer.email, observer.attempt + 1);
                } else {
                    observer.dialog.onCreateError();
                }
            } else {
                // A failed refresh ends the create as an error.
                observer.dialog.onCreateError();
            }
        }

    }

}
