/*
 * Stand-in for Realm's configuration builder (see r_2): b is the database file name.
 */
package io.realm;

public final class b0_2 {
    public String b = "default.realm";

    /** Builds the configuration. */
    public b0_2 a() {
        return this;
    }
}
