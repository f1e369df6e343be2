package at.csd.emurmuru.state;

import androidx.annotation.Keep;

/**
 * This is a POJO and its purpose is to hold data that
 * are required for a submission that will be done by the student.
 *
 */
@Keep
public class Submission
{
    /**
     * There are setters only. The selection array is stored by reference, not copied.
     */
    String questionID;
    int[] selection;

    public void setID(String ID)
    {
        this.questionID = ID;
    }

    public void setSelection(int[] selection)
    {
        this.selection = selection;
    }

}
