/*
 * Request sharing a test string with a classroom, plus the instructor's FCM token.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class ShareTest_POJO {
    public String test;
    public String classroomID;
    public String instructorFCMToken;

    public ShareTest_POJO() { }
}
