/*
 * Receives each analytics event with its time in milliseconds, its parameters, its origin and its
 * type.
 */
package app.events;

import android.os.Bundle;

/**
 * Told of each analytics event: its time, parameters, origin and name.
 */
public interface AnalyticsEventListener {
    void logEvent(long timestampMillis, Bundle bundle, String origin, String eventType);
}
