/*
 * Holds public references to the heart-lung layout's chips, sections, lists and panels, and to the
 * included heading binding, together with the VisibilityViewModel that the concrete binding reads.
 * A subclass passes the views in this constructor's parameter order and implements setViewModel.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.fragment.VisibilityViewModel;

import com.google.android.material.chip.Chip;

public abstract class HeartLungBindingBase extends ViewDataBinding {
    @NonNull
    public final Chip chipOne;
    @NonNull
    public final Chip chipTwo;
    @NonNull
    public final RecyclerView heartListRv;
    @NonNull
    public final HeadingTopBindingBase headingTop;
    @NonNull
    public final RelativeLayout loadingRl;
    @NonNull
    public final RecyclerView lungListRv;
    @NonNull
    public final RelativeLayout sectionOne;
    @NonNull
    public final RelativeLayout sectionTwo;
    @NonNull
    public final RelativeLayout mainLl;
    @NonNull
    public final RelativeLayout mainTryAgainRl;
    /**
     * Written by the subclass's setViewModel, and read by its executeBindings and its click
     * callback.
     */
    protected VisibilityViewModel mViewModel;

    protected HeartLungBindingBase(final Object bindingComponent, final View root, final int localFieldCount, @NonNull final HeadingTopBindingBase headingTop, @NonNull final Chip chipOne, @NonNull final RecyclerView heartListRv, @NonNull final RelativeLayout sectionOne, @NonNull final RelativeLayout loadingRl, @NonNull final Chip chipTwo, @NonNull final RecyclerView lungListRv, @NonNull final RelativeLayout sectionTwo, @NonNull final RelativeLayout mainLl, @NonNull final RelativeLayout mainTryAgainRl, @NonNull final ProgressBar progressBar2, @NonNull final TextView tryAgainTv) {
        // localFieldCount sets how many observed fields the base class tracks; the shown subclass
        // passes 2.
        super(bindingComponent, root, localFieldCount);
        this.chipOne = chipOne;
        this.chipTwo = chipTwo;
        this.heartListRv = heartListRv;
        this.headingTop = headingTop;
        // This reads the field, so it must come after the field is assigned. It registers the
        // heading as a child binding of this one.
        this.setContainedBinding(this.headingTop);
        this.loadingRl = loadingRl;
        this.lungListRv = lungListRv;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.mainLl = mainLl;
        this.mainTryAgainRl = mainTryAgainRl;
    }

    /**
     * The shown subclass stores the model, sets dirty bit 0x4 and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable final VisibilityViewModel p0);
}
