/*
 * Training screen that steps through a list of problems and their signals, with previous and next
 * buttons at the bottom. Most loading logic is inherited. This class reacts to each loaded problem
 * and each signal tap by writing the current problem and signal into the shared problem
 * properties, serializing them to JSON and handing them to the TeachingActivity as a view type 12
 * topic. The navigation buttons are shown or hidden from the problem number and the problem count.
 */
package at.csd.emurmuru.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.csd.emurmuru.R;
import at.csd.emurmuru.TeachingActivity;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.ProblemListProperties;
import at.csd.emurmuru.state.Topic;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import timber.log.Timber;

public class TrainingInstFragment extends ProblemSignalsFragment
{
    @BindView(R.id.bottom_bt_previous)
    ImageView bottom_bt_previous;

    @BindView(R.id.bottom_bt_next)
    ImageView bottom_bt_next;

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the other button does not shift.
     */
    private void setNextButtonVisible(boolean isVisible)
    {
        if (isVisible)
        {
            bottom_bt_next.setVisibility(View.VISIBLE);
        }
        else
        {
            bottom_bt_next.setVisibility(View.INVISIBLE);
        }
    }

    private void setPreviousButtonVisible(boolean isVisible)
    {
        if (isVisible)
        {
            bottom_bt_previous.setVisibility(View.VISIBLE);
        }
        else
        {
            bottom_bt_previous.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * problemNumber is 1-based: problem 1 logs file index 0. The problem and signal are written
     * into problemProperties itself, whose JSON then becomes the topic's dataID; the host must be
     * a TeachingActivity, or the cast throws.
     */
    private void launchTopic(ProblemListProperties problemProperties, int problemNumber, int signalNumber)
    {
        Timber.d("Timber set_current_topic_activity "
                + problemProperties.getmProblemsFiles()[problemNumber - 1] + " "
                + problemNumber + " " + signalNumber);

        problemProperties.setmCurrentProblem(problemNumber);
        problemProperties.setmCurrentSignal(signalNumber);

        String problemPropertiesJSON = new Gson().toJson(problemProperties);

        Topic topic = new Topic();
        topic.dataID = problemPropertiesJSON;
        topic.viewType = 12;

        TeachingActivity currentTopicActivity = ((TeachingActivity) getActivity());
        currentTopicActivity.restoreTopic(topic);
    }

    private void updateNavigationButtons(int mProblemNumber, int mLenProblems)
    {
        // With 5 problems, problem 5 hides next and problem 1 hides previous; with a single
        // problem both buttons are hidden.
        if (mProblemNumber < mLenProblems)
        {
            setNextButtonVisible(true);
        }
        else
        {
            setNextButtonVisible(false);
        }

        if (1 == mProblemNumber)
        {
            setPreviousButtonVisible(false);
        }
        else
        {
            setPreviousButtonVisible(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Without a dataID the base has asked the activity to finish and set no properties.
        if (problemProperties == null) return view;

        // Pushes the starting problem and signal to the activity as soon as the view exists.
        launchTopic(problemProperties, getCurrentProblemNumber(), currentSignal);

        return view;
    }

    @Override
    protected void onProblemLoaded(ProblemListProperties problemProperties, Problem problem, int problemNumber)
    {
        // The problem count is the number of problem files.
        int problemCount = problemProperties.getmProblemsFiles().length;

        updateProblemViews(problemProperties, problem, problemNumber, problemCount);

        setSignalNumbers();

        updateNavigationButtons(problemNumber, problemCount);
        // Launches again after each load so the activity shows the problem that was just loaded.
        launchTopic(this.problemProperties, getCurrentProblemNumber(), currentSignal);
    }

    @OnClick(R.id.bottom_bt_next)
    public void clicked_bottom_bt_next()
    {
        // Taps do nothing while loading is set, even if the button is visible.
        if (loading)
        {
            return;
        }

        int problemNumber = getCurrentProblemNumber();

        // At problem 3 of 5 this loads problem 4, starting from signal 1; at the last problem a
        // tap does nothing.
        if (problemNumber < problemProperties.getmProblemsFiles().length)
        {
            chooseProblem(problemNumber + 1, 1);
        }
    }

    @OnClick(R.id.bottom_bt_previous)
    public void clicked_bottom_bt_previous()
    {
        if (loading)
        {
            return;
        }

        int problemNumber = getCurrentProblemNumber();

        // At problem 1 a tap does nothing.
        if (problemNumber > 1)
        {
            chooseProblem(problemNumber - 1, 1);
        }
    }

    @Override
    @OnClick(R.id.signal_1_tv)
    public void clicked_signal_1_tv()
    {
        // launchTopic runs after the inherited handler, so it uses whatever currentSignal holds at
        // that point.
        super.clicked_signal_1_tv();
        launchTopic(problemProperties, getCurrentProblemNumber(), currentSignal);
    }

    @Override
    @OnClick(R.id.signal_2_tv)
    public void clicked_signal_2_tv()
    {
        super.clicked_signal_2_tv();
        launchTopic(problemProperties, getCurrentProblemNumber(), currentSignal);
    }

    @Override
    @OnClick(R.id.signal_3_tv)
    public void clicked_signal_3_tv()
    {
        super.clicked_signal_3_tv();
        launchTopic(problemProperties, getCurrentProblemNumber(), currentSignal);
    }

    @Override
    @OnClick(R.id.signal_4_tv)
    public void clicked_signal_4_tv()
    {
        super.clicked_signal_4_tv();
        launchTopic(problemProperties, getCurrentProblemNumber(), currentSignal);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_training_inst;
    }
}
