/*
 * Request to activate a user, giving customer ID and email.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class UserActivate_POJO {
    public String customerID;
    public String email;

    public UserActivate_POJO() {
    }
}
