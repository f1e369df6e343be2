/*
 * Runs a student test screen on top of BaseProblemSignalsClickableFragment. When a problem loads,
 * the selectors are set up for its type and mUserSelection is sized to it, one entry per signal
 * where 0 means no choice yet. For identify-each problems a tap on one of three choice labels
 * stores that choice for the current signal and moves to the next unanswered signal; once every
 * signal has a choice the answers are sent zero-based. For pick-one problems the single selector
 * sends the current signal as a one-hot array. submitAnswer posts the submission as JSON through
 * ApiRequests, blocks further sends with the submitting flag until a reply arrives, and on success
 * posts IndexHolder(1) to the app event bus.
 */
package at.csd.emurmuru.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.events.IndexHolder;
import at.csd.emurmuru.helper.AppPreferences;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.ProblemIdentifyEach;
import at.csd.emurmuru.state.ProblemListProperties;
import at.csd.emurmuru.state.Submission;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Arrays;

import retrofit2.HttpException;

public class TestingStudFragment extends BaseProblemSignalsClickableFragment {


    @BindView(R.id.mult_selec_1_tv)
    TextView mult_selec_1_tv;
    @BindView(R.id.mult_selec_separator_1_view)
    View mult_selec_separator_1_view;
    @BindView(R.id.mult_selec_2_tv)
    TextView mult_selec_2_tv;
    @BindView(R.id.mult_selec_separator_2_view)
    View mult_selec_separator_2_view;
    @BindView(R.id.mult_selec_3_tv)
    TextView mult_selec_3_tv;
    @BindView(R.id.mulitple_selector_ll)
    LinearLayout mulitple_selector_ll;
    @BindView(R.id.single_selec_tv)
    TextView single_selec_tv;

    /**
     * True while a submission is in flight; every selector click and submitAnswer itself are
     * ignored until onNext or onError clears it.
     */
    private boolean submitting = false;
    /**
     * One entry per signal: 0 for unanswered, 1 to 3 for the chosen selector. Empty until a
     * problem loads, so the single selector ignores taps before then.
     */
    private int[] mUserSelection = new int[0];

