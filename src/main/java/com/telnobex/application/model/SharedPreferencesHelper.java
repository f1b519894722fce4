/*
 * Reads and writes values in the private "telnobex" preferences file. getAlertHours turns the JSON
 * stored under "alert_list_of_hours" into a list through a lenient JsonReader and the Gson adapter
 * for HourListType, then checks that nothing follows the value; each save method writes one typed
 * value and commits it.
 */
package com.telnobex.application.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

/**
 * Clase helper para acceso a shared preferences.
 */
public abstract class SharedPreferencesHelper {

    /**
     * Returns null when "alert_list_of_hours" is missing or empty; otherwise parses the stored
     * JSON as a list of longs. Read and parse errors surface as JsonSyntaxException.
     */
    public static List<Long> getAlertHours (Context context){

            List<Long> hoursList = null;

            Gson gson = new Gson();
            SharedPreferences preferences = context.getSharedPreferences("telnobex", Context.MODE_PRIVATE);
            String savedUserList = preferences.getString("alert_list_of_hours", "");

            if (!savedUserList.isEmpty()) {
                TypeToken token = TypeToken.get(new HourListType().getType());
                JsonReader reader = new JsonReader(new StringReader(savedUserList));
                Object parsed = null;
                boolean emptyDocument = true;
                // Leniency lets the reader accept input that strict JSON rejects; the finally
                // block turns it off whatever happens.
                reader.setLenient(true);
                try {
                    // emptyDocument stays true only if this peek itself hits end of input, as for
                    // whitespace-only text, which then yields null; an end of input later in the
                    // read means a cut-off document and is rethrown.
                    reader.peek();
                    emptyDocument = false;
                    parsed = gson.getAdapter(token).read(reader);
                } catch (EOFException e) {
                    // An empty document yields null
                    if (!emptyDocument) {
                        throw new JsonSyntaxException(e);
                    }
                } catch (IllegalStateException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonSyntaxException(e);
                } catch (AssertionError e) {
                    // Rethrown with the original message prefixed and the first error kept as its
                    // cause.
                    AssertionError error = new AssertionError("AssertionError (GSON 2.10): " + e.getMessage());
                    error.initCause(e);
                    throw error;
                } finally {
                    reader.setLenient(false);
                }
                // A parsed value must be the whole document; anything after it throws JsonSyntaxException.
                if (parsed != null) {
                    try {
                        // Trailing input such as a second value after "[1,2]" fails either here or
                        // as a MalformedJsonException caught below, and both become
                        // JsonSyntaxException.
                        if (reader.peek() != JsonToken.END_DOCUMENT) {
                            throw new JsonSyntaxException("JSON document was not fully consumed.");
                        }
                    } catch (MalformedJsonException e) {
                        throw new JsonSyntaxException(e);
                    } catch (IOException e) {
                        throw new JsonSyntaxException(e);
                    }
                }
                hoursList = (List<Long>) parsed;
            }

        return hoursList;

    }

    public static void saveBoolean(Context context, String preferenceName, boolean value) {

        SharedPreferences preferences = context.getSharedPreferences("telnobex", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(preferenceName, value);
        // commit() writes synchronously on the calling thread. All three savers use the same
        // "telnobex" file that the readers use.
        editor.commit();

    }

    /**
     * Takes the value before the preference name, unlike saveBoolean and saveString.
     */
    public static void saveInt(Context context, int value, String preferenceName) {

        SharedPreferences preferences = context.getSharedPreferences("telnobex", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(preferenceName, value);
        editor.commit();

    }

    public static void saveString(Context context, String preferenceName, String value) {

        SharedPreferences preferences = context.getSharedPreferences("telnobex", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(preferenceName, value);
        editor.commit();

    }

}
