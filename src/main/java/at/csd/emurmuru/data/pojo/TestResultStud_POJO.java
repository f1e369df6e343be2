/*
 * Result record for one problem with the same fields as TestResult_POJO plus an int array me;
 * @Keep and the empty constructor let a reflective mapper build it.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

import at.csd.emurmuru.state.Soundfile;

@Keep
public class TestResultStud_POJO {
    public int type;
    public String heading;
    public String question;
    public String[] options;
    public int numberOfSubmissions;
    public int studentcount;
    public String[] signalTypes;
    public int problemNo;
    public int[] correct;
    public int allright;
    public int[][] all;
    public int[] me;
    public String result;
    public Soundfile[] soundfiles;

    public TestResultStud_POJO() {
    }

}
