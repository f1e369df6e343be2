package at.csd.emurmuru.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.csd.emurmuru.R;
import at.csd.emurmuru.TeachingActivity;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.ProblemListProperties;
import at.csd.emurmuru.state.Topic;

import com.google.gson.Gson;

import timber.log.Timber;

/**
 * Testing variant of ProblemSignalsFragment. Once its view exists, it hands the activity a view
 * type 10 topic whose dataID carries all the problem properties as JSON.
 */
public class TestingInstructionFragment extends ProblemSignalsFragment {

    /**
     * Stores the current problem position and hands a testing topic built from the
     * serialized problem properties to the activity.
     *
     * @param problemProperties as a problem list properties
     * @param position as number of problem
     */
    private void openTestingTopic(ProblemListProperties problemProperties, int position) {
        // position is 1-based: position 3 logs the file at index 2, and position 0 throws
        // ArrayIndexOutOfBoundsException.
        Timber.d("Timber set_current_topic_activity " + problemProperties.getmProblemsFiles()[position-1] + " " + position);
        problemProperties.setmCurrentProblem(position);
        // Serialized after setmCurrentProblem, so the JSON carries the new position.
        String properties = new Gson().toJson(problemProperties);
        Topic topic = new Topic();
        topic.dataID = properties;
        topic.viewType = 10;

        ((TeachingActivity)getActivity()).restoreTopic(topic);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //hand the testing topic for the current problem to the activity
        openTestingTopic(problemProperties, getCurrentProblemNumber());
    }

    /**
     * Setting the problem view data and signal numbers.
     */
    @Override
    protected void onProblemLoaded(ProblemListProperties problemProperties, Problem problem, int currentProblemNumber) {

        // The total is the number of problem files.
        int totalNumberProblems = problemProperties.getmProblemsFiles().length;
        updateProblemViews(problemProperties, problem, currentProblemNumber, totalNumberProblems);


        setSignalNumbers();
    }

    /**
     * Set the problem headline text
     */
    @Override
    protected void setProblemHeading(ProblemListProperties problemProperties, int currentProblemNumber, int problemCount, Problem problem) {
        // The format arguments take the current number, then the count.
        String headingText = getResources().getString(R.string.module_MX_Testing_Task_x_y, currentProblemNumber, problemCount);
        heading_4_tv.setText(headingText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_testing_inst;
    }

}
