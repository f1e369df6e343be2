/*
 * Pick-one counterpart of ResultsTestIE: headings and counts plus a flat array of answer rows
 * instead of per-signal groups, all set once by the constructor.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

@Keep
public class ResultsTestPO
{
    private int studentCount = 0;

    private int allRight = 0;
    private int numberOfSubmissions;
    
    private String heading1;
    private String heading2;
    
    /**
     * One ResultItem per answer option; getResultItems returns this array itself, not a copy.
     */
    private ResultItem[] resultItems;

    public ResultsTestPO(String heading1, String heading2, int studentCount, int allRight, int numberOfSubmissions, ResultItem[] resultItems) {
        this.heading1 = heading1;
        this.heading2 = heading2;
        this.studentCount = studentCount;
        this.allRight = allRight;
        this.numberOfSubmissions = numberOfSubmissions;
        this.resultItems = resultItems;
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

    public ResultItem[] getResultItems() {
        return resultItems;
    }

    public int getStudentCount() {
        return studentCount;
    }
}
