/*
 * Holds one public int count; the constructor argument replaces its zero default.
 */
package at.csd.emurmuru.events;

public class PositionHolder {
    public int count = 0;
    public PositionHolder(int count) { this.count = count; }
}
