package at.csd.emurmuru.login;

import at.csd.emurmuru.R;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;

import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * Runs alongside UserCreationCompleteListener, which Task also calls for failed tasks.
 */
class UserCreationFailureListener implements OnFailureListener
{
	final UserCreationTask task;
	final ObservableEmitter emitter;

	UserCreationFailureListener(UserCreationTask task, ObservableEmitter emitter)
	{
		this.task = task;
		this.emitter = emitter;
	}

	@Override
	public void onFailure(Exception e)
	{
		// An e-mail already in use keeps the message UserCreationCompleteListener posted for it, which
		// runs first: a second postValue before that message is shown would replace it.
		if (!(e instanceof FirebaseAuthUserCollisionException && ((FirebaseAuthUserCollisionException) e).getErrorCode()
				.equals(CreateAccountFragment.emailAlreadyInUseError)))
		{
			task.fragment.viewModel.errorMessage()
					.postValue(task.fragment.getString(R.string.login_FB_User_creation_failed));
		}
		emitter.onComplete();
	}
}
