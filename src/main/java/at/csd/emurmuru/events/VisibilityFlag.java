/*
 * Holds one public boolean, anotherClassroomOpened, which stays false until it is set.
 */
package at.csd.emurmuru.events;

public class VisibilityFlag {
    public boolean anotherClassroomOpened = false;
}
