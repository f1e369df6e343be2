/*
 * Base class for the home screen binding. It keeps public references to the error panel, the main
 * panel, the progress bar, the retry button and the included heading binding, and registers that
 * heading as a child binding.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HomeBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout errorLl;
    @NonNull
    public final LoginHeadingBindingBase headingTopHome;
    @NonNull
    public final LinearLayout homeMainLl;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Takes slot 5, the view with id retry_tv, cast to Button.
     */
    @NonNull
    public final Button retryButton;

    /**
     * The subclass passes the slots in exactly this parameter order, so adding or reordering a
     * view means changing both constructors together.
     */
    protected HomeBindingBase(final Object bindingComponent, final View root, final int localFieldCount, @NonNull final RelativeLayout backgroundRl, @NonNull final TextView connectionErrorTv, @NonNull final LinearLayout errorLl, @NonNull final LoginHeadingBindingBase headingTopHome, @NonNull final LinearLayout homeMainLl, @NonNull final ImageView iconModulesIv, @NonNull final ImageView iconReadIv, @NonNull final ImageView iconSoundIv, @NonNull final ImageView iconVirtualClassroomIv, @NonNull final TextView item1Tv, @NonNull final TextView item2Tv, @NonNull final TextView item3Tv, @NonNull final TextView item4Tv, @NonNull final ProgressBar progressBar, @NonNull final Button retryButton, @NonNull final View rlThreeSeparatorView, @NonNull final View rlFourSeparatorView, @NonNull final RelativeLayout soundsLibaryRl, @NonNull final RelativeLayout teachingModulesRl, @NonNull final RelativeLayout virtualClassroomRl) {
        super(bindingComponent, root, localFieldCount);
        this.errorLl = errorLl;
        this.headingTopHome = headingTopHome;
        // This reads the field just assigned, so it must stay after that assignment, or a null
        // child would be registered.
        this.setContainedBinding(this.headingTopHome);
        this.homeMainLl = homeMainLl;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
    }
}
