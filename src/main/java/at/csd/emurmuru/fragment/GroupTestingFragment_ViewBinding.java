/*
 * Binds the four views of a GroupTestingFragment layout into the fragment's fields when
 * constructed, throwing if any view is missing or of the wrong type, and clears them again in
 * unbind(). No listeners are set, so unbind() only nulls the fields.
 */
package at.csd.emurmuru.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GroupTestingFragment_ViewBinding implements Unbinder {
    private GroupTestingFragment target;

    public GroupTestingFragment_ViewBinding(GroupTestingFragment target, View source) {
        this.target = target;

        target.items_lv = Utils.findRequiredViewAsType(source, R.id.items_lv, "field 'items_lv'", RecyclerView.class);
        target.headings_rl = Utils.findRequiredViewAsType(source, R.id.headings_rl, "field 'headings_rl'", RelativeLayout.class);
        target.heading_1_tv = Utils.findRequiredViewAsType(source, R.id.heading_1_tv, "field 'heading_1_tv'", TextView.class);
        target.heading_2_tv = Utils.findRequiredViewAsType(source, R.id.heading_2_tv, "field 'heading_2_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupTestingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind() throws above instead of
        // repeating the clears.
        this.target = null;

        target.items_lv = null;
        target.headings_rl = null;
        target.heading_1_tv = null;
        target.heading_2_tv = null;
    }
}
