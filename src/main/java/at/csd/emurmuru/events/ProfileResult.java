/*
 * An empty class, so an instance carries no data of its own.
 */
package at.csd.emurmuru.events;

public class ProfileResult {
}
