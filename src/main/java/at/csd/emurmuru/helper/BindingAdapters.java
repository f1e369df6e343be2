package at.csd.emurmuru.helper;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.chip.Chip;

/**
 * Adapters of the heart and lung screen (HeartLungBinding). The flag is VisibilityViewModel.visible:
 * true (or no value yet) selects the first chip and shows the first section, false the second.
 */
public class BindingAdapters {

    private static boolean first(Boolean visible) {
        return !Boolean.FALSE.equals(visible);
    }

    public static void bindChipOne(Chip chip, Boolean visible) {
        chip.setSelected(first(visible));
    }

    public static void bindSectionOne(RelativeLayout section, Boolean visible) {
        section.setVisibility(first(visible) ? View.VISIBLE : View.GONE);
    }

    public static void bindChipTwo(Chip chip, Boolean visible) {
        chip.setSelected(!first(visible));
    }

    public static void bindSectionTwo(RelativeLayout section, Boolean visible) {
        section.setVisibility(first(visible) ? View.GONE : View.VISIBLE);
    }
}
