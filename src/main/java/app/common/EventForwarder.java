/*
 * Keeps the sink that events are meant for; it has no behaviour of its own.
 */
package app.common;

/**
 * Forwards every event to its sink.
 */
public final class EventForwarder {
    public final Object sink;

    public EventForwarder(Object sink) {
        this.sink = sink;
    }
}
