/*
 * Device and app version details; every field starts as an empty string rather than null.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class Versionlog_POJO {
    public String osType = "";
    public String osVersion = "";
    public String appVersion = "";
    public String manufacturer = "";
    public String deviceModel = "";

    public Versionlog_POJO() { }
}
