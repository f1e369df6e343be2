/*
 * Receives the result of the close-classroom request started by ClassRoomDialogFrag.closeClassroom
 * and reports back to the dialog that created it. It keeps the dialog, the attempt number and the
 * classroom id, so TokenRefreshListener can resend the same close after a forced Firebase ID-token
 * refresh. The refreshed token is written to the "DATASTORE" preferences under "AUTH_token", and
 * then closeClassroom is called with attempt + 1. Starting at 1, this allows at most three
 * requests before the user is signed out.
 */
package at.csd.emurmuru.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import at.csd.emurmuru.api.ErrorCodeParser;
import at.csd.emurmuru.data.pojo.ClassroomID_POJO;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

import io.reactivex.rxjava3.observers.DisposableObserver;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Every outcome ends in dialog.onCloseFinished, including success. The only exception is a 401 with
 * code 1002 or 1006, which refreshes the token and retries.
 */
class CloseObserver extends DisposableObserver<ClassroomID_POJO> {

    final ClassRoomDialogFrag dialog;
    final int attempt;
    final String classroomId;

    CloseObserver(final ClassRoomDialogFrag dialog,
                         final int attempt,
                         final String classroomId) {
        this.dialog = dialog;
        this.attempt = attempt;
        this.classroomId = classroomId;
    }

    @Override
    public void onNext(ClassroomID_POJO jsonResponse) {
        // Any emitted response counts as success; its content is not read.
        dialog.onCloseFinished();
    }

    @Override
    public void onError(Throwable error) {
        if (error instanceof HttpException) {
            final HttpException httpError = (HttpException) error;
            final Response<?> response = httpError.response();
            final int responseCode = ErrorCodeParser.parseResponseReturnCode(response);
            // authentication required
            if (httpError.code() == 401) {
                // Only these two codes trigger a refresh. Any other 401 ends the close like any
                // other error.
                if ((responseCode == 1002) ||
                        (responseCode == 1006)) {
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    if ((mAuth != null) && (mAuth.getCurrentUser() != null)) {
                        // getIdToken(true) forces a new token instead of returning a cached one.
                        mAuth.getCurrentUser().getIdToken(true)
                                .addOnCompleteListener(new CloseObserver.TokenRefreshListener(this));
                    }
                } else {
                    dialog.onCloseFinished();
                }
            } else {
                dialog.onCloseFinished();
            }
        } else {
            dialog.onCloseFinished();
        }
    }

    @Override
    public void onComplete() {
    }

    static class TokenRefreshListener implements OnCompleteListener<GetTokenResult> {

        final CloseObserver observer;

        TokenRefreshListener(CloseObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onComplete(Task<GetTokenResult> task) {
            // On success, store the Firebase Token
            if (task.isSuccessful()) {
                String idToken = task.getResult().getToken();
                // The fresh token replaces "AUTH_token" before the
                // retry is sent.
                final SharedPreferences sharedPreferences = observer.dialog.getContext().getSharedPreferences(
                        "DATASTORE", Context.MODE_PRIVATE);
                sharedPreferences.edit().putString("AUTH_token", idToken).apply();
                // Example: attempt 1 fails with 401/1002, the refresh succeeds, and closeClassroom
                // runs as attempt 2. If attempt 3 fails the same way, this branch signs the user
                // out instead of sending a fourth request.
                if (observer.attempt < 3) {
                    observer.dialog.closeClassroom(observer.classroomId, observer.attempt + 1);
                } else {
                    if (FirebaseAuth.getInstance() != null) {
                        FirebaseAuth.getInstance().signOut();
                    }
                    observer.dialog.onCloseFinished();
                }
            } else {
                // A failed refresh also signs the user out and ends the close.
                if (FirebaseAuth.getInstance() != null) {
                    FirebaseAuth.getInstance().signOut();
                }
                observer.dialog.onCloseFinished();
            }
        }

    }

}
