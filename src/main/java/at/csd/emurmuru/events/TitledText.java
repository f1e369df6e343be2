/*
 * Takes its title from the constructor; withSubtitle sets the subtitle, null until then, and
 * returns this.
 */
package at.csd.emurmuru.events;

public class TitledText {
    public String title;
    public String subtitle;
    public TitledText(String title) { this.title = title; }
    public TitledText withSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }
}
