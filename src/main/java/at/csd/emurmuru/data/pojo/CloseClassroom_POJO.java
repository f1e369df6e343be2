/*
 * Request to close a classroom, naming it and the instructor's FCM token.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class CloseClassroom_POJO {
    public String classroomID;
    public String instructorFCMToken;

    public CloseClassroom_POJO() { }
}
