/*
 * Reads phrases and languages from one named Realm database through a lazily created shared
 * instance. The constructor initializes Realm while holding a lock on the Realm class, then opens
 * the database. Each query method checks the Realm and filters Expression or Language records by
 * string fields. Results come back either as RealmResults or as ArrayLists sorted by HTML-stripped
 * text.
 */
package app.phrases;

import android.content.Context;

import entity.Expression;
import entity.Language;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class RealmPhraseStore {
    public static RealmPhraseStore instance;
    public final Realm realm;

    public RealmPhraseStore(Context context) {
        synchronized (Realm.class) {
            Realm.init(context);
        }
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
        // Every query in this class reads from the database file named here.
        configBuilder.name("db_telnobex0.realm");
        this.realm = Realm.getInstance(configBuilder.build());
    }

    /**
     * The context from the first call creates the store, and contexts passed in later calls are
     * ignored.
     */
    public static RealmPhraseStore getInstance(Context context) {
        if (instance == null) {
            instance = new RealmPhraseStore(context);
        }
        return instance;
    }

    public final RealmResults getQuizzesForLanguages(String fromLangId, String toLangId) {
        Realm realm = this.realm;
        realm.checkIfValid();
        RealmQuery query = new RealmQuery<>(realm, Expression.class);
        query.equalTo("from_lang_id", fromLangId);
        query.equalTo("to_lang_id", toLangId);
        query.equalTo("exp_description", "");
        query.c();
        // The quiz flag is matched as the string "true", not as a boolean.
        query.equalTo("quizz_enabled", "true");
        return query.findAll();
    }

    public final RealmResults getTopicPhrases(String fromLangId, String toLangId, String topicId) {
        Realm realm = this.realm;
        realm.checkIfValid();
        RealmQuery query = new RealmQuery<>(realm, Expression.class);
        query.equalTo("from_lang_id", fromLangId);
        query.equalTo("to_lang_id", toLangId);
        query.equalTo("topic_id", topicId);
        query.c();
        return query.findAll();
    }

    /**
     * Loads Language rows and filters them in memory rather than in the query. The kept entries
     * are then sorted by plain text. For example, an entry with lang_id "fr" and origin "FR" is
     * kept, because the match ignores case.
     */
    public final ArrayList getSelfNamedLanguages() {
        Realm realm = this.realm;
        realm.checkIfValid();
        RealmQuery query = new RealmQuery<>(realm, Language.class);
        query.d();
        RealmResults results = query.findAll();
        ArrayList arrayList = new ArrayList<>();
        Iterator it = results.iterator();
        while (it.hasNext()) {
            Language item = (Language) it.next();
            // A language is kept only when its language id equals its origin language id.
            if (item.getLangId().equalsIgnoreCase(item.getLangIdOrigin())) {
                arrayList.add(item);
            }
        }
        Collections.sort(arrayList, new HtmlTextComparator(1));
        return arrayList;
    }

    /**
     * Returns the Language entries whose lang_id_origin equals the argument. They are copied into
     * a plain list so Collections.sort can reorder them by HTML-stripped text.
     */
    public final ArrayList getLanguagesNamedIn(String langIdOrigin) {
        Realm realm = this.realm;
        realm.checkIfValid();
        RealmQuery query = new RealmQuery<>(realm, Language.class);
        query.equalTo("lang_id_origin", langIdOrigin);
        query.d();
        RealmResults results = query.findAll();
        ArrayList arrayList = new ArrayList<>();
        arrayList.addAll(results);
        Collections.sort(arrayList, new HtmlTextComparator(0));
        return arrayList;
    }
}
