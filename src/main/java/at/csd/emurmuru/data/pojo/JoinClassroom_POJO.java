/*
 * Request to join a classroom by ID with the student's FCM token.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class JoinClassroom_POJO {
    public String classroomID;
    public String studentFCMToken;

    public JoinClassroom_POJO() {
    }
}
