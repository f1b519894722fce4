/*
 * Holds one immutable snapshot of an installation's registration record: its id, registration
 * status, auth and refresh tokens, token lifetime, token creation time and an error string. equals
 * and hashCode both cover the same seven fields, so entries with equal fields behave as the same
 * value in comparisons and hash-based collections. toString renders those fields in declaration
 * order.
 */
package app.install;

import app.common.InstallationEntryBuilder;

public final class PersistedInstallationEntry {

    public static final int UNSET;

    public final String firebaseInstallationId;

    public final RegistrationStatus registrationStatus;
    public final String authToken;
    public final String refreshToken;
    public final long expiresInSecs;
    public final long tokenCreationEpochInSecs;

    public final String fisError;

    static {
        UNSET = 0;
        InstallationEntryBuilder builder = new InstallationEntryBuilder();
        builder.tokenCreationEpochInSecs = 0L;
        builder.setRegistrationStatus(RegistrationStatus.ATTEMPT_MIGRATION);
        builder.expiresInSecs = 0L;
        builder.build();
    }

    /**
     * Stores the arguments as given, without validation. registrationStatus must be non-null,
     * because equals and hashCode call methods on it directly.
     */
    public PersistedInstallationEntry(String firebaseInstallationId, RegistrationStatus registrationStatus, String authToken, String refreshToken, long expiresInSecs, long tokenCreationEpochInSecs, String fisError) {
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    @Override
    public final String toString() {
        // Renders every field in declaration order inside PersistedInstallationEntry{...};
        // StringBuilder prints null fields as the text null.
        StringBuilder sb = new StringBuilder("PersistedInstallationEntry{firebaseInstallationId=");
        sb.append(this.firebaseInstallationId);
        sb.append(", registrationStatus=");
        sb.append(this.registrationStatus);
        sb.append(", authToken=");
        sb.append(this.authToken);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", expiresInSecs=");
        sb.append(this.expiresInSecs);
        sb.append(", tokenCreationEpochInSecs=");
        sb.append(this.tokenCreationEpochInSecs);
        sb.append(", fisError=");
        return sb.append(this.fisError).append("}").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PersistedInstallationEntry) {
            PersistedInstallationEntry that = (PersistedInstallationEntry) obj;
            String str = this.firebaseInstallationId;
            if ((str == null ? that.firebaseInstallationId == null : str.equals(that.firebaseInstallationId)) && this.registrationStatus.equals(that.registrationStatus)) {
                String str2 = this.authToken;
                if (str2 == null ? that.authToken == null : str2.equals(that.authToken)) {
                    String str3 = this.refreshToken;
                    if ((str3 == null ? that.refreshToken == null : str3.equals(that.refreshToken)) && this.expiresInSecs == that.expiresInSecs && this.tokenCreationEpochInSecs == that.tokenCreationEpochInSecs) {
                        String str4 = this.fisError;
                        String str5 = that.fisError;
                        return str4 == null ? str5 == null : str4.equals(str5);
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.firebaseInstallationId;
        int hashCode = ((((str == null ? 0 : str.hashCode()) ^ 1000003) * 1000003) ^ this.registrationStatus.hashCode()) * 1000003;
        String str2 = this.authToken;
        int hashCode2 = (hashCode ^ (str2 == null ? 0 : str2.hashCode())) * 1000003;
        String str3 = this.refreshToken;
        int hashCode3 = str3 == null ? 0 : str3.hashCode();
        long j = this.expiresInSecs;
        long j2 = this.tokenCreationEpochInSecs;
        // Each long is folded to an int by XORing its high and low 32 bits; for example,
        // 0x1_0000_0002 gives 1 ^ 2 = 3.
        int i = (((hashCode2 ^ hashCode3) * 1000003) ^ ((int) (j ^ (j >>> 32)))) * 1000003;
        String str4 = this.fisError;
        return ((((int) (j2 ^ (j2 >>> 32))) ^ i) * 1000003) ^ (str4 != null ? str4.hashCode() : 0);
    }
}
