/*
 * Wraps one public String, text, taken unchanged from the constructor.
 */
package at.csd.emurmuru.events;

public class TokenHolder {
    public String text;
    public TokenHolder(String text) {
        this.text = text;
    }
}
