/*
 * Fills in the signal labels of a problem when the base class reports a new signal number. For
 * identify-each problems it shows each signal's short correct answer. For pick-one problems it
 * puts a check mark on the correct choices. Both paths first call updateSignalSelectors from the
 * base class, and at most four signals are labeled, through signal_1_tv to signal_4_tv.
 */
package at.csd.emurmuru.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.ProblemIdentifyEach;
import at.csd.emurmuru.state.ProblemPickOne;

public abstract class ProblemSignalsFragment extends BaseProblemSignalsClickableFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only delegates; the layout and views come from the base class.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onIdentifyEachSignal(Problem problem, int newSignalNumber) {
        // The cast means this may be called only with a ProblemIdentifyEach; the selector count is
        // its number of choices.
        ProblemIdentifyEach problemEach = (ProblemIdentifyEach) problem;
        updateSignalSelectors(newSignalNumber, problemEach.getChoiceidentifyeach().length);
        showIdentifyEachSignals(problemEach);
    }

    @Override
    protected void onPickOneSignal(Problem problem, int newSignalNumber, int numberOfSignals) {
        // For pick-one problems, numberOfSignals is passed as the selector count.
        updateSignalSelectors(newSignalNumber, numberOfSignals);
        // The cast means this may be called only with a ProblemPickOne.
        showPickOneSignals((ProblemPickOne) problem);

    }

    /**
     * Indexes passed to getCorrectChoice and getCorrectShort are 1-based. Example: three choices
     * with short forms a, b and c give "1(a)", "2(b)" and "3(c)", and signal_4_tv keeps its old
     * text. One choice shows the full correct choice with no number, and zero choices change
     * nothing.
     */
    protected void showIdentifyEachSignals(ProblemIdentifyEach problemEach) {
        String signalLabel;
        if (problemEach.getChoiceidentifyeach().length == 1) {
            signalLabel = problemEach.getCorrectChoice(1);
            signal_1_tv.setText(signalLabel);
        } else if (problemEach.getChoiceidentifyeach().length > 0) {
            signalLabel = "1(" + problemEach.getCorrectShort(1) + ")";
            signal_1_tv.setText(signalLabel);
        }

        if (problemEach.getChoiceidentifyeach().length > 1) {
            signalLabel = "2(" + problemEach.getCorrectShort(2) + ")";
            signal_2_tv.setText(signalLabel);
        }
        if (problemEach.getChoiceidentifyeach().length > 2) {
            signalLabel = "3(" + problemEach.getCorrectShort(3) + ")";
            signal_3_tv.setText(signalLabel);
        }
        if (problemEach.getChoiceidentifyeach().length > 3) {
            signalLabel = "4(" + problemEach.getCorrectShort(4) + ")";
            signal_4_tv.setText(signalLabel);
        }
    }

    /**
     * Only correct choices are written, as the signal number plus a check mark; text views of
     * wrong choices keep their current text. Array index 0 maps to signal 1.
     */
    protected void showPickOneSignals(ProblemPickOne problemPickOne) {
        if (problemPickOne.getChoicepickone().length > 0) {
            if (problemPickOne.getChoicepickone()[0].correct) {
                // The two-argument fromHtml exists only from API 24 (N), so older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    signal_1_tv.setText(Html.fromHtml("1 " + "\u2713", Html.FROM_HTML_MODE_COMPACT));
                } else {
                    signal_1_tv.setText(Html.fromHtml(("1 " + "\u2713")));
                }
            }
        }
        if (problemPickOne.getChoicepickone().length > 1) {
            if (problemPickOne.getChoicepickone()[1].correct) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    signal_2_tv.setText(Html.fromHtml("2 " + "\u2713", Html.FROM_HTML_MODE_COMPACT));
                } else {
                    signal_2_tv.setText(Html.fromHtml(("2 " + "\u2713")));
                }
            }
        }
        if (problemPickOne.getChoicepickone().length > 2) {
            if (problemPickOne.getChoicepickone()[2].correct) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    signal_3_tv.setText(Html.fromHtml("3 " + "\u2713", Html.FROM_HTML_MODE_COMPACT));
                } else {
                    signal_3_tv.setText(Html.fromHtml(("3 " + "\u2713")));
                }
            }
        }
        if (problemPickOne.getChoicepickone().length > 3) {
            if (problemPickOne.getChoicepickone()[3].correct) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    signal_4_tv.setText(Html.fromHtml("4 " + "\u2713", Html.FROM_HTML_MODE_COMPACT));
                } else {
                    signal_4_tv.setText(Html.fromHtml(("4 " + "\u2713")));
                }
            }
        }
    }


}
