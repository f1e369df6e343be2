/*
 * An empty class with only the implicit no-argument constructor and no state.
 */
package at.csd.emurmuru.events;

public class SearchResult  {
}
