/*
 * Summary of an identify-each test result: two headings, counts of students, all-right answers and
 * submissions, a flag for a student who did not submit, and one ResultsSignalIE per signal.
 * Everything is set once by the constructor and read back through getters; the per-signal array is
 * returned as is, not copied.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

@Keep
public class ResultsTestIE
{
    private int studentCount = 0;

    private int allRight = 0;

    private int numberOfSubmissions = 0;
    /**
     * True when the student made no submission; it can only be set through the constructor.
     */
    private boolean didStudNotSubmitAnswer = false;

    private String heading1;
    private String heading2;

    private ResultsSignalIE[] resultsSignalIE;


    public ResultsTestIE(String heading1, String heading2, int studentCount, int allRight, int numberOfSubmissions, boolean didStudNotSubmitAnswer, ResultsSignalIE[] resultsSignalIE)
    {
        this.heading1 = heading1;
        this.heading2 = heading2;
        this.studentCount = studentCount;
        this.allRight = allRight;
        this.numberOfSubmissions = numberOfSubmissions;
        this.didStudNotSubmitAnswer = didStudNotSubmitAnswer;
        this.resultsSignalIE = resultsSignalIE;
    }

    public int getAllRight() {
        return allRight;
    }

    public String getHeading1() {
        return heading1;
    }

    public String getHeading2() {
        return heading2;
    }

    public int getNumberOfSubmissions() {
        return numberOfSubmissions;
    }

    public ResultsSignalIE[] getResultsSignalIE() {
        return resultsSignalIE;
    }

    public int getStudentCount() {
        return studentCount;
    }


    public boolean isDidStudNotSubmitAnswer() {
        return didStudNotSubmitAnswer;
    }
}
