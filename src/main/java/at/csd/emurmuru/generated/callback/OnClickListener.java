/*
 * Wraps a shared Listener so each click reports the position fixed at construction, together with
 * the clicked view.
 */
package at.csd.emurmuru.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener
{
	public interface Listener
	{
		void _internalCallbackOnClick(int position, View view);
	}

	final Listener callback;
	/**
	 * Lets one Listener tell its click sources apart.
	 */
	final int position;

	public OnClickListener(Listener callback, int position)
	{
		this.callback = callback;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		callback._internalCallbackOnClick(position, v);
	}
}
