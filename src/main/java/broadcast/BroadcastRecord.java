/*
 * Holds one queued broadcast: the intent and the receivers that matched it.
 */
package broadcast;

import android.content.Intent;

import java.util.ArrayList;

/**
 * A pending local broadcast (intent, kind, receivers) that LocalBroadcastManager delivers.
 */
public final class BroadcastRecord {
    public final Intent intent;
    /**
     * sendBroadcast always sets this to 0.
     */
    public final int kind;
    public final ArrayList receivers;

    public BroadcastRecord(Intent intent, int kind, ArrayList receivers) {
        this.intent = intent;
        this.kind = kind;
        this.receivers = receivers;
    }
}
