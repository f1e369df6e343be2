package at.csd.emurmuru.state.question;

import androidx.annotation.Keep;

import at.csd.emurmuru.state.Soundfile;

/**
 * A group-test question as shared with the classroom (Gson, into the test topic's heading_3).
 * result holds the correct signal (pick-one) or the correct choice per signal (identify-each);
 * options are the identify-each choice titles.
 */
@Keep
public class Question {
    public String heading;
    public int problemNo;
    public Type type;
    public int[] result;
    public String question;
    public String questionID;
    public Soundfile[] soundfiles;
    public String[] options;

    @Keep
    public enum Type {
        PICK_ONE,
        IDENTIFY_EACH,
    }
}
