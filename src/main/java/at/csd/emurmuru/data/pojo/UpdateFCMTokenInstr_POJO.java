/*
 * Request replacing an instructor's FCM token, looked up by email.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class UpdateFCMTokenInstr_POJO {
    public String email;
    public String newFCMToken;

    public UpdateFCMTokenInstr_POJO() { }
}
