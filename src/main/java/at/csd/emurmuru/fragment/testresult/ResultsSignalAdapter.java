package at.csd.emurmuru.fragment.testresult;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import at.csd.emurmuru.R;
import at.csd.emurmuru.di.BaseActivity;
import at.csd.emurmuru.dialog.SoundfileDetailsDialog;
import at.csd.emurmuru.state.ResultsSignalIE;
import at.csd.emurmuru.state.Soundfile;

import java.util.ArrayList;

/**
 * adapter for the signal test results.
 */
public class ResultsSignalAdapter extends ArrayAdapter<ResultsSignalIE> {

    /**
     * The context is cast to BaseActivity when opening dialogs, so the adapter must be built with
     * that activity. With any other context no dialog ever appears.
     */
    private Context context;
    //instructor or student.
    boolean isInstructor;

    public ResultsSignalAdapter(Context context, ArrayList<ResultsSignalIE> data, boolean isInstructor) {
        super(context, 0, data);
        this.context = context;
        this.isInstructor = isInstructor;
    }

    /**
     * The string in the list for instructors, showing which signal is correct
     */
    private String correctAnswerText(ResultsSignalIE signalIE, Context context){
        // Without a context this returns an empty string, which fromHtml renders as an empty line.
        if(context != null)
            return context.getString(R.string.is_s_d_correct, signalIE.getCorrectString(), signalIE.getCorrectCount100());
        return "";
    }

    /**
     * The string in the list, showing the students if their answer was correct (green) or not (red)
     */
    private String answerFeedbackText(ResultsSignalIE signalIE, Context context){

        // The pieces default to empty, so without a context only the colour markup and the bracket
        // remain.
        String in = "";
        String correct = "";
        String user = "";

        if(context != null) {
            in = context.getString(R.string.is_s, signalIE.getCorrectString());
            correct = context.getString(R.string.you_were_correct);
            user = context.getString(R.string.you_said_s, signalIE.getAnsweredString());
        }

        // Answers are compared as exact strings, so any difference in case or spacing counts as
        // wrong.
        if(signalIE.getCorrectString().equals(signalIE.getAnsweredString())){
            // The font tags only take effect because getView passes the result through
            // Html.fromHtml.
            return in + "<font color='#6ACC95'>" + " " + correct + "</font>";
        } else {
            return in + "<font color='#FF0000'>" + " " + user + ")" + "</font>";
        }
    }

    /**
     * The string in the list for instructors, showing the incorrect answers with the collected percentage
     */
    private String incorrectAnswerText(ResultsSignalIE signalIE){

        return signalIE.getIncorrectStringsAndPercent();
    }

    /**
     * The string in the list for students, of how many students answered correct
     */
    private String studentsCorrectText(ResultsSignalIE signalIE, Context context){
        if(context != null)
            return context.getString(R.string.d_students_were_correct, signalIE.getCorrectCount100());
        return "";
    }

    //removes an existing dialog
    private void removeExistingDialog() {
        // Both class names are joined so that dialogs from this adapter are looked up separately
        // from those opened by ResultItemAdapter.
        String tag = ResultsSignalAdapter.class.getName() + SoundfileDetailsDialog.class.getName();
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
        // Any exception, including a context that is not a BaseActivity, is swallowed and the user
        // sees nothing happen.
        try {
            // Any dialog still open under the same tag is cleared first, so at most one details
            // dialog is shown.
            removeExistingDialog();
            String tag = ResultsSignalAdapter.class.getName() + SoundfileDetailsDialog.class.getName();
            // A null soundfile still clears the old dialog but opens no new one.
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
        final ResultsSignalIE signal = getItem(position);
        //chekc if an existing view is being reused, otherwise inflate
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_result_ie, parent, false);
        }
        //lookup viewd
        TextView item_heading_1 = (TextView) convertView.findViewById(R.id.item_heading_1);
        ProgressBar item_pb = (ProgressBar) convertView.findViewById(R.id.item_pb);
        TextView item_heading_2 = (TextView) convertView.findViewById(R.id.item_heading_2);
        TextView item_heading_3 = (TextView) convertView.findViewById(R.id.item_heading_3);
        ImageView info = (ImageView) convertView.findViewById(R.id.soundinfo_iv);
        LinearLayout item_result_ie_ll = (LinearLayout) convertView.findViewById(R.id.item_result_ie_ll);

        //if the signal has a soundfile, then allow showing details for it.
        // else remove the detail info sign
        if(signal.getSoundfile() != null){
            // The whole row is the click target, not just the info icon, and only rows that have a
            // soundfile get a listener.
            item_result_ie_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSoundDetails(signal.getSoundfile());
                }
            });
            // A recycled row may come from a signal without a soundfile, which hid the icon.
            info.setVisibility(View.VISIBLE);

        } else {
            info.setVisibility(View.GONE);
            // A recycled row may still hold the listener of a signal with a soundfile.
            item_result_ie_ll.setOnClickListener(null);
        }


        //heading 1 show the number of the signal
        int x = 1 + position;
        // Positions are zero-based, so the first row shows "#1".
        item_heading_1.setText(String.format("#%s", Integer.toString(x)));

        //heading 2
        if(signal != null){

            if(isInstructor){
                // The flags overload exists from API 24; older versions use the single-argument
                // form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    item_heading_2.setText(Html.fromHtml(correctAnswerText(signal, context), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    item_heading_2.setText(Html.fromHtml(correctAnswerText(signal, context)));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    item_heading_2.setText(Html.fromHtml(answerFeedbackText(signal, context), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    item_heading_2.setText(Html.fromHtml(answerFeedbackText(signal, context)));
                }
            }


        } else {
            item_heading_2.setVisibility(View.INVISIBLE);
        }

        //progressbar
        if (signal != null) {
            // The bar uses the same value as the percentage in the row's text, so both always
            // agree.
            item_pb.setProgress(signal.getCorrectCount100());
        }

        //heading 3
        if(signal != null){
            if(isInstructor){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // For instructors the third line is the item's own preformatted list of wrong
                    // answers with their percentages.
                    item_heading_3.setText(Html.fromHtml(incorrectAnswerText(signal), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    item_heading_3.setText(Html.fromHtml(incorrectAnswerText(signal)));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    item_heading_3.setText(Html.fromHtml(studentsCorrectText(signal, context), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    item_heading_3.setText(Html.fromHtml(studentsCorrectText(signal, context)));
                }
            }
        } else {
            item_heading_3.setVisibility(View.INVISIBLE);
        }

        //gebe die view zurück mit den daten
        return convertView;

    }
}
