/*
 * Holds a reporting client and the name that reports are sent under.
 */
package common;

/**
 * The client that reports are sent with, and the name they are sent under.
 */
public final class Reporter {
    public final Object client;
    public final Object name;

    public Reporter(Object client, Object name) {
        this.client = client;
        this.name = name;
    }
}
