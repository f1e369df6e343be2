/*
 * Carries no fields or methods, so an instance conveys only its type.
 */
package at.csd.emurmuru.events;

public class BackToEmailEvent {
}
