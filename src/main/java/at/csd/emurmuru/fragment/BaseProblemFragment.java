/*
 * Abstract fragment that steps through a list of problems and, within each problem, through up to
 * four signals with their sound files. onCreateView parses ProblemListProperties from the JSON in
 * the "dataID" argument or from saved state, and sets the starting problem number on the host.
 * onResume then calls chooseProblem, which hands one problem file to loadProblem. When the request
 * emits, the observer stores the problem in the ProblemHost, fixes currentSignal, calls the
 * subclass hook onProblemLoaded and then chooseSignal. chooseSignal updates the sound heading,
 * calls onIdentifyEachSignal or onPickOneSignal and loads that choice's sound file. The current
 * problem and its number live in the host; only the signal number is kept in this fragment.
 */
package at.csd.emurmuru.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import at.csd.emurmuru.R;
import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.dialog.SoundfileDetailsDialog;
import at.csd.emurmuru.helper.SoundInfoFormatter;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.ProblemIdentifyEach;
import at.csd.emurmuru.state.ProblemListProperties;
import at.csd.emurmuru.state.ProblemPickOne;
import at.csd.emurmuru.state.Soundfile;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Subclasses implement onProblemLoaded, onIdentifyEachSignal and onPickOneSignal. The view helpers
 * updateProblemViews, updateSignalSelectors and setSignalNumbers are not called in this class and
 * are there for subclasses to use.
 */
public abstract class BaseProblemFragment extends BaseSoundFragment {

    protected CompositeDisposable subscriptions;

    /**
     * Comes from the "dataID" JSON argument or from saved state. onSaveInstanceState writes it back as JSON under
     * the same key that onCreateView reads.
     */
    protected ProblemListProperties problemProperties = null;
//    number values of signals 1 to 4
    protected int currentSignal = 1;
    /**
     * Set in onAttach only when the context implements ProblemHost, and cleared in onDetach. While it is null,
     * getProblem returns null, getCurrentProblemNumber returns 1 and setCurrentProblem does
     * nothing.
     */
    ProblemHost host;

    //   to remember to try again in onResume
    private boolean needsProblemReload = false;

    /**
     * heading_1_tv holds the pop-up title or the question, and heading_2_tv the description, both
     * set by setHeadings. heading_4_tv holds the problem counter from setProblemHeading and
     * heading_5_tv the sound info from showSignalSound. Tapping heading_6_tv calls refresh.
     */
    @BindView(R.id.heading_1_tv) TextView heading_1_tv;
    @BindView(R.id.heading_2_tv) TextView heading_2_tv;

    /**
     * Shows how far through the problem list the user is, as a percentage computed in
     * updateProgress.
     */
    @BindView(R.id.progress_pb) ProgressBar progress_pb;

    @BindView(R.id.heading_4_tv) TextView heading_4_tv;
    @BindView(R.id.heading_5_tv) TextView heading_5_tv;
    @BindView(R.id.heading_6_tv) TextView heading_6_tv;

    @BindView(R.id.soundinfo_iv) ImageView soundinfo_iv;
    @BindView(R.id.textview5_ll) LinearLayout textview5_ll;

    /**
     * Container of the four signal selectors and the three separators between them, laid out by
     * updateSignalSelectors.
     */
    @BindView(R.id.signals_selector_buttons_ll) View signal_selectors_view;
    @BindView(R.id.signal_1_tv) TextView signal_1_tv;
    @BindView(R.id.signal_separator_1_v) View signal_separator_1_v;
    @BindView(R.id.signal_2_tv) TextView signal_2_tv;
    @BindView(R.id.signal_separator_2_v) View signal_separator_2_v;
    @BindView(R.id.signal_3_tv) TextView signal_3_tv;
    @BindView(R.id.signal_separator_3_v) View signal_separator_3_v;
    @BindView(R.id.signal_4_tv) TextView signal_4_tv;

