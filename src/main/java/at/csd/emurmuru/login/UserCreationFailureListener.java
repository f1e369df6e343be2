package at.csd.emurmuru.login;

import at.csd.emurmuru.R;

import com.google.android.gms.tasks.OnFailureListener;

import h.b.b0.b.h_2;

/**
 * Runs alongside UserCreationCompleteListener, which Task also calls for failed tasks.
 */
class UserCreationFailureListener implements OnFailureListener
{
	final UserCreationTask task;
	final h_2 emitter;

	UserCreationFailureListener(UserCreationTask task, h_2 emitter)
	{
		this.task = task;
		this.emitter = emitter;
	}

	@Override
	public void onFailure(Exception e)
	{
		task.fragment.viewModel.errorMessage()
				.k(task.fragment.getString(R.string.login_FB_User_creation_failed));
		emitter.b();
	}
}
