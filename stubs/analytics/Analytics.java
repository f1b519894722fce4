/*
 * Stand-in for the analytics service: keeps what the app hands it (trackers, the install
 * referrer) and sends nothing.
 */
package analytics;

import android.content.Context;

public final class Analytics {
    private static Analytics instance;
    public boolean localDispatch;
    public String installReferrer;

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) instance = new Analytics();
        return instance;
    }

    public void dispatchLocally() {
        localDispatch = true;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