    /**
     * The submission object is built before the flag check, so a rejected call has no side
     * effects. The observer is added to compositeDisposable, so onDestroy disposes it and no
     * callback runs against a destroyed fragment.
     */
    private void submitAnswer(String problemUID, int[] answer) {
        Gson gson = new Gson();
        Submission submission = new Submission();
        submission.setID(problemUID);
        submission.setSelection(answer);
        if (submitting)
            return;
        submitting = true;
        io.reactivex.rxjava3.observers.DisposableObserver<Boolean> observer = new io.reactivex.rxjava3.observers.DisposableObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                String message;
                // HTTP errors show the status code in the message and other failures a generic
                // retry text. Both paths clear submitting so the student can send again, and the
                // toasts are skipped when the fragment has no context.
                if (e instanceof HttpException) {
                    int statusCode = ((HttpException) e).code();
                    message = TestingStudFragment.this.getString(R.string.error_d_try_again, statusCode);
                    if (TestingStudFragment.this.getContext() != null) {
                        Toast.makeText(TestingStudFragment.this.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (TestingStudFragment.this.getContext() != null) {
                        Toast.makeText(TestingStudFragment.this.getContext(),
                                TestingStudFragment.this.getString(R.string.error_try_again), Toast.LENGTH_LONG).show();
                    }
                }
                submitting = false;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Boolean sent) {
                // Success posts IndexHolder(1) to the app event bus, then re-enables sending and
                // confirms with a short toast.
                EMurmurUApp.getInstance().getEventBus().post(new IndexHolder(1));
                submitting = false;
                if (TestingStudFragment.this.getContext() != null) {
                    Toast.makeText(TestingStudFragment.this.getContext(),
                            TestingStudFragment.this.getString(R.string.toast_Answer_submitted), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The classroom id comes from the inherited classroomSession, and the whole Submission
        // with its id and selection is sent as one JSON string.
        ApiRequests.addSubmission(classroomSession.getClassroomId(), gson.toJson(submission),
                    EMurmurUApp.getInstance())
                .subscribeWith(observer);
        compositeDisposable.add(observer);
    }

    /**
     * True only when no entry is 0, meaning every signal has a choice; an empty array counts as
     * fully selected.
     */
    private static boolean allSelected(int[] selection) {
        for (int selected : selection) {
            if (selected == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * PICK_ONE shows only the single selector, every other type the row of choice labels; the
     * selection and bold marks are then reset for the newly loaded problem.
     */
    private void setupSelectors() {
        Problem problem = getProblem();
        if (problem != null) {
            /* initialize selectors */
            if (getProblem().getType().equals(Problem.Type.PICK_ONE)) {
                mulitple_selector_ll.setVisibility(View.GONE);
                single_selec_tv.setVisibility(View.VISIBLE);
            } else {
                mulitple_selector_ll.setVisibility(View.VISIBLE);
                single_selec_tv.setVisibility(View.GONE);
            }
            resetUserSelection();
            resetTypefaces();
        }
    }

    private void resetUserSelection() {
        Problem problem = getProblem();
        if (problem != null) {
            // Identify-each sizes the selection by its number of choice groups, other types by the
            // signal count; every entry starts at 0, meaning unanswered.
            if (problem.getType() == Problem.Type.IDENTIFY_EACH) {
                ProblemIdentifyEach problemIdentifyEach = (ProblemIdentifyEach) problem;
                mUserSelection = new int[problemIdentifyEach.getChoiceidentifyeach().length];
                Arrays.fill(mUserSelection, 0);
            } else {
                mUserSelection = new int[problem.getNSignals()];
            }
        }
    }

    private void submitSelection(int[] userSelection, Problem problem) {
        submitAnswer(problem.problemUID, userSelection);
    }

    /**
     * currentPosInProblem is 1-based and the call is ignored when it lies past the selection.
     * Example: three signals, selection [0,1,0] and choice 2 on signal 3 gives [0,1,2]; not all
     * set, so the search starts at position 4, wraps to 1, finds 0 there and selects signal 1.
     */
    private void selectIdentifyChoice(ProblemIdentifyEach problem, int currentPosInProblem, int choice) {
        timber.log.Timber.d("Timber solve_ie mCurrentProblem: " + getCurrentProblemNumber() + "iSelect " + choice);
        if (mUserSelection.length >= currentPosInProblem) {
            mUserSelection[currentPosInProblem - 1] = choice;
            updateChoiceTexts(problem, currentPosInProblem);
            updateSignalTexts(problem, mUserSelection);
            // check if every signal has a selection
            if (allSelected(mUserSelection)) {
                // Example: a full selection [2,1,3] is sent as [1,0,2].
                int[] r = new int[mUserSelection.length];
                /* subtract one (choices start with 1; in JSON from zero) */
                for (int i = 0; i < mUserSelection.length; i++) {
                    r[i] = mUserSelection[i] - 1;
                }
                submitSelection(r, problem);
            } else {
                /* select next signal without a selection */
                for (int j = 1; j <= mUserSelection.length; j++) {
                    int nextPos = currentPosInProblem + j;
                    if (nextPos > mUserSelection.length)
                        nextPos = nextPos - mUserSelection.length;
                    if (nextPos <= mUserSelection.length && mUserSelection[nextPos - 1] == 0) {
                        chooseSignal(nextPos, problem);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns all three choice labels to normal weight so no earlier bold mark carries over to a
     * new problem.
     */
    private void resetTypefaces() {
        mult_selec_1_tv.setTypeface(null, Typeface.NORMAL);
        mult_selec_2_tv.setTypeface(null, Typeface.NORMAL);
        mult_selec_3_tv.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Fills up to three choice labels from the upper-cased titles of the given 1-based signal's
     * choice group and hides the unused labels and separators; a group with any other count leaves
     * the labels as they were. Then the stored choice for that signal is shown bold and the rest
     * normal, with 0 leaving all three normal.
     */
    private void updateChoiceTexts(ProblemIdentifyEach problem, int currentPosInProblem) {
        if (problem.getChoiceidentifyeach().length >= currentPosInProblem) {
            switch (problem.getChoiceidentifyeach()[currentPosInProblem - 1].getChoice().length) {
                case 1:
                    mult_selec_1_tv.setText(problem.getChoiceidentifyeach()[currentPosInProblem - 1].getChoice()[0].getChoiceTitle().toUpperCase());
                    mult_selec_separator_1_view.setVisibility(View.GONE);
                    mult_selec_2_tv.setVisibility(View.GONE);
                    mult_selec_separator_2_view.setVisibility(View.GONE);
                    mult_selec_3_tv.setVisibility(View.GONE);
                    break;
                case 2:
                    mult_selec_1_tv.setText(problem.getChoiceidentifyeach()[currentPosInProblem - 1].getChoice()[0].getChoiceTitle().toUpperCase());
                    mult_selec_separator_1_view.setVisibility(View.VISIBLE);
                    mult_selec_2_tv.setVisibility(View.VISIBLE);
                    mult_selec_2_tv.setText(problem.getChoiceidentifyeach()[currentPosInProblem - 1].getChoice()[1].getChoiceTitle().toUpperCase());
                    mult_selec_separator_2_view.setVisibility(View.GONE);
                    mult_selec_3_tv.setVisibility(View.GONE);
                    break;
                case 3:
                    mult_selec_1_tv.setText(problem.getChoiceidentifyeach()[currentPosInProblem - 1].getChoice()[0].getChoiceTitle().toUpperCase());
                    mult_selec_separator_1_view.setVisibility(View.VISIBLE);
                    mult_selec_2_tv.setVisibility(View.VISIBLE);
                    mult_selec_2_tv.setText(problem.getChoiceidentifyeach()[currentPosInProblem - 1].getChoice()[1].getChoiceTitle().toUpperCase());
                    mult_selec_separator_2_view.setVisibility(View.VISIBLE);
                    mult_selec_3_tv.setVisibility(View.VISIBLE);
                    mult_selec_3_tv.setText(problem.getChoiceidentifyeach()[currentPosInProblem - 1].getChoice()[2].getChoiceTitle().toUpperCase());
                    break;
            }
        }
        // Logs and returns when the position is past the selection, so the labels are updated but
        // the bold marks are left untouched.
        if (mUserSelection.length < currentPosInProblem) {
            timber.log.Timber.e("Error! TestingStudFragment update_answer_selectors_text_ie mUserSelection.length < currentPosInProblem");
            return;
        }
        if (mUserSelection.length >= currentPosInProblem - 1 && mUserSelection[currentPosInProblem - 1] == 1) {
            // selector 1: select bold
            mult_selec_1_tv.setTypeface(null, Typeface.BOLD);
            // deselect others:
            mult_selec_2_tv.setTypeface(null, Typeface.NORMAL);
            mult_selec_3_tv.setTypeface(null, Typeface.NORMAL);
        } else if (mUserSelection.length >= currentPosInProblem - 1 && mUserSelection[currentPosInProblem - 1] == 2) {
            // selector 2: select bold
            mult_selec_2_tv.setTypeface(null, Typeface.BOLD);
            // deselect others:
            mult_selec_1_tv.setTypeface(null, Typeface.NORMAL);
            mult_selec_3_tv.setTypeface(null, Typeface.NORMAL);
        } else if (mUserSelection.length >= currentPosInProblem - 1 && mUserSelection[currentPosInProblem - 1] == 3) {
            // selector 3: select bold
            mult_selec_3_tv.setTypeface(null, Typeface.BOLD);
            // deselect others:
            mult_selec_1_tv.setTypeface(null, Typeface.NORMAL);
            mult_selec_2_tv.setTypeface(null, Typeface.NORMAL);
        } else {
            // deselect everything
            mult_selec_1_tv.setTypeface(null, Typeface.NORMAL);
            mult_selec_2_tv.setTypeface(null, Typeface.NORMAL);
            mult_selec_3_tv.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Created in onCreateView and disposed in onDestroy; holds the observers of pending
     * submissions.
     */
    protected CompositeDisposable compositeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_testing_stud;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The frequency, half-speed and S1/S2 options are switched off in the stored preferences
        // before the base view is created.
        AppPreferences.setShowFrequency(getContext(), false);
        AppPreferences.setSpeed05(getContext(), false);
        AppPreferences.setShowS1S2(getContext(), false);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        /* controls not used while testing */
        S1_S2_tv.setVisibility(View.GONE);
        speed_05_tv.setVisibility(View.GONE);
        frequency_btn.setVisibility(View.GONE);
        time_btn.setVisibility(View.GONE);
        hideTimeButton = true;
        submitting = false;
        heading_4_tv.setVisibility(View.GONE);
        heading_6_tv.setVisibility(View.VISIBLE);
        // Restored answers replace the reset above. The submitting flag stays false: a post pending
        // when the state was saved went with the old fragment's observer, so nothing would clear it.
        if (savedInstanceState != null) {
            mUserSelection = savedInstanceState.getIntArray("CURRENT_USER_SELECTION");
        }
        compositeDisposable = new CompositeDisposable();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any pending submission observer, so its toasts and flag changes never
        // reach this fragment after destroy.
        compositeDisposable.dispose();
    }

    @Override
    protected void showSignalSound(Problem problem, int signal) {
        super.showSignalSound(problem, signal);
        soundinfo_iv.setVisibility(View.GONE);
        textview5_ll.setClickable(false);
        heading_5_tv.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.deafult_text));
    }

    @Override
    protected void onProblemLoaded(ProblemListProperties problemListProperties, Problem problem, int currentProblemNumber) {
        /* update all UI Elements which are the same across all Problem Types */
        updateProblemViews(problemListProperties, problem, currentProblemNumber, problemListProperties.getmProblemsFiles().length);
        setSignalNumbers();
        /* initialize selectors */
        setupSelectors();
    }

    @Override
    protected void onIdentifyEachSignal(Problem problem, int signal) {
        // choice selectors texts
        ProblemIdentifyEach problemIdenfityEach = (ProblemIdentifyEach) problem;
        // The problem must be a ProblemIdentifyEach, since the cast runs before the type check;
        // the selector count passed on is its number of choice groups.
        updateSignalSelectors(signal, problemIdenfityEach.getChoiceidentifyeach().length);
        if (problem.getType().equals(Problem.Type.IDENTIFY_EACH)) {
            updateChoiceTexts(problemIdenfityEach, signal);
            /* update signal buttons text */
            updateSignalTexts(problemIdenfityEach, mUserSelection);
        }
    }

    @Override
    protected void onPickOneSignal(Problem problem, int signal, int nSignals) {
        // Pick-one problems only need the signal selectors updated; the choice labels stay hidden
        // for this type.
        updateSignalSelectors(signal, nSignals);
    }

    @Override
    protected void setProblemHeading(ProblemListProperties problemListProperties, int currentProblemNumber, int problemCount, Problem problem) {
        // Fills the task heading with the current problem number and the total count from the
        // resource string.
        String text = getResources().getString(R.string.module_MX_Testing_Task_x_y, currentProblemNumber, problemCount);
        heading_4_tv.setText(text);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment keeps any partial answers.
        outState.putIntArray("CURRENT_USER_SELECTION", mUserSelection);
    }

    /**
     * Labels up to four signal buttons. A signal whose stored choice lies within its group shows
     * its number plus that choice's short text, e.g. selection [2,0] gives "1(" plus the short
     * text of choice 2 plus ")" and "2"; a 0 or out-of-range entry shows only the number, and a
     * missing entry gives an empty label. With a single choice group signal 1 is left blank.
     */
    protected void updateSignalTexts(ProblemIdentifyEach problem, int[] appliedSelection) {
        String text;
        if (problem.getChoiceidentifyeach().length == 1) {
            // update text directly
            signal_1_tv.setText("");
        } else {
            if (problem.getChoiceidentifyeach().length > 0) {
                text = "";
                if (appliedSelection.length > 0) {
                    if (appliedSelection[0] > 0 && appliedSelection[0] <= problem.getChoiceidentifyeach()[0].getChoice().length) {
                        text = "1(" + problem.getChoiceidentifyeach()[0].getChoice()[appliedSelection[0] - 1].getChoiceShort() + ")";
                    } else {
                        text = "1";
                    }
                }
                signal_1_tv.setText(text);
            }
        }
        if (problem.getChoiceidentifyeach().length > 1) {
            text = "";
            if (appliedSelection.length > 1) {
                if (appliedSelection[1] > 0 && appliedSelection[1] <= problem.getChoiceidentifyeach()[1].getChoice().length) {
                    text = "2(" + problem.getChoiceidentifyeach()[1].getChoice()[appliedSelection[1] - 1].getChoiceShort() + ")";
                } else {
                    text = "2";
                }
            }
            signal_2_tv.setText(text);
        }
        if (problem.getChoiceidentifyeach().length > 2) {
            text = "";
            if (appliedSelection.length > 2) {
                if (appliedSelection[2] > 0 && appliedSelection[2] <= problem.getChoiceidentifyeach()[2].getChoice().length) {
                    text = "3(" + problem.getChoiceidentifyeach()[2].getChoice()[appliedSelection[2] - 1].getChoiceShort() + ")";
                } else {
                    text = "3";
                }
            }
            signal_3_tv.setText(text);
        }
        if (problem.getChoiceidentifyeach().length > 3) {
            text = "";
            if (appliedSelection.length > 3) {
                if (appliedSelection[3] > 0 && appliedSelection[3] <= problem.getChoiceidentifyeach()[3].getChoice().length) {
                    text = "4(" + problem.getChoiceidentifyeach()[3].getChoice()[appliedSelection[3] - 1].getChoiceShort() + ")";
                } else {
                    text = "4";
                }
            }
            signal_4_tv.setText(text);
        }

    }

    /**
     * Each of the three choice labels reacts only to identify-each problems and only while no
     * submission is running, storing choice 1, 2 or 3 for the current signal.
     */
    @OnClick(R.id.mult_selec_1_tv)
    public void mult_selec_1_tv_onClick() {
        if (!submitting && getProblem() != null) {
            /* CASE 1: problem has selectors */
            if (getProblem().getType().equals(Problem.Type.IDENTIFY_EACH)) {
                timber.log.Timber.d("Timber TestingStudFragment mult_selec_1_tv_onClick");
                selectIdentifyChoice((ProblemIdentifyEach) getProblem(), currentSignal, 1);
            }
        }
    }

    /**
     * Same guard as the first label; stores choice 2 for the current signal.
     */
    @OnClick(R.id.mult_selec_2_tv)
    public void mult_selec_2_tv_onClick() {
        if (!submitting && getProblem() != null) {
            /* CASE 1: problem has selectors */
            if (getProblem().getType().equals(Problem.Type.IDENTIFY_EACH)) {
                timber.log.Timber.d("Timber TestingStudFragment mult_selec_2_tv_onClick");
                selectIdentifyChoice((ProblemIdentifyEach) getProblem(), currentSignal, 2);
            }
        }
    }

    /**
     * Same guard as the first label; stores choice 3 for the current signal.
     */
    @OnClick(R.id.mult_selec_3_tv)
    public void mult_selec_3_tv_onClick() {
        if (!submitting && getProblem() != null) {
            /* CASE 1: problem has selectors */
            if (getProblem().getType().equals(Problem.Type.IDENTIFY_EACH)) {
                timber.log.Timber.d("Timber TestingStudFragment mult_selec_3_tv_onClick");
                selectIdentifyChoice((ProblemIdentifyEach) getProblem(), currentSignal, 3);
            }
        }
    }

    /**
     * Ignored while sending or before a problem has loaded, since the selection is then empty.
     */
    @OnClick(R.id.single_selec_tv)
    public void single_selec_tv_onClick() {
        if (!submitting && getProblem() != null && mUserSelection.length > 0) {
            // Types other than pick-one send the stored selection shifted to zero-based, so an
            // unanswered 0 is sent as -1.
            if (!getProblem().getType().equals(Problem.Type.PICK_ONE)) {
                int[] r = new int[mUserSelection.length];
                /* subtract one (choices start with 1; in JSON from zero) */
                for (int i = 0; i < mUserSelection.length; i++) {
                    r[i] = mUserSelection[i] - 1;
                }
                submitAnswer(getProblem().problemUID, r);
            } else {
                /* pick one problem: mark the current signal as the answer */
                // A mark left by an earlier send that failed is cleared, so only one signal is sent.
                Arrays.fill(mUserSelection, 0);
                // currentSignal is 1-based and the array is sent unshifted; example: four signals
                // with current signal 3 sends [0,0,1,0].
                mUserSelection[currentSignal - 1] = 1;
                submitAnswer(getProblem().problemUID, mUserSelection);
            }
        }
    }
}
