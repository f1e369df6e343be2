/*
 * Wraps one shared object string, kept from shrinking by @Keep.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class Refresh_POJO {
    public String sharedObject;

    public Refresh_POJO() { }
}