    /**
     * Made visible by showLoadError and hidden again by resetTryAgain. Tapping it retries the
     * current problem with currentSignal.
     */
    @BindView(R.id.problem_try_again_tv) TextView problem_try_again_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstanceState) {
        View view = super.onCreateView(inflater, container, savedinstanceState);
        // A new container is made for every view; onDestroy calls dispose() and onPause calls clear() on it.
        subscriptions = new CompositeDisposable();
        // ERROR finish if there was some error in calling this fragment
        if (null == getArguments() || null == getArguments().getString("dataID") || getArguments().getString("dataID").isEmpty()) {getActivity().finish(); return view;}

        // Saved state takes precedence over the argument. A recreated fragment therefore starts
        // from the properties written in onSaveInstanceState rather than from the ones it was
        // first opened with.
        if (null != savedinstanceState) { problemProperties = new com.google.gson.Gson().fromJson(savedinstanceState.getString("CURRENT_PROBLEM_PROPERTIES"), ProblemListProperties.class);
        } else if (getArguments() != null) {
            String propertiesJson = getArguments().getString("dataID");
            problemProperties = new com.google.gson.Gson().fromJson(propertiesJson, ProblemListProperties.class);
        }

        // Blanks the headings so they stay empty until a problem arrives; heading_6_tv is not
        // touched.
        clearHeadings();
        // The stored problem number is 1-based and is accepted only in 1..number of files. For
        // example, with 5 files a stored 7 or 0 falls back to problem 1, as does a null file list.
        if (problemProperties.getmCurrentProblem() > 0 && problemProperties.getmProblemsFiles() != null && problemProperties.getmCurrentProblem() <= problemProperties.getmProblemsFiles().length) {
            setCurrentProblem(problemProperties.getmCurrentProblem());
        } else {
            setCurrentProblem(1);
        }
        // Only the lower bound is checked here. The upper bound is checked in loadProblem's onNext
        // against the loaded problem's signal count.
        if (problemProperties.getmCurrentSignal() > 0) {
            currentSignal = problemProperties.getmCurrentSignal();
        } else {
            currentSignal = 1;
        }

        // loadProblem and chooseSignalInProblem done in onResume as needed
        loading = true;
        // to remember to try again in onResume
        needsProblemReload = true;

        return view;
    }

    /**
     * Resets only the text headings 1, 2, 4 and 5.
     */
    private void clearHeadings() {
        heading_1_tv.setText("");
        heading_2_tv.setText("");
        heading_4_tv.setText("");
        heading_5_tv.setText("");
    }

    /**
     * Called from loadProblem's onNext after the problem is stored in the host and currentSignal
     * is clamped, and before chooseSignal. currentProblem is the host's 1-based problem number.
     */
    protected abstract void onProblemLoaded(ProblemListProperties problemListProperties, Problem problem, int currentProblem);

    // called from observer when problem is loaded
    protected void showProblem(Problem problem) { if (null != host) host.setProblem(problem); }

    /**
     * Called by chooseSignal for IDENTIFY_EACH problems with a non-null choice array. It runs
     * after heading_5_tv is updated and before the chosen signal's sound file is loaded.
     */
    protected abstract void onIdentifyEachSignal(Problem problem, int newSignalNumber);

    /**
     * Called by chooseSignal for PICK_ONE problems. numberOfSignals is the length of the pick-one
     * choice array.
     */
    protected abstract void onPickOneSignal(Problem problem, int newSignalNumber, int numberOfSignals);

    /**
     * Integer percentage of the 1-based problem number over the total. For example, problem 3 of 8
     * gives 300 / 8 = 37, and 8 of 8 gives 100. A total of zero or less leaves the bar unchanged,
     * which also avoids dividing by zero.
     */
    private void updateProgress(int _currentProblem, int _numberOfProblems) {
        if (_numberOfProblems > 0) {
            int percent = (_currentProblem * 100) / _numberOfProblems;
            progress_pb.setProgress(percent);
        }
    }

    /**
     * Module 0 puts the pop-up title in the first heading and any other module puts the question
     * there. The description always goes in the second heading.
     */
    private void setHeadings(Problem problem, int currentModule) {
        if (currentModule == 0) {
            heading_1_tv.setText(problem.getPopUpTitle());
            heading_2_tv.setText(problem.getDescription());
        } else {
            heading_1_tv.setText(problem.getQuestion());
            heading_2_tv.setText(problem.getDescription());
        }

    }

    /**
     * Finds a previously shown sound-info dialog by the tag that showSoundInfo uses and dismisses
     * it, so taps do not stack dialogs. Any exception here, for example from a missing fragment
     * manager, is swallowed.
     */
    private void dismissSoundInfo() {
        try {
            // This tag must stay identical to the one passed to show() in showSoundInfo, or the
            // old dialog is not found.
            String _fragmentTag = BaseProblemFragment.class.getName() + SoundfileDetailsDialog.class.getName();
            FragmentTransaction _fragmentTransaction = getFragmentManager().beginTransaction();
            Fragment previous = getFragmentManager().findFragmentByTag(_fragmentTag);
            if (previous != null) {
                ((androidx.fragment.app.DialogFragment) previous).dismiss();
                _fragmentTransaction.remove(previous);
            }
            _fragmentTransaction.addToBackStack(null);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Writes the digits 1 to 4 into the selectors. This restores the first label after
     * updateSignalSelectors has blanked it for a single-signal problem.
     */
    protected void setSignalNumbers() {
        signal_1_tv.setText(Integer.toString(1));
        signal_2_tv.setText(Integer.toString(2));
        signal_3_tv.setText(Integer.toString(3));
        signal_4_tv.setText(Integer.toString(4));
    }

    @OnClick(R.id.problem_try_again_tv)
    public void clicked_problem_try_again_tv() {  if (getCurrentProblemNumber() <= problemProperties.getmProblemsFiles().length) { chooseProblem(getCurrentProblemNumber(), currentSignal);} }

    @OnClick(R.id.heading_6_tv)
    public void refresh() { refreshTopic(); }

    @OnClick(R.id.textview5_ll)
    public void showSoundInfo() {
        // The old dialog is dismissed first, so at most one sound-info dialog shows even when the
        // new one is not opened.
        dismissSoundInfo();
        // Nothing is shown when getActivity() returns null or no sound file is set.
        if (getActivity() != null && soundFile != null) {
            SoundfileDetailsDialog.newInstance(soundFile).show(getFragmentManager(), BaseProblemFragment.class.getName() + SoundfileDetailsDialog.class.getName());
        }
    }

    /**
     * problemFile is one entry of the problem file list, and theSignal is the 1-based signal to
     * select once the problem arrives. The request runs asynchronously. Results are applied in
     * onNext, and failures switch the screen to the try-again state in onError.
     */
    protected void loadProblem(String problemFile, final int theSignal) {

        // needsProblemReload is never set back to false in this class, so onResume calls chooseProblem every
        // time it runs.
        needsProblemReload = true;

        io.reactivex.rxjava3.core.Observable<Problem> _singleProblem = ApiRequests.getProblem(problemFile);
        io.reactivex.rxjava3.observers.DisposableObserver problemObserver = new io.reactivex.rxjava3.observers.DisposableObserver<Problem>() {
            @Override public void onComplete() { }

            // Clears loading so the fragment is not left waiting, then hides the signal views and
            // shows the problem-level try-again view.
            @Override public void onError(Throwable e) {
                loading = false;
                showLoadError();
            }

            @Override public void onNext(Problem problem) {
                // When getActivity() returns null the result does not touch the views, but loading is still
                // reset below.
                if (getActivity() != null) {
                    // Only PICK_ONE and IDENTIFY_EACH problems are passed to the host; other types
                    // are not stored.
                    if (problem.getType().equals(Problem.Type.PICK_ONE)) showProblem((ProblemPickOne) problem);
                    else if (problem.getType().equals(Problem.Type.IDENTIFY_EACH)) showProblem((ProblemIdentifyEach) problem);
                    if (getProblem() != null) {
                        // Clamps the requested signal to the loaded problem's signal count. For
                        // example, a request for signal 3 on a problem with 2 signals selects
                        // signal 1.
                        if (theSignal > 0 && theSignal <= getProblem().getNSignals()) currentSignal = theSignal;
                        else currentSignal = 1;
                        // onProblemLoaded runs before chooseSignal, so the subclass sees the new
                        // problem before onIdentifyEachSignal or onPickOneSignal fires for it.
                        onProblemLoaded(problemProperties, getProblem(), getCurrentProblemNumber());
                        chooseSignal(currentSignal, getProblem());
                    }
                }
                loading = false;
            }
        };
        _singleProblem.subscribeWith(problemObserver);
        // Registered with the inherited disposables container so the request can be cancelled
        // together with its other subscriptions.
        disposables.add(problemObserver);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != problemProperties)
            outState.putString("CURRENT_PROBLEM_PROPERTIES", new com.google.gson.Gson().toJson(problemProperties));
    }

    /**
     * needsProblemReload is set at the end of onCreateView and by every loadProblem, so this reloads the current
     * problem and signal whenever it runs.
     */
    @Override public void onResume() {
        super.onResume();
        if (needsProblemReload) {
            chooseProblem(getCurrentProblemNumber(), this.currentSignal);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        subscriptions.dispose();
    }

    @Override public void onPause() {
        super.onPause();
        // clear() disposes the current subscriptions but, unlike dispose() in onDestroy, leaves
        // the container usable after a later resume.
        subscriptions.clear();
    }

    // shows the sound info of the given signal in the fifth heading
    protected void showSignalSound(Problem problem, int signalId) {
        // signalId is 1-based. Outside 1..number of choices, or with no choice array, heading_5_tv
        // keeps its previous text. Sound type 0 is formatted with getSoundInfoText and every other
        // type with getAgeRrText.
        Soundfile soundfile = null;
        if (problem.getType() == Problem.Type.IDENTIFY_EACH) {
            ProblemIdentifyEach _p = (ProblemIdentifyEach) problem;
            if (_p.getChoiceidentifyeach() != null && _p.getChoiceidentifyeach().length >= signalId && signalId > 0) {
                // signalId - 1 turns the 1-based signal number into the array index.
                soundfile = _p.getChoiceidentifyeach()[signalId-1].getSoundfile();
            }
        } else if (problem.getType() == Problem.Type.PICK_ONE) {
            ProblemPickOne _p = (ProblemPickOne) problem;
            if (_p.getChoicepickone() != null && _p.getChoicepickone().length >= signalId && signalId > 0) {
                soundfile = _p.getChoicepickone()[signalId-1].getSoundfile();
            }
        }
        if (soundfile != null) {
            if (soundfile.getSoundType() == 0) {
                heading_5_tv.setText(SoundInfoFormatter.getSoundInfoText(soundfile, getContext()));
            } else {
                heading_5_tv.setText(SoundInfoFormatter.getAgeRrText(soundfile, getContext()));
            }
        }
    }

    /**
     * problemNumber is 1-based and must not exceed the number of problem files, or nothing happens. signal
     * is the signal to show once loaded. The host's problem number is updated and the try-again
     * view hidden before the request starts.
     */
    protected void chooseProblem(int problemNumber, int signal) {
        timber.log.Timber.d("Timber TrainingInstFragment chooseProblem: %s", problemNumber);
        // Requires an attached activity and a non-null file list; a number above the file count is
        // ignored.
        if (getActivity() != null && problemProperties != null && problemProperties.getmProblemsFiles() != null && problemNumber <= problemProperties.getmProblemsFiles().length) {
            // The host's number is set before the request starts, so onNext's
            // getCurrentProblemNumber already reports the new problem.
            setCurrentProblem(problemNumber);
            // resetTryAgain also calls resetPlayback, so the previous problem's playback is reset
            // before the new one loads.
            resetTryAgain();
            loadProblem(problemProperties.getmProblemsFiles()[problemNumber-1], signal);
        }
    }

    protected void hideSignalProgress() { signal_pb.setVisibility(View.GONE); }

    protected void resetTryAgain() {
        resetPlayback();
        problem_try_again_tv.setVisibility(View.GONE);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement ProblemHost leaves host null instead of throwing, and
        // the problem accessors then fall back to their defaults.
        try { host = (ProblemHost) context; }
        catch (ClassCastException e) { host = null; }
    }

    protected Problem getProblem() {
        if (host != null) {
            return host.getProblem();
        } else return null;
    }

    protected int getCurrentProblemNumber() {
        if (host != null) {
            return host.getProblemNumber();
        } else return 1;
    }

    @Override public void onDetach() {
        // The host is released before super.onDetach, so no later callback reaches a detached
        // activity through it.
        host = null;
        super.onDetach();
    }

    /**
     * Fills the headings, the progress bar and the "x/y" counter for one problem. currentProblem
     * is 1-based and _numberOfProblems is the total used for both the percentage and the counter.
     */
    protected void updateProblemViews(ProblemListProperties problemListProperties, Problem problem, int currentProblem, int _numberOfProblems) {
        setHeadings(problem, problemListProperties.getmCurrentModule());
        updateProgress(currentProblem, _numberOfProblems);
        setProblemHeading(problemListProperties, currentProblem, _numberOfProblems, problem);
    }

    /**
     * A signal count from 1 to 4 shows that many selectors, with a separator between neighbours.
     * For example, 3 signals shows selectors 1 to 3 and separators 1 and 2, and hides separator 3
     * and selector 4. A single signal also blanks the first selector's text. Any other count
     * leaves selector visibility as it was.
     */
    protected void updateSignalSelectors(int newSignalNumber, int numberOfSignals) {
        signal_selectors_view.setVisibility(View.VISIBLE);
        // strig together signal selectors
        if (numberOfSignals == 1) {
            signal_1_tv.setVisibility(View.VISIBLE);
            signal_1_tv.setText("");
            signal_separator_1_v.setVisibility(View.GONE);
            signal_2_tv.setVisibility(View.GONE);
            signal_separator_2_v.setVisibility(View.GONE);
            signal_3_tv.setVisibility(View.GONE);
            signal_separator_3_v.setVisibility(View.GONE);
            signal_4_tv.setVisibility(View.GONE);
        } else if (numberOfSignals == 2) {
            signal_1_tv.setVisibility(View.VISIBLE);
            signal_separator_1_v.setVisibility(View.VISIBLE);
            signal_2_tv.setVisibility(View.VISIBLE);
            signal_separator_2_v.setVisibility(View.GONE);
            signal_3_tv.setVisibility(View.GONE);
            signal_separator_3_v.setVisibility(View.GONE);
            signal_4_tv.setVisibility(View.GONE);
        } else if (numberOfSignals == 3) {
            signal_1_tv.setVisibility(View.VISIBLE);
            signal_separator_1_v.setVisibility(View.VISIBLE);
            signal_2_tv.setVisibility(View.VISIBLE);
            signal_separator_2_v.setVisibility(View.VISIBLE);
            signal_3_tv.setVisibility(View.VISIBLE);
            signal_separator_3_v.setVisibility(View.GONE);
            signal_4_tv.setVisibility(View.GONE);
        } else if (numberOfSignals == 4) {
            signal_1_tv.setVisibility(View.VISIBLE);
            signal_separator_1_v.setVisibility(View.VISIBLE);
            signal_2_tv.setVisibility(View.VISIBLE);
            signal_separator_2_v.setVisibility(View.VISIBLE);
            signal_3_tv.setVisibility(View.VISIBLE);
            signal_separator_3_v.setVisibility(View.VISIBLE);
            signal_4_tv.setVisibility(View.VISIBLE);
        }
        Typeface bold = Typeface.defaultFromStyle(Typeface.BOLD);
        Typeface normal = Typeface.defaultFromStyle(Typeface.NORMAL);
        // mark the selector of the current signal as selected and the others as unselected
        if (newSignalNumber == 1) {
            signal_1_tv.setSelected(true);
            signal_1_tv.setTypeface(bold);
            signal_1_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_selected_text_size));
            signal_2_tv.setSelected(false);
            signal_2_tv.setTypeface(normal);
            signal_2_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_text_size));
            signal_3_tv.setSelected(false);
            signal_3_tv.setTypeface(normal);
            signal_3_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_text_size));
            signal_4_tv.setSelected(false);
            signal_4_tv.setTypeface(normal);
            signal_4_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_text_size));
        } else if (newSignalNumber == 2) {
            signal_1_tv.setSelected(false);
            signal_1_tv.setTypeface(normal);
            signal_1_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_text_size));
            signal_2_tv.setSelected(true);
            signal_2_tv.setTypeface(bold);
            signal_2_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_selected_text_size));
            signal_3_tv.setSelected(false);
            signal_3_tv.setTypeface(normal);
            signal_3_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_text_size));
            signal_4_tv.setSelected(false);
            signal_4_tv.setTypeface(normal);
            signal_4_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_text_size));
        } else if (newSignalNumber == 3) {
            signal_1_tv.setSelected(false);
            signal_1_tv.setTypeface(normal);
            signal_1_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_text_size));
            signal_2_tv.setSelected(false);
            signal_2_tv.setTypeface(normal);
            signal_2_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_text_size));
            signal_3_tv.setSelected(true);
            signal_3_tv.setTypeface(bold);
            signal_3_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_selected_text_size));
            signal_4_tv.setSelected(false);
            signal_4_tv.setTypeface(normal);
            signal_4_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_text_size));
        } else if (newSignalNumber == 4) {
            signal_1_tv.setSelected(false);
            signal_1_tv.setTypeface(normal);
            signal_1_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_text_size));
            signal_2_tv.setSelected(false);
            signal_2_tv.setTypeface(normal);
            signal_2_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_text_size));
            signal_3_tv.setSelected(false);
            signal_3_tv.setTypeface(normal);
            signal_3_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_text_size));
            signal_4_tv.setSelected(true);
            signal_4_tv.setTypeface(bold);
            signal_4_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_selected_text_size));
        } else {
            signal_1_tv.setSelected(false);
            signal_1_tv.setTypeface(normal);
            signal_1_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_selected_text_size));
            signal_2_tv.setSelected(false);
            signal_2_tv.setTypeface(normal);
            signal_2_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_selected_text_size));
            signal_3_tv.setSelected(false);
            signal_3_tv.setTypeface(normal);
            signal_3_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_selected_text_size));
            signal_4_tv.setSelected(false);
            signal_4_tv.setTypeface(normal);
            signal_4_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.signal_selectors_selected_text_size));
        }

    }

    /**
     * Module 1 builds "title n/m" from the pop-up title, with a null title turned into an empty
     * string. For example, title "Birds", problem 2 of 5 gives "Birds 2/5". Other modules format
     * the problem_task_x_y string resource with the same two numbers.
     */
    protected void setProblemHeading(ProblemListProperties problemListProperties, int currentProblem, int _numberOfProblems, Problem problem) {
        String problemHead;
        if (problemListProperties.getmCurrentModule() == 1) {
            String title = "";
            if (problem.popUpTitle != null) title = problem.popUpTitle;

            problemHead = title + " " + Integer.toString(currentProblem) + "/" + Integer.toString(_numberOfProblems);
        } else
            problemHead = getResources().getString(R.string.problem_task_x_y, currentProblem, _numberOfProblems);
        heading_4_tv.setText(problemHead);
    }

    protected void showLoadError() {
        // signal_rl becomes INVISIBLE rather than GONE, so it keeps its place in the layout, while
        // the signal-level retry is hidden in favour of the problem-level one.
        signal_pb.setVisibility(View.GONE);
        signal_rl.setVisibility(View.INVISIBLE);
        signal_try_again_tv.setVisibility(View.GONE);
        problem_try_again_tv.setVisibility(View.VISIBLE);
    }

    /**
     * newSignalNumber is 1-based. A number above the problem's choice count is logged, the signal
     * progress is hidden, and the method returns without changing currentSignal. For example, a
     * PICK_ONE problem with 2 choices rejects signal 3.
     */
    protected void chooseSignal(int newSignalNumber, Problem problem) {
        if (problem.getType().equals(Problem.Type.PICK_ONE)) {
            if (((ProblemPickOne) problem).getChoicepickone().length < newSignalNumber) {
                timber.log.Timber.e("Error! ProblemFragment chooseSignalInProblem PICK_ONE < newPosInProblem :" + newSignalNumber + " returning ");
                hideSignalProgress();
                return;
            }
        } else if (problem.getType().equals(Problem.Type.IDENTIFY_EACH)) {
            if (((ProblemIdentifyEach) problem).getChoiceidentifyeach().length < newSignalNumber) {
                timber.log.Timber.e("Error! ProblemFragment chooseSignalInProblem IDENTIFY_EACH < newPosInProblem :" + newSignalNumber + " returning ");
                hideSignalProgress();
                return;
            }
        }
        timber.log.Timber.d("Timber ProblemFragment chooseSignalInProblem: %s", newSignalNumber);
        // currentSignal is updated before the hooks run, so they and later selector taps see the
        // new signal.
        currentSignal = newSignalNumber;
        showSignalSound(problem, newSignalNumber);
        if (problem.getType().equals(Problem.Type.IDENTIFY_EACH)) {
            ProblemIdentifyEach _p = (ProblemIdentifyEach) problem;
            if (null != _p.getChoiceidentifyeach()) {
                onIdentifyEachSignal(problem, currentSignal);
            }
            if (_p.getChoiceidentifyeach().length >= currentSignal) {
                // Loads the sound file of the chosen choice.
                loadSoundFile(_p.getChoiceidentifyeach()[currentSignal-1].getSoundfile());
            }
        } else if (problem.getType().equals(Problem.Type.PICK_ONE)) {
            ProblemPickOne _p = (ProblemPickOne) problem;
            if (null != _p.getChoicepickone()) {
                int _numberOfSignals = _p.getChoicepickone().length;
                onPickOneSignal(problem, currentSignal, _numberOfSignals);
                if (_numberOfSignals >= currentSignal) {
                    // Loads the sound file of the chosen choice.
                    loadSoundFile(_p.getChoicepickone()[currentSignal-1].getSoundfile());
                }
            }
        }
    }

    protected void setCurrentProblem(int _problemNumber) {
        // The number is kept only in the host, so without a host getCurrentProblemNumber keeps
        // returning 1.
        if (null != host) host.setProblemNumber(_problemNumber);
    }

}
