package at.csd.emurmuru.click;

import android.view.View;

/**
 * Binds a fixed position to each click so one callback can serve many items.
 */
public final class PositionClickListener implements View.OnClickListener
{
	public interface PositionClickCallback
	{
		void onItemClick(int position, View view);
	}

	final PositionClickCallback callback;
	final int position;

	public PositionClickListener(PositionClickCallback callback, int position)
	{
		this.callback = callback;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		callback.onItemClick(position, v);
	}
}
