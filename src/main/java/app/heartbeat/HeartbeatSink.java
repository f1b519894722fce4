/*
 * Writes the current day's heartbeat to storage.
 */
package app.heartbeat;

/**
 * Records today's heartbeat.
 */
public interface HeartbeatSink {
    void flush();
}
