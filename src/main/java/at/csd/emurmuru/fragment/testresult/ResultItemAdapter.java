package at.csd.emurmuru.fragment.testresult;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import at.csd.emurmuru.R;
import at.csd.emurmuru.di.BaseActivity;
import at.csd.emurmuru.dialog.SoundfileDetailsDialog;
import at.csd.emurmuru.helper.FormatHelper;
import at.csd.emurmuru.state.ResultItem;
import at.csd.emurmuru.state.Soundfile;

import java.util.ArrayList;

/**
 * adapter for the result items in instructor and studentview.
 */
public class ResultItemAdapter extends ArrayAdapter<ResultItem> {

    /**
     * The context is cast to BaseActivity when opening dialogs, so it must be that activity. With
     * any other context the dialog never opens.
     */
    private Context context;
    //instructor or student
    boolean isInstructor;

    public ResultItemAdapter(Context context, ArrayList<ResultItem> data, boolean isInstructor) {
        super(context, 0, data);
        this.context = context;
        this.isInstructor = isInstructor;
    }


    /**
     * Generates a String for the third TextView in the instructor view. It marks the correct answer.
     */
    private String signalTitleText(ResultItem resultItem, Context context){

        // getView calls this only when the title is non-null, so capitalize always receives a
        // value.
        String s = FormatHelper.capitalize(resultItem.getSignalTitle());

        String in = "";
        if(context != null)
             in = context.getString(R.string._Correct_);

        // Instructors see only the correct choice marked. Wrong choices show the bare title.
        if(resultItem.isCorrect()){
            return s + "<font color='#6ACC95'>" + " " + in + "</font>";
        } else {
            return s;
        }
    }

    /**
     * Generates a String for the third TextView in the student view. It marks the correct answer and
     * the answer of the student.
     */
    private String answerFeedbackText(ResultItem resultItem, Context context){

        String correctText = "", yourAnswerText = "", youWereCorrectText = "";

        String s = FormatHelper.capitalize(resultItem.getSignalTitle());

        if (context != null) {
            correctText = context.getString(R.string._Correct_);
            yourAnswerText = context.getString(R.string._your_answer_);
            youWereCorrectText = context.getString(R.string._you_were_correct_);
        }

        // The two flags give four cases. Correct but not chosen is marked correct in green. Chosen
        // but wrong shows "your answer" in red. Chosen and correct gets the green confirmation.
        // Neither shows the bare title.
        if(resultItem.isCorrect() && !resultItem.isUserAnswer()){
            return s + "<font color='#6ACC95'>" + " " + correctText + "</font>";
        } else if (!resultItem.isCorrect() & resultItem.isUserAnswer()){
            return s + "<font color='#FF0000'>" + " " + yourAnswerText + "</font>";
        } else if (resultItem.isCorrect() && resultItem.isUserAnswer()){
            return s + "<font color='#6ACC95'>" + " " + youWereCorrectText + "</font>";
        } else {
            return s;
        }
    }

    //removes an existing dialog
    private void removeExistingDialog() {
        // This tag differs from the one in ResultsSignalAdapter, so each adapter only clears its
        // own dialog.
        String tag = ResultItemAdapter.class.getName() + SoundfileDetailsDialog.class.getName();
        try {
            BaseActivity activity = (BaseActivity) context;
            FragmentTransaction ft
                    = activity.getSupportFragmentManager().beginTransaction();
            final Fragment prev = ((BaseActivity) context)
                    .getSupportFragmentManager().findFragmentByTag(tag);
            if (prev != null) {
                androidx.fragment.app.DialogFragment df = (androidx.fragment.app.DialogFragment) prev;
                df.dismiss();
                ft.remove(prev);
            }
            ft.addToBackStack(null);
        } catch (Exception e) {
        }
    }

    /**
     * shows the soundfile in the soundfile details dialog
     */
    public void showSoundDetails(Soundfile soundfile) {
        // Any exception, including a context that is not a BaseActivity, is swallowed and no
        // dialog appears.
        try {
            removeExistingDialog();
            String tag = ResultItemAdapter.class.getName() + SoundfileDetailsDialog.class.getName();
            if (soundfile != null) {
                BaseActivity activity = (BaseActivity) context;
                //start the details popup
                SoundfileDetailsDialog.newInstance(soundfile).show(activity.getSupportFragmentManager(), tag);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //hole item für diese position
        final ResultItem item = getItem(position);
        //chekc if an existing view is being reused, otherwise inflate
        if(convertView == null){
            // PO rows use their own layout, with a RelativeLayout container instead of the
            // LinearLayout used for signal rows.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_result_po, parent, false);
        }
        //lookup viewd
        TextView item_heading_1 = (TextView) convertView.findViewById(R.id.item_heading_1);
        ProgressBar item_pb = (ProgressBar) convertView.findViewById(R.id.item_pb);
        TextView item_heading_2 = (TextView) convertView.findViewById(R.id.item_heading_2);
        TextView item_heading_3 = (TextView) convertView.findViewById(R.id.item_heading_3);
        ImageView info = (ImageView) convertView.findViewById(R.id.soundinfo_iv);
        RelativeLayout item_result_po_rl = (RelativeLayout) convertView.findViewById(R.id.item_result_po_rl);

        //if the item has a soundfile, then allow showing details for it.
        // else remove the detail info sign
        if(item.getSoundfile() != null){
            // The whole row container is the click target, and only items with a soundfile get
            // one.
            item_result_po_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSoundDetails(item.getSoundfile());
                }
            });
            // A recycled row may come from an item without a soundfile, which hid the icon.
            info.setVisibility(View.VISIBLE);

        } else {
            info.setVisibility(View.GONE);
            // A recycled row may still hold the listener of an item with a soundfile.
            item_result_po_rl.setOnClickListener(null);
        }


        //heading 1 show the number of the signal
        int x = 1 + position;
        // Zero-based position plus one, so the first row reads "#1".
        item_heading_1.setText(String.format("#%s", Integer.toString(x)));

        //heading 2 (number of students)
        if(item != null){
            // The raw number of students who picked this choice, shown without a label.
            item_heading_2.setText(Integer.toString(item.getStudentCount()));
        } else {
            item_heading_2.setVisibility(View.INVISIBLE);
        }

        //checke ob aktueller contex da ist und setze die progressbar
        if (getContext() != null) {
            if (item != null) {
                // The fill shows the share of students. The drawable sets the correct choice's bar
                // apart from the others.
                item_pb.setProgress(item.getStudentCountPercentage());
                if (item.isCorrect()) {
                    item_pb.setProgressDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.progressbar_morelightgrey_primary));
                } else {
                    item_pb.setProgressDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.progressbar_morelightgrey_lightergrey));
                }
            }
        }

        //heading 3
        if(item != null && item.getSignalTitle() != null){
            item_heading_3.setVisibility(View.VISIBLE);
            //if its an instructor, then show which answer was correct
            if(isInstructor){
                // The flags overload exists from API 24; older versions use the single-argument
                // form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    item_heading_3.setText(Html.fromHtml(signalTitleText(item, context), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    item_heading_3.setText(Html.fromHtml(signalTitleText(item, context)));
                }

            } else {
                //if student, show the correct answer and the own answer
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    item_heading_3.setText(Html.fromHtml(answerFeedbackText(item, context), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    item_heading_3.setText(Html.fromHtml(answerFeedbackText(item, context)));
                }
            }
        } else {
            item_heading_3.setVisibility(View.INVISIBLE);
        }

        //gebe die view zurück mit den daten
        return convertView;
    }
}
