/*
 * Stand-in for Realm (io.realm.Realm). Realm needs a device's native library and a bytecode
 * transformer, so it can't run here. This stand-in opens the database file that the splash screen
 * copies (plain JSON: one array of rows per class, Language, Topic, Expression) and answers
 * RealmQuery's equality filters on it.
 */
package io.realm;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public final class Realm {
    /** Folder where the databases lie: the application's files folder. */
    public static File directory;

    public final JsonObject rows;

    private Realm(JsonObject rows) {
        this.rows = rows;
    }

    /** Initialises the stand-in with the application's files folder. */
    public static void init(Context context) {
        directory = context.getApplicationContext().getFilesDir();
    }

    /** Opens the database file the configuration names and reads its rows. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (directory == null) throw new IllegalStateException("call init(context) before opening a database");
        // A missing file throws IllegalStateException here, unlike Realm, which creates a new
        // empty database file.
        File file = new File(directory, configuration.fileName);
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Realm(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot open database " + file, e);
        }
    }

    /** Checks that the database is open before a query. */
    public void checkIfValid() {
        if (rows == null) throw new IllegalStateException("database is closed");
    }
}
