/*
 * Shares topic data with the classroom given by classroomID.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class ShareTopic_POJO {
    public String topicData;
    public String classroomID;

    public ShareTopic_POJO() { }
}
