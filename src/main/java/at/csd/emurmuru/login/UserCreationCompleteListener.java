package at.csd.emurmuru.login;

import at.csd.emurmuru.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;

import h.b.b0.b.h_2;

class UserCreationCompleteListener implements OnCompleteListener<AuthResult>
{
	final UserCreationTask task;
	final h_2 emitter;

	UserCreationCompleteListener(UserCreationTask task, h_2 emitter)
	{
		this.task = task;
		this.emitter = emitter;
	}

	@Override
	public void onComplete(Task<AuthResult> task)
	{
		this.task.fragment.viewModel.loading()
				.k(false);
		// requestInProgress is cleared first because registerUser returns early while it is set.
		// registerUser runs before firebaseAuth.l().
		if (task.p())
		{
			this.task.fragment.requestInProgress = false;
			this.task.fragment.registerUser(this.task.email, this.task.rowKey);
			if (this.task.fragment.firebaseAuth.e() != null)
			{
				this.task.fragment.firebaseAuth.l();
			}
		}
		else if (task.k() != null && task.k() instanceof FirebaseAuthUserCollisionException)
		{
			FirebaseAuthUserCollisionException fireBaseException = (FirebaseAuthUserCollisionException) task.k();
			// A collision with any other code shows no message; emitter.b() is still called below.
			if (fireBaseException.a()
					.equals(CreateAccountFragment.emailAlreadyInUseError))
			{
				this.task.fragment.viewModel.errorMessage()
						.k(this.task.fragment.getString(R.string.login_user_already_exits));
			}
		}
		else
		{
			this.task.fragment.viewModel.errorMessage()
					.k(this.task.fragment.getString(R.string.login_FB_User_creation_failed));
		}
		emitter.b();
	}
}
