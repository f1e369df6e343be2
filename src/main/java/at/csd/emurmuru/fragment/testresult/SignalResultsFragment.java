/*
 * Shows per-signal results sent as JSON in the fragment arguments. After the base onCreateView has
 * bound the views, it parses "dataID" with Gson into a ResultsTestIE. It picks the row mode of a
 * ResultsSignalAdapter, adds the signals in order, and writes the headings and summary lines in
 * the same way as the other result fragment.
 */
package at.csd.emurmuru.fragment.testresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import at.csd.emurmuru.R;
import at.csd.emurmuru.state.ResultsSignalIE;
import at.csd.emurmuru.state.ResultsTestIE;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SignalResultsFragment extends BaseTestResultFragment {

    private ArrayAdapter<ResultsSignalIE> signalAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        //Daten kriegen
        Bundle bundle = this.getArguments();
        String dataString = bundle.getString("dataID");
        Boolean isInstructor = bundle.getBoolean(instructorKey);

        ResultsTestIE resultsTestIE = new Gson().fromJson(dataString, ResultsTestIE.class);

        //if the student did not submit an answer, use the instructor view of the list
        if(resultsTestIE.isDidStudNotSubmitAnswer()){
            // Passing true gives the instructor rows, with the correct answer, its percentage and
            // the wrong answers, because there is no own answer to give feedback on.
            signalAdapter = new ResultsSignalAdapter(getContext(), new ArrayList<ResultsSignalIE>(), true);
        } else {
            // Otherwise the role from the arguments decides between instructor rows and
            // per-student feedback.
            signalAdapter = new ResultsSignalAdapter(getContext(), new ArrayList<ResultsSignalIE>(), isInstructor);
        }
        items_lv.setAdapter(signalAdapter);


        //populate listview
        for (ResultsSignalIE resultsSignalIE : resultsTestIE.getResultsSignalIE()) {
            // Row labels follow this order, since the adapter numbers rows as position plus one.
            signalAdapter.add(resultsSignalIE);
        }
        //set the texts
        heading_2_tv.setText(resultsTestIE.getHeading1());
        // Headings move down by one view because heading_1_tv is hidden below.
        heading_3_tv.setText(resultsTestIE.getHeading2());

        //heading 1 is not used here
        heading_1_tv.setVisibility(View.GONE);
        //total online
        String total_online = getString(R.string.results_total_online) + " " + Integer.toString(resultsTestIE.getStudentCount());
        total_online_tv.setText(total_online);
        //answers submitted
        String answer_sub = getString(R.string.results_answers_submitted) + " " + Integer.toString(resultsTestIE.getNumberOfSubmissions());
        answers_submitted_tv.setText(answer_sub);
        //correct answers
        String answers = getString(R.string.results_correct_answers_student, resultsTestIE.getAllRight());
        // The all-right count fills the format argument of the string resource.
        correct_answers_tv.setText(answers);

        return v;
    }

}
