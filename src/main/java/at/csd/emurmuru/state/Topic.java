/*
 * Gson target for a topic: headings, a data ID, a view type and nested child topics, plus string
 * and int constants. MessagingService parses the "topic" data value into this class and posts it
 * inside a TopicHolder. Equality and hashing use only the three headings and dataID, so UID,
 * viewType, itemViewType and child topics do not affect them.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

/**
 * This class is used with Parse JSON -> Java, essentially a POJO
 * that contains all the fields of interest.
 */


@Keep
public class Topic
{
    /**
     * Several string constants equal JSON field names of this class; for example, HEADING_1 is
     * "heading_1" and DATA_ID is "dataID".
     */
    public static final String VIEW_TYPE = "viewType";
    public static final String SHARED = "Shared";
    public static final String HEADING_1 = "heading_1";
    public static final String HEADING_2 = "heading_2";
    public static final String HEADING_3 = "heading_3";
    public static final String DATA_ID = "dataID";
    public static final String DATA_JSON = "DataJSON";

    public static final int LIST = 1;
    public static final int SOUND = 2;
    public static final int WEB = 5;
    public static final int PROBLEM = 4;
    public static final int STOP = 6;
    public static final int CLOSE = 7;
    public static final int MODULE = 8;
    public static final int TESTING_INST = 9;
    public static final int TESTING_STUD = 10;


    public static final int TRAINING_INST = 11;
    public static final int TRAINING_STUD = 12;
    public static final int GROUP_TESTING = 13;

    public static final int TEST_RESULT_PO_INS = 14;
    public static final int TEST_RESULT_PO_STU = 15;
    public static final int TEST_RESULT_IE_INS = 16;
    public static final int TEST_RESULT_IE_STU = 17;


    public static final int WEB_LINKS = 18;
    public static final int BR_LIST = 19;
    public static final int LIBRARY = 20;

    public String UID;
    public String heading_1;
    public String heading_2;
    public String heading_3;
    public int viewType;
    public String dataID;
    public Topic[] topics;

    /**
     * The constructor sets this to false; Gson uses that no-arg constructor and then overwrites
     * the field when the JSON has "isShareable".
     */
    public boolean isShareable;

    public int itemViewType;


    public Topic() {
        isShareable = false;
    }

    /**
     * Each heading and dataID must match, with two nulls counting as a match: heading_1 null on
     * both sides is equal, null on only one side is not. A non-Topic argument throws
     * ClassCastException.
     */
    @Override
    public boolean equals(Object obj) {

        if(obj == null)
            return false;

        Topic topic = (Topic)obj;

        boolean heading1 = topic.heading_1 != null ? topic.heading_1.equals(this.heading_1) : this.heading_1 == null;
        boolean heading2 = topic.heading_2 != null ? topic.heading_2.equals(this.heading_2) : this.heading_2 == null;
        boolean heading3 = topic.heading_3 != null ? topic.heading_3.equals(this.heading_3) : this.heading_3 == null;
        boolean dataID = topic.dataID != null ? topic.dataID.equals(this.dataID) : this.dataID == null;


        return heading1 && heading2 && heading3 && dataID;
    }

    /**
     * Made from the same four fields as equals, so equal topics give equal hash codes.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(heading_1, heading_2, heading_3, dataID);
    }
}
