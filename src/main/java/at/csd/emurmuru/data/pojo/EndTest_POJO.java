/*
 * Request to end a test, carrying only the classroom ID.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class EndTest_POJO {
    public String classroomID;

    public EndTest_POJO() { }
}
