/*
 * Stand-in for Realm's configuration and its builder (see Realm): the database file name.
 */
package io.realm;

public final class RealmConfiguration {
    public final String fileName;

    private RealmConfiguration(String fileName) {
        this.fileName = fileName;
    }

    public static final class Builder {
        private String fileName = "default.realm";

        /**
         * Accepts a null or empty name, unlike Realm, which throws IllegalArgumentException.
         */
        public Builder name(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(fileName);
        }
    }
}
