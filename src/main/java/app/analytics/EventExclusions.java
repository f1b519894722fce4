/*
 * Names the events that are left out of forwarding.
 */
package app.analytics;

import app.collect.NameSet;

/**
 * Event names that are never forwarded.
 */
public final class EventExclusions {
    /**
     * Built once, when the class loads.
     */
    public static final NameSet excludedEventNames = new NameSet("app_background", "app_exception");
}
