/*
 * Result record for one problem: heading, question, options, counts, correctness arrays and sound
 * files, filled field by field after the no-argument constructor.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

import at.csd.emurmuru.state.Soundfile;

@Keep
public class TestResult_POJO {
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
    public String result;
    public Soundfile[] soundfiles;

    public TestResult_POJO() {
    }
}
