package app.heartbeat;

import e2.p_2;

/**
 * Gives the stored heartbeats as an encoded payload.
 */
public interface HeartbeatSource {
    p_2 getHeartbeats();
}
