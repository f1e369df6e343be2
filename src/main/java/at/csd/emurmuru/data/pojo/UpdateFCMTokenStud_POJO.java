/*
 * Request swapping a student's current FCM token for a new one.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class UpdateFCMTokenStud_POJO {
    public String studentFCMToken;
    public String newFCMToken;

    public UpdateFCMTokenStud_POJO() {}
}
