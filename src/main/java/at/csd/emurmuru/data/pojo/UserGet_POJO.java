/*
 * Request to fetch a user, identified by email alone.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class UserGet_POJO {
    public String email;

    public UserGet_POJO() { }
}
