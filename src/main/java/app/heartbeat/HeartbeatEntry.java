/*
 * Holds one agent string with its list of seen days.
 */
package app.heartbeat;

import java.util.List;

/**
 * One agent and the days (yyyy-MM-dd, UTC) it was seen on.
 */
public final class HeartbeatEntry {
    public final String agent;
    public final List<String> dates;

    public HeartbeatEntry(String agent, List<String> dates) {
        this.agent = agent;
        this.dates = dates;
    }
}
