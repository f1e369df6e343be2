/*
 * Declares an empty class, so instances hold no state at all.
 */
package at.csd.emurmuru.events;

public class LoginError {
}
