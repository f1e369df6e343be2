/*
 * Holds a public count; withCount sets it and returns this for chaining.
 */
package at.csd.emurmuru.events;

public class CountBuilder {
    public int count;
    public CountBuilder withCount(int value) {
        this.count = value;
        return this;
    }
}
