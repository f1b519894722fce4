/*
 * Called so the settings screen redraws its labels after a choice.
 */
package callbacks;

/**
 * Told after a pick in LanguageChooserDialog; forceRefresh is set when the source language changed.
 */
public interface SelectionListener {
    void refreshLabels(boolean forceRefresh);
}
