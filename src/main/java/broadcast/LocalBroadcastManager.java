/*
 * Delivers intents within the process. Receivers register with a filter; sendBroadcast picks the
 * matching registrations and queues them; the main-thread handler later calls each one's
 * onReceive. mReceivers and mActions index the same ReceiverRecord objects, one by receiver and
 * the other by action. mReceivers is the lock for both maps and for the pending list.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's in-process broadcasts: DownloadService queues its progress in mPendingBroadcasts and
 * mHandler delivers them on the main thread (message 1) to the receivers registered here.
 */
public final class LocalBroadcastManager {
    /**
     * Set once by getInstance and shared from then on.
     */
    public static LocalBroadcastManager instance;

    /**
     * Receivers are handed this context, not the caller's.
     */
    public final Context mAppContext;
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> mReceivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverRecord>> mActions = new HashMap<>();
    public final ArrayList<BroadcastRecord> mPendingBroadcasts = new ArrayList<>();
    public final Handler mHandler;

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
        // Bound to the main looper, so delivery always runs on the main thread whichever thread
        // sent the broadcast.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1) executePendingBroadcasts();
            }
        };
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        // Only the application context is kept, so the singleton never holds an activity.
        if (instance == null) instance = new LocalBroadcastManager(context.getApplicationContext());
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mReceivers) {
            ReceiverRecord record = new ReceiverRecord(filter, receiver);
            // The same receiver registered twice gets two records and is called twice for each
            // matching broadcast.
            mReceivers.computeIfAbsent(receiver, key -> new ArrayList<>()).add(record);
            for (int i = 0; i < filter.countActions(); i++) {
                mActions.computeIfAbsent(filter.getAction(i), key -> new ArrayList<>()).add(record);
            }
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            // Removes every registration of the receiver at once; a receiver that was never
            // registered is ignored.
            ArrayList<ReceiverRecord> records = mReceivers.remove(receiver);
            if (records == null) return;
            for (ReceiverRecord record : records) {
                // A broadcast already queued still holds this record, so this flag is what stops
                // its delivery.
                record.dead = true;
                for (int i = 0; i < record.filter.countActions(); i++) {
                    ArrayList<ReceiverRecord> entries = mActions.get(record.filter.getAction(i));
                    if (entries == null) continue;
                    entries.remove(record);
                    // Empty action lists are dropped, so sendBroadcast returns false early for
                    // that action.
                    if (entries.isEmpty()) mActions.remove(record.filter.getAction(i));
                }
            }
        }
    }

    /** Queues the intent for the receivers whose filter matches its action. */
    public boolean sendBroadcast(Intent intent) {
        synchronized (mReceivers) {
            ArrayList<ReceiverRecord> entries = mActions.get(intent.getAction());
            if (entries == null) return false;
            ArrayList<ReceiverRecord> receivers = new ArrayList<>();
            for (ReceiverRecord record : entries) {
                // No resolved type is passed; the filter compares action, scheme, data and
                // categories, and a result of zero or more means a match.
                if (record.filter.match(intent.getAction(), null, intent.getScheme(), intent.getData(),
                        intent.getCategories(), "LocalBroadcastManager") >= 0) receivers.add(record);
            }
            if (receivers.isEmpty()) return false;
            mPendingBroadcasts.add(new BroadcastRecord(intent, 0, receivers));
            // One pending message is enough, because handling it drains the whole list.
            if (!mHandler.hasMessages(1)) mHandler.sendEmptyMessage(1);
            return true;
        }
    }

    /**
     * Drains the queue until it stays empty, so broadcasts sent by a receiver during delivery are
     * picked up in the next pass.
     */
    private void executePendingBroadcasts() {
        while (true) {
            BroadcastRecord[] pending;
            synchronized (mReceivers) {
                if (mPendingBroadcasts.isEmpty()) return;
                // Copied out and cleared under the lock, then delivered outside it, so other
                // threads are not blocked while receivers run.
                pending = mPendingBroadcasts.toArray(new BroadcastRecord[0]);
                mPendingBroadcasts.clear();
            }
            for (BroadcastRecord broadcast : pending) {
                for (Object item : broadcast.receivers) {
                    ReceiverRecord record = (ReceiverRecord) item;
                    if (!record.dead) record.receiver.onReceive(mAppContext, broadcast.intent);
                }
            }
        }
    }
}
