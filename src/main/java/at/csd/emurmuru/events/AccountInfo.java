/*
 * An empty class with no fields and no methods beyond Object's.
 */
package at.csd.emurmuru.events;

public class AccountInfo {
}
