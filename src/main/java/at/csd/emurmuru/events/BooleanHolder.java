/*
 * A mutable box for one boolean; the constructor's value replaces the false default.
 */
package at.csd.emurmuru.events;

public class BooleanHolder {
    public boolean enabled = false;
    public BooleanHolder(boolean value) {
        enabled = value;
    }
}
