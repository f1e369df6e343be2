/*
 * Looks up the topic fragment's seven layout views by id, stores them in its fields, and routes
 * taps on the try-again text to try_again. unbind clears those fields and the listener, and a
 * second call throws.
 */
package at.csd.emurmuru.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TopicFragment_ViewBinding implements Unbinder
{
    private TopicFragment target;

    private View view2;

    public TopicFragment_ViewBinding(final TopicFragment target, View source)
    {
        // Kept so unbind can reach the fragment's fields; unbind sets it to null so a repeat call
        // is rejected.
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name appears in the message.
        target.items_lv = Utils.findRequiredViewAsType(source, R.id.items, "field 'items_lv'", RecyclerView.class);
        target.headings_rl = Utils.findRequiredViewAsType(source, R.id.headings_rl, "field 'headings_rl'", RelativeLayout.class);
        target.heading_1_tv = Utils.findRequiredViewAsType(source, R.id.heading_1_tv, "field 'heading_1_tv'", TextView.class);
        target.heading_2_tv = Utils.findRequiredViewAsType(source, R.id.heading_2_tv, "field 'heading_2_tv'", TextView.class);
        target.loading_rl = Utils.findRequiredViewAsType(source, R.id.loading_rl, "field 'loading_rl'", RelativeLayout.class);
        target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", RelativeLayout.class);
        target.main_try_again_rl = Utils.findRequiredViewAsType(source, R.id.main_try_again_rl, "field 'main_try_again_rl'", RelativeLayout.class);

        View view;
        // try_again_tv has no field; view2 keeps it only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.try_again_tv, "method 'try_again'");
        view2 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View v)
                    {
                        target.try_again();
                    }
                });
    }

    @Override
    public void unbind()
    {
        TopicFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.items_lv = null;
        target.headings_rl = null;
        target.heading_1_tv = null;
        target.heading_2_tv = null;
        target.loading_rl = null;
        target.main_ll = null;
        target.main_try_again_rl = null;

        // Removing the listener drops its reference to the fragment.
        view2.setOnClickListener(null);
        view2 = null;
    }
}
