/*
 * Passes analytics events straight on to one listener.
 */
package app.analytics;

import android.os.Bundle;

/**
 * An analytics sink whose send(id, bundle) hands each event to its listener.
 */
public final class AnalyticsSink {
    /** Receives the events that a sink hands on. */
    public interface EventListener {
        void onEvent(int id, Bundle bundle);
    }

    public final EventListener listener;

    public AnalyticsSink(EventListener listener) {
        this.listener = listener;
    }

    public final void send(int id, Bundle bundle) {
        // Runs synchronously on the caller's thread; nothing is queued or filtered.
        listener.onEvent(id, bundle);
    }
}
