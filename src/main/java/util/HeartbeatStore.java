/*
 * Lazily opens a HeartbeatStorage over a private SharedPreferences file and gives the same
 * instance to every later get.
 */
package util;

import android.content.Context;

import app.heartbeat.HeartbeatStorage;

import holder.ValueHolder;

/**
 * Holds the HeartbeatStorage kept in the SharedPreferences file of the given name.
 */
public final class HeartbeatStore implements ValueHolder {
    public final Context context;
    public final String name;
    private HeartbeatStorage storage;

    public HeartbeatStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public synchronized Object get() {
        // The synchronized get makes the check and the creation one step, so concurrent callers
        // share one storage.
        if (storage == null) storage = new HeartbeatStorage(context.getSharedPreferences(name, Context.MODE_PRIVATE));
        return storage;
    }
}
