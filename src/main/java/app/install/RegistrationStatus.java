/*
 * Lists the stages that an installation's registration can be in.
 */
package app.install;

/**
 * Where an installation stands in its registration.
 */
public enum RegistrationStatus {
    ATTEMPT_MIGRATION
}
