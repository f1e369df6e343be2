/*
 * Response body holding a single integer return code from the application.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class ApplicationReturnCode_POJO {
    public int applicationReturnCode;

    public ApplicationReturnCode_POJO() { }
}
