/*
 * User record; field names are capitalized as they stand, so name-based mapping uses those exact
 * keys.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class User_POJO {
    public String PartitionKey;
    public String RowKey;
    public String LicenseStartDate;
    public String LicenseEndDate;
    public boolean Activated;

    public User_POJO() {
    }
}
