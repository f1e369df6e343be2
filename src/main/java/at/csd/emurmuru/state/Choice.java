/*
 * Gson-shaped answer option for one signal: a short label, a full title and whether it is the
 * correct option. @Keep stops it from being stripped by shrinking.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

@Keep
public class Choice
{
    public String choiceShort;
    public String choiceTitle;
    public boolean correct;

    public String getChoiceShort() {
        return choiceShort;
    }

    public String getChoiceTitle() {
        return choiceTitle;
    }

    public boolean isCorrect() {
        return correct;
    }
}
