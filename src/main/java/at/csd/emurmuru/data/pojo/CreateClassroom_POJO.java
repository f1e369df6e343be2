/*
 * Request to create a classroom from email, installation ID and instructor token.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class CreateClassroom_POJO {
    public String email;
    public String installationID;
    public String instructorFCMToken;

    public CreateClassroom_POJO() { }
}
