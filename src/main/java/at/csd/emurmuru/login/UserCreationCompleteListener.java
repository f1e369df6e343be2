/*
 * Handles the end of Firebase account creation for CreateAccountFragment, reading and writing the
 * fragment's fields through the UserCreationTask it holds. It always clears loading first. On
 * success it registers the user with the backend and signs the new user out. A collision with the
 * in-use code shows the already-exists message, and a failure that is not a collision shows the
 * creation-failed message. It then completes the shared emitter.
 */
package at.csd.emurmuru.login;

import at.csd.emurmuru.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;

import io.reactivex.rxjava3.core.ObservableEmitter;

class UserCreationCompleteListener implements OnCompleteListener<AuthResult>
{
	/**
	 * Gives access to the fragment and to the e-mail and rowKey that registerUser needs.
	 */
	final UserCreationTask task;
	final ObservableEmitter emitter;

	UserCreationCompleteListener(UserCreationTask task, ObservableEmitter emitter)
	{
		this.task = task;
		this.emitter = emitter;
	}

	@Override
	public void onComplete(Task<AuthResult> task)
	{
		this.task.fragment.viewModel.loading()
				.postValue(false);
		// requestInProgress is cleared first because registerUser returns early while it is set.
		// registerUser runs before firebaseAuth.signOut().
		if (task.isSuccessful())
		{
			this.task.fragment.requestInProgress = false;
			this.task.fragment.registerUser(this.task.email, this.task.rowKey);
			// createUserWithEmailAndPassword leaves the new user signed in; signing out keeps
			// validateAndSubmit from taking its sign-out branch on a later press.
			if (this.task.fragment.firebaseAuth.getCurrentUser() != null)
			{
				this.task.fragment.firebaseAuth.signOut();
			}
		}
		else if (task.getException() != null && task.getException() instanceof FirebaseAuthUserCollisionException)
		{
			FirebaseAuthUserCollisionException fireBaseException = (FirebaseAuthUserCollisionException) task.getException();
			// A collision with any other code shows no message; emitter.onComplete() is still called below.
			if (fireBaseException.getErrorCode()
					.equals(CreateAccountFragment.emailAlreadyInUseError))
			{
				this.task.fragment.viewModel.errorMessage()
						.postValue(this.task.fragment.getString(R.string.login_user_already_exits));
			}
		}
		else
		{
			this.task.fragment.viewModel.errorMessage()
					.postValue(this.task.fragment.getString(R.string.login_FB_User_creation_failed));
		}
		emitter.onComplete();
	}
}
