/*
 * Runs heartbeat and report work as Callables on an executor and casts the owner by taskType:
 * HeartbeatManager for types 0 and 1, ReportTask for anything else. Heartbeat work locks the
 * manager, so building a payload and recording an entry never interleave on the same storage.
 * Report sending holds the ReportTask lock only while it takes and unmarks the snapshot.
 */
package app.heartbeat;

import android.util.Base64OutputStream;

import agent.LogEntry;

import common.Reporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import report.Client;
import report.ReportTask;
import report.Snapshot;

public final class HeartbeatTask
implements Callable {
    public final int taskType;
    public final Object owner;

    public HeartbeatTask(int taskType, Object owner) {
        this.taskType = taskType;
        this.owner = owner;
    }

    /**
     * Type 0 builds the encoded heartbeat payload, type 1 records a heartbeat,
     * any other type sends the pending report snapshot.
     */
    @Override
    public final Object call() throws IOException, JSONException {
        switch (this.taskType) {
            default: {
                ReportTask reportTask = (ReportTask)this.owner;
                reportTask.pendingRef.set(null);
                Map map = null;
                synchronized (reportTask) {
                    // Unmarking while keeping the reference means a snapshot is sent once until
                    // something marks it again. An unmarked snapshot sends nothing.
                    if (reportTask.markedRef.isMarked()) {
                        map = reportTask.markedRef.getReference().toMap();
                        reportTask.markedRef.set(reportTask.markedRef.getReference(), false);
                    }
                }
                if (map != null) {
                    Reporter reporter = reportTask.reporter;
                    Client client = (Client)reporter.client;
                    // The send happens outside the synchronized block, so the ReportTask lock is
                    // not held during it.
                    client.send((String)reporter.name, map, reportTask.target);
                    return null;
                }
                return null;
            }
            case 0: {
                return this.buildPayload();
            }
            // Case 1 has no body, so control leaves the switch and reaches recordHeartbeat below.
            case 1: 
        }
        this.recordHeartbeat();
        return null;
    }

    private final String buildPayload() throws IOException, JSONException {
        HeartbeatManager heartbeatManager = (HeartbeatManager)this.owner;
        synchronized (heartbeatManager) {
            HeartbeatStorage heartbeatStorage = (HeartbeatStorage)heartbeatManager.storage.get();
            ArrayList<HeartbeatEntry> arrayList = heartbeatStorage.getEntries();
            // The entries are fetched before prune runs, and the JSON is built from that fetched
            // list.
            heartbeatStorage.prune();
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < arrayList.size(); ++i) {
                HeartbeatEntry heartbeatEntry = arrayList.get(i);
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("agent", heartbeatEntry.agent);
                jSONObject.put("dates", new JSONArray(heartbeatEntry.dates));
                jSONArray.put(jSONObject);
            }
            // The result has the shape {"heartbeats":[{"agent":"a","dates":[…]}],"version":"2"}.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("heartbeats", jSONArray);
            jSONObject.put("version", "2");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The JSON is gzipped and then Base64 encoded
            try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                 GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(base64OutputStream)) {
                gZIPOutputStream.write(jSONObject.toString().getBytes("UTF-8"));
            }
            // Read only after the try block closes both streams, which writes the gzip trailer and
            // flushes the last Base64 bytes into the buffer.
            return byteArrayOutputStream.toString("UTF-8");
        }
    }

    private final void recordHeartbeat() {
        HeartbeatManager heartbeatManager = (HeartbeatManager)this.owner;
        synchronized (heartbeatManager) {
            HeartbeatStorage heartbeatStorage = (HeartbeatStorage)heartbeatManager.storage.get();
            long now = System.currentTimeMillis();
            LogEntry logEntry = (LogEntry)heartbeatManager.infoRef.get();
            // With tags, the agent string is the message, a space and the formatted tags. With no
            // tags it is the message alone. The entry is stored with the current time in
            // milliseconds.
            heartbeatStorage.record(now, !logEntry.info.getTags().isEmpty() ? logEntry.message + " " + LogEntry.formatTags(logEntry.info.getTags()) : logEntry.message);
            return;
        }
    }
}
