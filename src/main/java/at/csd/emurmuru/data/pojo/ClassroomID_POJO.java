/*
 * Classroom ID paired with a shared object string, as public fields.
 */
package at.csd.emurmuru.data.pojo;

import androidx.annotation.Keep;

@Keep
public class ClassroomID_POJO {
    public String classroomID;
    public String sharedObject;

    public ClassroomID_POJO() { }
}
