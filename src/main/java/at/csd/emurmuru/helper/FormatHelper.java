/*
 * Converts values for display: dp to pixels using the density held by an instance, ages in
 * fractional years to localized text, and quiz Problems to Question objects that record the
 * indexes of the correct answers. formatAge uses the same year, month and day bands as
 * formatAgeShort. createQuestion fills pick-one and identify-each problems; any other type gets
 * only its heading and problem number.
 */
package at.csd.emurmuru.helper;

import android.content.Context;
import android.util.DisplayMetrics;

import at.csd.emurmuru.R;
import at.csd.emurmuru.state.Choice;
import at.csd.emurmuru.state.ChoiceIdentifyEach;
import at.csd.emurmuru.state.ChoicePickOne;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.ProblemIdentifyEach;
import at.csd.emurmuru.state.ProblemPickOne;
import at.csd.emurmuru.state.Soundfile;
import at.csd.emurmuru.state.question.Question;

import java.util.ArrayList;
import java.util.List;

public class FormatHelper {
    private DisplayMetrics displayMetrics;

    public FormatHelper(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * Picks the largest unit that fits. Years start at 1.0, months at 1/12 of a year, and anything
     * smaller is counted as days of a 365-day year. All values are floored: 0.5 gives 6 months and
     * 0.02 gives 7 days. separator goes between the number and the unit.
     */
    public static String formatAgeShort(Context context, float age, String separator) {
        if (age >= 1.0)
            return Integer.toString((int) Math.floor(age)) + separator + context.getString(R.string.years_short);
        else if (age >= 1.0 / 12.0)
            return Integer.toString((int) Math.floor(age * 12.0f)) + separator + context.getString(R.string.month_short);
        else
            return Integer.toString((int) Math.floor(age * 365.0f)) + separator + context.getString(R.string.day_short);
    }

    /**
     * Same bands as formatAgeShort, but the unit is plural only above 1, so 1 and 0 both take the
     * singular; 0.25 gives 3 with the months string and 1.9 gives 1 with the year string.
     */
    public static String formatAge(Context context, float age, String separator) {
        if (age >= 1.0) {
            int ageYr = (int) Math.floor(age);
            if (ageYr > 1)
                return Integer.toString(ageYr) + separator + context.getString(R.string.years);
            else
                return Integer.toString(ageYr) + separator + context.getString(R.string.year);
        } else if (age >= 1.0 / 12.0) {
            int ageMonth = (int) Math.floor(age * 12.0f);
            if (ageMonth > 1)
                return Integer.toString(ageMonth) + separator + context.getString(R.string.months);
            else
                return Integer.toString(ageMonth) + separator + context.getString(R.string.month);
        } else {
            int ageDays = (int) Math.floor(age * 365.0f);
            if (ageDays > 1)
                return Integer.toString(ageDays) + separator + context.getString(R.string.days);
            else
                return Integer.toString(ageDays) + separator + context.getString(R.string.day);
        }
    }

    public static Question createQuestion(Problem problem, int problemNo, Context context) {
        Question question = new Question();

        // The heading stays empty without a context, so null is accepted here.
        question.heading = "";
        if (context != null)
            question.heading = context.getString(R.string.test_result).toUpperCase();

        question.problemNo = problemNo;

        if (problem.getType().equals(Problem.Type.PICK_ONE)) {
            ProblemPickOne problemPickOne = (ProblemPickOne) problem;

            question.type = Question.Type.PICK_ONE;
            // One slot, holding the position of the correct choice: [wrong, right, wrong] gives 1;
            // with several correct choices the last wins, and with none it stays 0.
            question.result = new int[1];
            question.question = problem.question;
            question.questionID = problemPickOne.problemUID;

            int i = 0;
            List<Soundfile> soundfileList = new ArrayList<>();
            for (ChoicePickOne choice : problemPickOne.getChoicepickone()) {
                if (choice.isCorrect())
                    question.result[0] = i;

                // Sound files follow choice order, so result[0] also indexes into soundfiles.
                soundfileList.add(choice.getSoundfile());
                ++i;
            }

            question.soundfiles = soundfileList.toArray(new Soundfile[soundfileList.size()]);
        } else if (problem.getType().equals(Problem.Type.IDENTIFY_EACH)) {
            ProblemIdentifyEach problemIdentifyEach = (ProblemIdentifyEach) problem;

            List<Soundfile> soundList = new ArrayList<>();
            int i = 0, j;

            question.type = Question.Type.IDENTIFY_EACH;
            // One slot per item; result[i] is the position of the correct choice among item i's
            // choices.
            question.result = new int[problemIdentifyEach.getChoiceidentifyeach().length];
            question.question = "";
            if (context != null)
                question.question = context.getString(R.string.identify_each, problem.description);


            for (ChoiceIdentifyEach choiceIdentifyEach : problemIdentifyEach.getChoiceidentifyeach()) {
                soundList.add(choiceIdentifyEach.getSoundfile());

                j = 0;
                for (Choice choice : choiceIdentifyEach.getChoice()) {
                    if (choice.isCorrect()) {
                        question.result[i] = j;
                    }
                    ++j;
                }

                ++i;
            }

            question.soundfiles = soundList.toArray(new Soundfile[soundList.size()]);

            List<String> optionsList = new ArrayList<>();
            // Option titles come from the first item only, so every item is expected to list the
            // same choices in the same order, and at least one item must exist.
            for (Choice choice : problemIdentifyEach.getChoiceidentifyeach()[0].choice) {
                optionsList.add(choice.choiceTitle);
            }

            // With no choices, options is left unset.
            if (optionsList.size() > 0)
                question.options = optionsList.toArray(new String[optionsList.size()]);

            question.questionID = problemIdentifyEach.problemUID;
        }

        return question;
    }

    /**
     * Uppercases only the first character, so "murmur" gives "Murmur"; null gives "" and an empty
     * string is returned as is.
     */
    public static String capitalize(String str) {
        if (str == null)
            return "";

        if (str.length() > 0) {
            String head = str.substring(0, 1);
            String tail = str.substring(1);
            return head.toUpperCase() + tail;
        }

        return str;
    }
}
