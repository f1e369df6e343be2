/*
 * Names one file and the blob container that holds it.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class FileRequest_POJO {
    public String blobContainerName;
    public String fileName;

    public FileRequest_POJO() { }
}
