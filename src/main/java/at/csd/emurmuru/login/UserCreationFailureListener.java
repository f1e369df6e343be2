package at.csd.emurmuru.login;

import at.csd.emurmuru.R;

import com.google.android.gms.tasks.OnFailureListener;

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
		task.fragment.viewModel.errorMessage()
				.postValue(task.fragment.getString(R.string.login_FB_User_creation_failed));
		emitter.onComplete();
	}
}
