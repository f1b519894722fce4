/*
 * Stores heartbeats and serves them as a compressed payload by running HeartbeatTask callables on
 * the supplied executor. On API 24 and up, a network check gates both jobs: with no network,
 * getHeartbeats yields an empty string and flush records nothing. Both tasks lock this manager
 * while they touch storage.
 */
package app.heartbeat;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import holder.ValueHolder;

import network.NetworkChecker;

import util.HeartbeatStore;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartbeatManager
implements HeartbeatSource,
HeartbeatSink {
    public final Context context;
    public final ValueHolder storage;
    public final Set pending;
    public final Executor executor;
    public final ValueHolder infoRef;

    public HeartbeatManager(Context context, String name, Set pending, ValueHolder infoRef, Executor executor) {
        this.context = context;
        this.storage = new HeartbeatStore(context, name);
        this.pending = pending;
        this.executor = executor;
        this.infoRef = infoRef;
    }

    @Override
    public final Task getHeartbeats() {
        // Below API 24 the network is assumed to be available. Otherwise the task's result is the
        // gzipped, Base64-encoded JSON.
        boolean networkAvailable = Build.VERSION.SDK_INT >= 24 ? NetworkChecker.isAvailable(this.context) : true;
        if (!networkAvailable) {
            return Tasks.forResult("");
        }
        return Tasks.call(this.executor, new HeartbeatTask(0, this));
    }

    @Override
    public final void flush() {
        block4: {
            // An empty pending set skips recording. The Task results are discarded because flush
            // returns void.
            if (this.pending.size() <= 0) {
                Tasks.forResult(null);
                return;
            }
            boolean networkAvailable = Build.VERSION.SDK_INT >= 24 ? NetworkChecker.isAvailable(this.context) : true;
            if (!networkAvailable) break block4;
            Tasks.call(this.executor, new HeartbeatTask(1, this));
            return;
        }
        Tasks.forResult(null);
    }
}
