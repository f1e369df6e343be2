/*
 * Shows a list of answer results sent as JSON in the fragment arguments. After the base
 * onCreateView has bound the views, it parses the "dataID" string with Gson into a ResultsTestPO.
 * It then fills a ResultItemAdapter with the result items and writes the two headings and three
 * summary lines.
 */
package at.csd.emurmuru.fragment.testresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import at.csd.emurmuru.R;
import at.csd.emurmuru.state.ResultItem;
import at.csd.emurmuru.state.ResultsTestPO;

import com.google.gson.Gson;

import java.util.ArrayList;

public class PoResultsFragment extends BaseTestResultFragment {

    private ArrayAdapter<ResultItem> itemAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        //Daten kriegen
        Bundle bundle = this.getArguments();
        // Expected to hold the JSON form of ResultsTestPO.
        String dataString = bundle.getString("dataID");
        Boolean isInstructor = bundle.getBoolean(instructorKey);

        //itemadapter einbinden
        itemAdapter = new ResultItemAdapter(getContext(), new ArrayList<ResultItem>(), isInstructor);
        // The adapter starts empty; each ArrayAdapter.add below notifies the list.
        items_lv.setAdapter(itemAdapter);

        ResultsTestPO resultsTestPO = new Gson().fromJson(dataString, ResultsTestPO.class);

        //populate listview
        for (ResultItem resultItem : resultsTestPO.getResultItems()) {
            // List order decides the row labels, because the adapter numbers rows as position plus
            // one (#1, #2, …).
            itemAdapter.add(resultItem);
        }
        //set the texts
        heading_2_tv.setText(resultsTestPO.getHeading1());
        // The data's first heading goes into heading_2_tv and its second into heading_3_tv,
        // because heading_1_tv is hidden.
        heading_3_tv.setText(resultsTestPO.getHeading2());

        //heading 1 is not used here
        heading_1_tv.setVisibility(View.GONE);
        //total online
        String total_online = getString(R.string.results_total_online) + " " + Integer.toString(resultsTestPO.getStudentCount());
        // Label, a space and the count, for example the label followed by " 25".
        total_online_tv.setText(total_online);
        //answers submitted
        String answer_sub = getString(R.string.results_answers_submitted) + " " + Integer.toString(resultsTestPO.getNumberOfSubmissions());
        answers_submitted_tv.setText(answer_sub);
        //correct answers
        String answers = getString(R.string.results_correct_answers_student, resultsTestPO.getAllRight());
        // Unlike the two lines above, the count is passed as a format argument to the string
        // resource.
        correct_answers_tv.setText(answers);

        return v;
    }


}
