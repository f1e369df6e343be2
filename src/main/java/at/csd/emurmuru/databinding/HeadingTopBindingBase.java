/*
 * Abstract ViewDataBinding base for a heading. Its constructor passes the binding component, root
 * and observed-field count up to ViewDataBinding and exposes three views plus the root as public
 * final fields.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HeadingTopBindingBase extends ViewDataBinding {
    protected HeadingTopBindingBase( Object bindingComponent,  View root,  int localFieldCount  ,
             TextView backgroundHeading1Tv,  TextView backgroundHeading2Tv,  TextView heading1Tv,  TextView heading2Tv,  ImageView headingIcon,  RelativeLayout rootLayout  ) {
        super(bindingComponent, root, localFieldCount);
        // heading1Tv becomes titleView, and heading2Tv becomes subtitleView.
        this.titleView = heading1Tv;
        this.subtitleView = heading2Tv;
        this.headingIcon = headingIcon;
        this.rootLayout = rootLayout;
    }
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final ImageView headingIcon;
    @NonNull
    public final RelativeLayout rootLayout;
}
