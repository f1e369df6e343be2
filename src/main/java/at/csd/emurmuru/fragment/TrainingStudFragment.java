/*
 * Shows a student training problem on top of BaseProblemFragment. After the parent inflates the
 * layout, onCreateView restyles the signal selector container, the four signal views and the three
 * separators with non-clickable drawables and colours, and shows heading 6 in place of heading 4.
 * When the parent reports a loaded problem, onProblemLoaded fills the problem views using the
 * problem file count and sets the signal numbers. Both signal callbacks go through
 * updateSignalSelectors, which applies the parent's selection and then unselects signal 1 when
 * there is a single signal.
 */
package at.csd.emurmuru.fragment;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.csd.emurmuru.R;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.ProblemIdentifyEach;
import at.csd.emurmuru.state.ProblemListProperties;

import androidx.core.content.ContextCompat;

/**
 * Problem fragment for the student training layout, with non-clickable signal selectors.
 */

public class TrainingStudFragment extends BaseProblemFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The signal and heading fields are set during the parent's onCreateView, so the restyling
        // below must come after this call.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Each view is null-checked so a layout without it is skipped; the four signal views share
        // one drawable and one colour state list resource.
        if (signal_selectors_view != null) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ll_border_no_clickable);
            signal_selectors_view.setBackground(drawable);
        }

        if (signal_1_tv != null) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.signal_selector_no_clickable);
            signal_1_tv.setBackground(drawable);
            ColorStateList color = ContextCompat.getColorStateList(getActivity(), R.color.signal_selector_no_clickable);
            signal_1_tv.setTextColor(color);
        }

        if (signal_2_tv != null) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.signal_selector_no_clickable);
            signal_2_tv.setBackground(drawable);
            ColorStateList color = ContextCompat.getColorStateList(getActivity(), R.color.signal_selector_no_clickable);
            signal_2_tv.setTextColor(color);
        }

        if (signal_3_tv != null) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.signal_selector_no_clickable);
            signal_3_tv.setBackground(drawable);
            ColorStateList color = ContextCompat.getColorStateList(getActivity(), R.color.signal_selector_no_clickable);
            signal_3_tv.setTextColor(color);
        }

        if (signal_4_tv != null) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.signal_selector_no_clickable);
            signal_4_tv.setBackground(drawable);
            ColorStateList color = ContextCompat.getColorStateList(getActivity(), R.color.signal_selector_no_clickable);
            signal_4_tv.setTextColor(color);
        }

        if (signal_separator_1_v != null) {
            // Loading a colour resource with getDrawable yields a plain colour drawable, so each
            // separator becomes a solid colorPrimary line.
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.color.colorPrimary);
            signal_separator_1_v.setBackground(drawable);
        }

        if (signal_separator_2_v != null) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.color.colorPrimary);
            signal_separator_2_v.setBackground(drawable);
        }

        if (signal_separator_3_v != null) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.color.colorPrimary);
            signal_separator_3_v.setBackground(drawable);
        }

        // Heading 4 is hidden and heading 6 is shown in its place.
        heading_4_tv.setVisibility(View.GONE);
        heading_6_tv.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    protected void updateSignalSelectors(int newSignalNumber, int numberOfSignals) {
        super.updateSignalSelectors(newSignalNumber, numberOfSignals);

        //keep the first signal unselected when numberOfSignals is 1
        if (signal_1_tv != null) {
            // Runs after the parent's update, so whatever the parent set, signal 1 always ends
            // unselected when numberOfSignals is 1.
            if(numberOfSignals == 1) {
                signal_1_tv.setSelected(false);
            }
        }
    }

    @Override
    protected void onProblemLoaded(ProblemListProperties problemProperties, Problem problem, int currentProblemNumber) {

        // The total is the number of problem files; for example, five files with problem 2 loaded
        // gives updateProblemViews(..., 2, 5).
        int totalNumberProblems = problemProperties.getmProblemsFiles().length;
        updateProblemViews(problemProperties, problem, currentProblemNumber, totalNumberProblems);
        setSignalNumbers();
    }

    /**
     * Unlike onPickOneSignal, this takes the signal count from the problem's identify-each choices
     * rather than from a parameter.
     */
    @Override
    protected void onIdentifyEachSignal(Problem problem, int newSignalNumber) {
        // The cast throws ClassCastException for any other Problem type. With three choices the
        // call is (newSignalNumber, 3), so signal 1 is forced unselected only when there is
        // exactly one choice.
        int numberOfSignals = ((ProblemIdentifyEach)problem).getChoiceidentifyeach().length;

        updateSignalSelectors(newSignalNumber, numberOfSignals);
    }

    @Override
    protected void onPickOneSignal(Problem problem, int newSignalNumber, int numberOfSignals) {
        // Passes the caller's count through unchanged, so a pick-one problem with a single signal
        // also gets signal 1 unselected.
        updateSignalSelectors(newSignalNumber, numberOfSignals);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_training_stud;
    }
}
