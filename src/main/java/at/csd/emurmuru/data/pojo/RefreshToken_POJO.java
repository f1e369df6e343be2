/*
 * Carries one FCM token; public field, no-argument constructor for reflective mapping.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class RefreshToken_POJO {
    public String fcmToken;

    public RefreshToken_POJO() { }
}
