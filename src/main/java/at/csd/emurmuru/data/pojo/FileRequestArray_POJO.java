/*
 * Names several files within one blob container for a single request.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class FileRequestArray_POJO {
    public String blobContainerName;
    public String[] fileNames;

    public FileRequestArray_POJO() { }
}
