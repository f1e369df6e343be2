/*
 * Declares an empty class with no fields, constructors or methods.
 */
package at.csd.emurmuru.events;

public class SessionResult {
}
