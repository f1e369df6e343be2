/*
 * Wraps one mutable public int index, which is given at construction.
 */
package at.csd.emurmuru.events;

public class IndexHolder {
    public int index;
    public IndexHolder(int index) {
        this.index = index;
    }
}
