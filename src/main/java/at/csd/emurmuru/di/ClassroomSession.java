/*
 * Holds the current classroom ID and user; the component shares one instance across all injected
 * screens.
 */
package at.csd.emurmuru.di;

import at.csd.emurmuru.data.pojo.User_POJO;

public class ClassroomSession {

    private String classroomId;
    private User_POJO user;

    // Clients cannot have access to constructor
    ClassroomSession() {
    }

    /**
     * Only the classroom is forgotten; the user stays set.
     */
    public void clear() {
        this.classroomId = null;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public User_POJO getUser() {
        return user;
    }

    /**
     * Null and empty IDs both count as no classroom.
     */
    public boolean hasClassroom() {
        return classroomId != null && !classroomId.isEmpty();
    }

    /**
     * Returns the argument itself, so a caller can set and use the ID in one expression.
     */
    public String setClassroomId(String classroomId) {
        this.classroomId = classroomId;
        return classroomId;
    }

    public void setUser(User_POJO user) {
        this.user = user;
    }
}
