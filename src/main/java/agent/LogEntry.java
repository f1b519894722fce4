/*
 * Pairs an agent's message with its tag list and joins the tags into one string.
 */
package agent;

import java.util.Collection;
import java.util.List;

/**
 * A user agent: its message and the tags that describe it.
 */
public final class LogEntry {
    /** The tags of an agent. */
    public static final class Info {
        public final List<String> tags;

        public Info(List<String> tags) {
            this.tags = tags;
        }

        public List<String> getTags() {
            return tags;
        }
    }

    public final Info info;
    public final String message;

    public LogEntry(Info info, String message) {
        this.info = info;
        this.message = message;
    }

    /** The tags joined by spaces. */
    public static String formatTags(Collection<String> tags) {
        // For example, ["a", "b"] gives "a b", and a single tag gives that tag alone.
        return String.join(" ", tags);
    }
}
