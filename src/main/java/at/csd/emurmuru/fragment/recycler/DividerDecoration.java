/*
 * Draws one drawable as a horizontal line under each visible row except the last, spanning the
 * list's width inside its left and right padding. The drawable is loaded once in the constructor
 * and given new bounds for each row in onDraw.
 */
package at.csd.emurmuru.fragment.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerDecoration(Context context, int id) {
        divider = androidx.core.content.ContextCompat.getDrawable(context, id);
    }

    // draws the divider below every child except the last one
    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        int left = recyclerView.getPaddingLeft();
        int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();

        // Stops one short of the child count, so zero or one visible row draws nothing.
        for (int i = 0; i < childCount - 1; i++) {
            View view = recyclerView.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

            // For example, a row ending at 200 px with bottomMargin 4 and a 2 px drawable gets a
            // divider from 204 to 206.
            int top = view.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            //set the correct bounds for the drawable
            divider.setBounds(left, top, right, bottom);

            //draw the divider
            divider.draw(canvas);
        }
    }
}
