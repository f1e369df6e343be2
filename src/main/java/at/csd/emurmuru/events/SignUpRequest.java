/*
 * Declares an empty class with no state and no behaviour.
 */
package at.csd.emurmuru.events;

public class SignUpRequest {
}
