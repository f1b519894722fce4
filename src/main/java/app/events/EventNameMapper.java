/*
 * Maps event names by position between two parallel arrays.
 */
package app.events;

/**
 * Renames events: the target name at the source name's index.
 */
public final class EventNameMapper {
    public static final String[] sourceNames = {"quiz_start", "quiz_end", "pack_download"};
    public static final String[] targetNames = {"level_start", "level_end", "file_download"};

    /** The target name at name's index in sourceNames, or null when it is not there. */
    public static String map(String name, String[] sourceNames, String[] targetNames) {
        // Stops at the shorter array, so arrays of unequal length are never read past their end.
        for (int i = 0; i < sourceNames.length && i < targetNames.length; i++) {
            // For example, "quiz_end" with the default arrays matches index 1 and gives
            // "level_end"; a null name matches nothing.
            if (sourceNames[i].equals(name)) return targetNames[i];
        }
        return null;
    }
}
