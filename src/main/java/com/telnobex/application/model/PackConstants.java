package com.telnobex.application.model;

public abstract class PackConstants {

    /**
     * Ends with "from_lang_id=", so callers must append the source language id. The system
     * property telnobex.packsUrl points it at another pack server.
     */
    public static final String packsUrl = System.getProperty("telnobex.packsUrl",
            "https://www.languages.example/"
                    + "flashcards/webservices/"
                    + "json_get_packs_n.php?prd_id=67&from_lang_id=");

    public final static String audioZipName = "audio.zip";
}
