/*
 * Holds the fragment, e-mail, password and rowKey for one sign-up attempt; the listeners later
 * post through the fragment and use rowKey for backend registration. The emitter only ever
 * receives onComplete, never onNext, so subscribers see just completion.
 */
package at.csd.emurmuru.login;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Calls firebaseAuth.createUserWithEmailAndPassword(email, password) and hands the emitter to both listeners, which report the
 * outcome through the fragment's viewModel.
 */
class UserCreationTask implements ObservableOnSubscribe<Object>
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
	public void subscribe(ObservableEmitter<Object> emitter) throws Exception
	{
		// The Task runs asynchronously: subscribe returns at once, and the listeners later run on
		// the main thread rather than on the io scheduler chosen by subscribeOn.
		final Task<AuthResult> task = fragment.firebaseAuth.createUserWithEmailAndPassword(email, password);
		task.addOnCompleteListener(new UserCreationCompleteListener(this, emitter));
		task.addOnFailureListener(new UserCreationFailureListener(this, emitter));
	}
}
