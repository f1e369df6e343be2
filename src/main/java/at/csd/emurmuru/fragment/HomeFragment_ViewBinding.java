/*
 * Binds the seven views of a HomeFragment layout into the fragment's fields when constructed and
 * nulls them in unbind(), which throws if the binding was already cleared. Five views are cast to
 * a layout or text type. The two separators are fetched with findRequiredView as plain View, so
 * any view type is accepted for them. No click listeners are set here.
 */
package at.csd.emurmuru.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.csd.emurmuru.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.background_rl = Utils.findRequiredViewAsType(source, R.id.background_rl, "field 'background_rl'", RelativeLayout.class);
        target.virtual_classroom_rl = Utils.findRequiredViewAsType(source, R.id.virtual_classroom_rl, "field 'virtual_classroom_rl'", RelativeLayout.class);
        target.item_2_tv = Utils.findRequiredViewAsType(source, R.id.item_2_tv, "field 'item_2_tv'", TextView.class);
        // findRequiredView skips the type check that findRequiredViewAsType makes, which fits the
        // plain View type of this field.
        target.rl_3_separator_view = Utils.findRequiredView(source, R.id.rl_3_separator_view, "field 'rl_3_separator_view'");
        target.teaching_modules_rl = Utils.findRequiredViewAsType(source, R.id.teaching_modules_rl, "field 'teaching_modules_rl'", RelativeLayout.class);
        target.rl_4_separator_view = Utils.findRequiredView(source, R.id.rl_4_separator_view, "field 'rl_4_separator_view'");
        target.sounds_libary_rl = Utils.findRequiredViewAsType(source, R.id.sounds_libary_rl, "field 'sounds_libary_rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.background_rl = null;
        target.virtual_classroom_rl = null;
        target.item_2_tv = null;
        target.rl_3_separator_view = null;
        target.teaching_modules_rl = null;
        target.rl_4_separator_view = null;
        target.sounds_libary_rl = null;
    }
}
