/*
 * Starts a load whose end is reported through a LoaderCallback.
 */
package app.emoji;

/**
 * Loads in the background and calls the callback back.
 */
public interface MetadataLoader {
    void load(LoaderCallback callback);
}
