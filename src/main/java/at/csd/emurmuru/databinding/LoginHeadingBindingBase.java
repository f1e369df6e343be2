/*
 * Abstract ViewDataBinding base for the login heading. Its constructor takes the binding
 * component, root, observed-field count and six views, and forwards the first three to
 * ViewDataBinding.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LoginHeadingBindingBase extends ViewDataBinding {
    protected LoginHeadingBindingBase( Object bindingComponent,  View root,  int localFieldCount  ,
             TextView backgroundHeading1Tv,  TextView backgroundHeading2Tv,  TextView heading1Tv,  ImageView loginLogoIv,  TextView reg01Tv,  TextView reg1Tv    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
