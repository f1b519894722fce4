/*
 * Links one filter to its receiver and carries the flag that delivery checks; a receiver
 * registered with several filters has one record per filter.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * One registration of a receiver with its filter in LocalBroadcastManager.
 */
public final class ReceiverRecord {
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;
    /** Set while the record is collected for one broadcast. */
    public boolean broadcasting;
    /** Set once the receiver is unregistered, so pending broadcasts skip it. */
    public boolean dead;

    public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }
}
