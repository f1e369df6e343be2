/*
 * Wraps one public Topic reference, stored exactly as passed to the constructor.
 */
package at.csd.emurmuru.events;

import at.csd.emurmuru.state.Topic;

public class TopicHolder {
    public Topic topic;

    public TopicHolder(Topic topic) {
        this.topic = topic;
    }
}
