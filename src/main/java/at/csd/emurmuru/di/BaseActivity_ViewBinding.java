/*
 * ButterKnife binding that fills a BaseActivity's toolbar view fields from a source view and later
 * clears them.
 */
package at.csd.emurmuru.di;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import at.csd.emurmuru.R;

import butterknife.Unbinder;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    /**
     * Each lookup throws if the id is absent from source or the view has another type, so the
     * layout must hold all six views.
     */
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        target.classroom_ll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.classroom_ll, "field 'classroom_ll'", LinearLayout.class);
        target.classroom_id_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.classroom_id_tv, "field 'classroom_id_tv'", TextView.class);
        target.users_count_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.users_count_tv, "field 'users_count_tv'", TextView.class);
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.eMurmurPrimer_logo_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.eMurmurPrimer_logo_iv, "field 'eMurmurPrimer_logo_iv'", ImageView.class);
        target.eMurmurPrimer_logo_no_clickable_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.eMurmurPrimer_logo_no_clickable_iv, "field 'eMurmurPrimer_logo_no_clickable_iv'", ImageView.class);
    }

    /**
     * A second call throws, because the first set target to null; nulling the fields stops the
     * activity from holding the views.
     */
    @Override
    public void unbind() {
        BaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.classroom_ll = null;
        target.classroom_id_tv = null;
        target.users_count_tv = null;
        target.toolbar = null;
        target.eMurmurPrimer_logo_iv = null;
        target.eMurmurPrimer_logo_no_clickable_iv = null;
    }
}
