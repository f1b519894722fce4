/*
 * Pairs the subscribed event names with the sink meant to receive them.
 */
package app.support;

import java.util.Set;

/**
 * The event names a listener subscribed to, and the sink that receives them.
 */
public final class EventSubscription {
    public final Set<String> eventNames;
    public final Object sink;

    public EventSubscription(Set<String> eventNames, Object sink) {
        this.eventNames = eventNames;
        this.sink = sink;
    }
}
