/*
 * Bundles a report waiting to be sent. The snapshot starts marked true in an atomic markable
 * reference, so senders can read the snapshot and its mark together atomically.
 */
package report;

import common.Reporter;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A report waiting to be sent: the snapshot, marked while it has not been sent, and where it goes.
 */
public final class ReportTask {
    public final AtomicReference pendingRef = new AtomicReference();
    public final AtomicMarkableReference<Snapshot> markedRef;
    public final Reporter reporter;
    public final boolean target;

    public ReportTask(Snapshot snapshot, Reporter reporter, boolean target) {
        this.markedRef = new AtomicMarkableReference<>(snapshot, true);
        this.reporter = reporter;
        this.target = target;
    }
}
