/*
 * Supplies the stored heartbeats asynchronously as a Task.
 */
package app.heartbeat;

import com.google.android.gms.tasks.Task;

/**
 * Gives the stored heartbeats as an encoded payload.
 */
public interface HeartbeatSource {
    Task getHeartbeats();
}
