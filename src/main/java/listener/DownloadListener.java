/*
 * The callback to which a download's end is reported, per language.
 */
package listener;

/**
 * Told when an audio pack download ends; success is false for a failed or cancelled one.
 */
public interface DownloadListener {
    void onDownloadFinished(String language, boolean success);
}
