package at.csd.emurmuru.login;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import h.b.b0.b.h_2;
import h.b.b0.b.i_2;

/**
 * Calls firebaseAuth.a(email, password) and hands the emitter to both listeners, which report the
 * outcome through the fragment's viewModel.
 */
class UserCreationTask implements i_2<Object>
{
	final CreateAccountFragment fragment;
	final String email;
	final String password;
	final String rowKey;

	UserCreationTask(CreateAccountFragment fragment, String email, String password, String rowKey)
	{
		this.fragment = fragment;
		this.email = email;
		this.password = password;
		this.rowKey = rowKey;
	}

	@SuppressWarnings ("unchecked")
	@Override
	public void a(h_2<Object> emitter) throws Exception
	{
		final Task<AuthResult> task = fragment.firebaseAuth.a(email, password);
		task.addOnCompleteListener(new UserCreationCompleteListener(this, emitter));
		task.addOnFailureListener(new UserCreationFailureListener(this, emitter));
	}
}
