/*
 * Stand-in for the analytics tracker (see Analytics): keeps its id and settings.
 */
package analytics;

public final class Tracker {
    public final String trackingId;
    public boolean ready;
    public boolean exceptionReporting;
    public boolean autoActivityTracking;

    public Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setup() {
        ready = true;
    }

    public void enableExceptionReporting() {
        exceptionReporting = true;
    }

    public void enableAutoActivityTracking() {
        autoActivityTracking = true;
    }
}
