/*
 * Wraps a set of names for membership checks; duplicates given to the constructor collapse into
 * one entry.
 */
package app.collect;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A fixed set of event names.
 */
public final class NameSet {
    private final Set<String> names;

    public NameSet(String... names) {
        // Copied into a HashSet, so contains is a hash lookup and the caller's array can change
        // afterwards.
        this.names = new HashSet<>(Arrays.asList(names));
    }

    public boolean contains(String name) {
        return names.contains(name);
    }
}
