/*
 * Holds one Realm row that names a language, and maps a device language code to a database id. The
 * ids the database holds are the ones paired in CODES.
 */
package entity;

/**
 * The name of language lang_id written in language lang_id_origin (Realm class Language). A row
 * whose two ids are equal names a language in itself, as its pack does.
 */
public class Language {
    public String lang_id;
    public String lang_id_origin;
    public String text;

    /** Device language codes of the shipped languages and their database ids. */
    private static final String[][] CODES = {{"en", "1"}, {"fr", "2"}, {"es", "3"}};

    public String getCode() {
        return lang_id;
    }

    public String getName() {
        return text;
    }

    public String getText() {
        return text;
    }

    public String getLangId() {
        return lang_id;
    }

    public String getLangIdOrigin() {
        return lang_id_origin;
    }

    /**
     * Maps a device language code to the database's language id; a language the database does not
     * hold falls back to English.
     */
    public static String normalize(String deviceLanguage) {
        // The match ignores case, so "FR" and "fr" both give "2", and the first matching pair
        // wins.
        for (String[] code : CODES) {
            if (code[0].equalsIgnoreCase(deviceLanguage)) return code[1];
        }
        // Any code not in CODES gives English's id "1". That includes null, since equalsIgnoreCase
        // returns false for it.
        return CODES[0][1];
    }

}
