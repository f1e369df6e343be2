/*
 * Request body with submission data, classroom ID and the student's FCM token.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class AddSubmission_POJO {
    public String submissionData;
    public String classroomID;
    public String studentFCMToken;

    public AddSubmission_POJO() { }
}
