/*
 * Login body whose two fields default to empty strings, not null.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class UserLogin_POJO {
   public String installationID = "";
   public String OS = "";

    public UserLogin_POJO() { }
}
