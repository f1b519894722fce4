/*
 * Delivers a named map of report values along with a target flag.
 */
package report;

import java.util.Map;

/**
 * Sends a report's values under a name.
 */
public interface Client {
    void send(String name, Map values, boolean target);
}
