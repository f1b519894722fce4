/*
 * Wraps the captured report values. toMap gives a new HashMap on each call, so a caller can change
 * the copy without touching values.
 */
package report;

import java.util.HashMap;
import java.util.Map;

/**
 * Values captured for one report.
 */
public final class Snapshot {
    public final Map<String, Object> values;

    public Snapshot(Map<String, Object> values) {
        this.values = values;
    }

    public final Map<String, Object> toMap() {
        return new HashMap<>(values);
    }
}
