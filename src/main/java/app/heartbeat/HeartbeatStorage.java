/*
 * Stores, for each agent, the set of days on which it was seen, and reads them back sorted. record
 * adds a day, getEntries reads every agent, and prune wipes everything once it has been read. All
 * three lock on the instance, so a read and a write never interleave.
 */
package app.heartbeat;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Heartbeats kept in SharedPreferences: one string set of days per agent.
 */
public final class HeartbeatStorage {
    public final SharedPreferences preferences;

    public HeartbeatStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public final synchronized ArrayList<HeartbeatEntry> getEntries() {
        ArrayList<HeartbeatEntry> entries = new ArrayList<>();
        // Every stored value is taken to be a string set, so the preferences must hold nothing
        // else.
        for (Map.Entry<String, ?> stored : preferences.getAll().entrySet()) {
            ArrayList<String> dates = new ArrayList<>((Set<String>) stored.getValue());
            // Dates in yyyy-MM-dd form sort as text in time order.
            Collections.sort(dates);
            entries.add(new HeartbeatEntry(stored.getKey(), dates));
        }
        return entries;
    }

    /** Drops the entries once they were read for sending. */
    public final synchronized void prune() {
        // commit writes before it returns, so a read right after this sees an empty store.
        preferences.edit().clear().commit();
    }

    public final synchronized void record(long millis, String agent) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        // UTC fixes the day boundaries, so the stored day does not shift with the device's time
        // zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The set from getStringSet must not be changed in place, so a copy is edited; recording
        // the same day twice adds nothing.
        Set<String> dates = new HashSet<>(preferences.getStringSet(agent, new HashSet<>()));
        dates.add(format.format(new Date(millis)));
        preferences.edit().putStringSet(agent, dates).commit();
    }
}
