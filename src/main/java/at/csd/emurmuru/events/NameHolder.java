/*
 * Wraps one mutable public String name, stored as given, including null.
 */
package at.csd.emurmuru.events;

public class NameHolder {

    public String name;
    public NameHolder(String name) {
        this.name = name;
    }
}
