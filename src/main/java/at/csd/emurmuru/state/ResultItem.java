/*
 * One answer row of a result: how many students picked it, the percentage given for it, its title,
 * and whether it is the correct answer and the user's own. The constructor fixes everything except
 * the sound file, which stays null until setSoundfile is called.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

@Keep
public class ResultItem
{
    private int studentCount = 0;

    private int studentCountPercentage = 0;

    private String signalTitle = "";

    private boolean isCorrect = false;
    private boolean isUserAnswer = false;

    private Soundfile soundfile = null;


    /**
     * The percentage is stored exactly as passed in; it is not computed from studentCount.
     */
    public ResultItem(int studentCount, int studentCountPercentage, String signalTitle, boolean isCorrect, boolean isUserAnswer)
    {
        this.studentCount = studentCount;
        this.studentCountPercentage = studentCountPercentage;
        this.signalTitle = signalTitle;
        this.isCorrect = isCorrect;
        this.isUserAnswer = isUserAnswer;
    }

    public String getSignalTitle() {
        return signalTitle;
    }

    public Soundfile getSoundfile() {
        return soundfile;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public int getStudentCountPercentage() {
        return studentCountPercentage;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public boolean isUserAnswer() {
        return isUserAnswer;
    }


    public void setSoundfile(Soundfile soundfile)
    {
        this.soundfile = soundfile;
    }
}
