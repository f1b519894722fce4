/*
 * Stand-in for Realm's query (see Realm): equality filters on the rows of one class, whose matches
 * come back in file order.
 */
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class RealmQuery<E> {
    private static final Gson GSON = new Gson();
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String[]> filters = new ArrayList<>();

    public RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Keeps the rows whose field equals value. */
    public RealmQuery<E> equalTo(String field, String value) {
        filters.add(new String[] {field, value});
        return this;
    }

    /** Adds no filter. */
    public RealmQuery<E> c() {
        return this;
    }

    /** Adds no filter. */
    public RealmQuery<E> d() {
        return this;
    }

    /** Runs the query. */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        JsonArray rows = realm.rows.getAsJsonArray(clazz.getSimpleName());
        if (rows == null) return results;
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            if (matches(row)) results.add(GSON.fromJson(row, clazz));
        }
        return results;
    }

    private boolean matches(JsonObject row) {
        for (String[] filter : filters) {
            JsonElement value = row.get(filter[0]);
            // An unknown field or a null value matches nothing here, unlike Realm, which throws on
            // an unknown field and matches null fields for null.
            if (value == null || value.isJsonNull() || !value.getAsString().equals(filter[1])) return false;
        }
        return true;
    }
}
