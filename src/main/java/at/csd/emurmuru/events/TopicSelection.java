/*
 * Carries one public Topic, stored as passed to the constructor.
 */
package at.csd.emurmuru.events;

import at.csd.emurmuru.state.Topic;

public class TopicSelection {
    public Topic topic;
    public TopicSelection(Topic topic) {
        this.topic = topic;
    }
}
