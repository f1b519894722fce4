/*
 * Gathers values for a PersistedInstallationEntry and builds it; only the status has a setter, and
 * the two time fields are assigned directly.
 */
package app.common;

import app.install.PersistedInstallationEntry;
import app.install.RegistrationStatus;

/**
 * Builds a PersistedInstallationEntry; fields not set stay null or 0.
 */
public final class InstallationEntryBuilder {
    public RegistrationStatus registrationStatus;
    public long expiresInSecs;
    public long tokenCreationEpochInSecs;

    public final void setRegistrationStatus(RegistrationStatus registrationStatus) {
        this.registrationStatus = registrationStatus;
    }

    public final PersistedInstallationEntry build() {
        // The other four constructor arguments are always null here.
        return new PersistedInstallationEntry(null, registrationStatus, null, null, expiresInSecs, tokenCreationEpochInSecs, null);
    }
}
