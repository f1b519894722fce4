/*
 * Turns each incoming analytics event into a Bundle and hands it to an AnalyticsSink. The kind
 * decides both the shape of the Bundle and what target must be: an EventSubscription for kind 0
 * and an EventForwarder for any other kind. A target of the wrong type fails with
 * ClassCastException on the first event, not at construction.
 */
package app.analytics;

import android.os.Bundle;

import app.common.EventForwarder;
import app.events.AnalyticsEventListener;
import app.events.EventNameMapper;
import app.support.EventSubscription;

public final class AnalyticsListener implements AnalyticsEventListener {
    /**
     * Set once in the constructor; it picks both the branch taken in logEvent and the type target
     * is cast to.
     */
    public final int kind;

    public final Object target;

    public AnalyticsListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 0 reports only subscribed events; any other kind reports every non-excluded event that has an origin.
    @Override
    public final void logEvent(long timestampMillis, Bundle bundle, String origin, String eventType) {
        switch (this.kind) {
            case 0:
                EventSubscription filter = (EventSubscription) this.target;
                if (filter.eventNames.contains(eventType)) {
                    Bundle eventBundle = new Bundle();
                    // A null result means the mapper has no translation, so the raw event type is
                    // reported unchanged.
                    String sanitizedEventType = EventNameMapper.map(eventType, EventNameMapper.sourceNames, EventNameMapper.targetNames);
                    if (sanitizedEventType == null) {
                        sanitizedEventType = eventType;
                    }
                    eventBundle.putString("events", sanitizedEventType);
                    ((AnalyticsSink) filter.sink).send(2, eventBundle);
                    return;
                }
                return;
            default:
                if (origin != null && !EventExclusions.excludedEventNames.contains(eventType)) {
                    Bundle eventBundle = new Bundle();
                    eventBundle.putString("name", eventType);
                    eventBundle.putLong("timestampInMillis", timestampMillis);
                    // The caller's bundle is nested unchanged under params, and the sink receives
                    // request code 3.
                    eventBundle.putBundle("params", bundle);
                    ((AnalyticsSink) ((EventForwarder) this.target).sink).send(3, eventBundle);
                    return;
                }
                return;
        }
    }
}
