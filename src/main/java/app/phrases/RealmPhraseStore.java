package app.phrases;

import android.content.Context;

import entity.Expression;
import entity.Language;

import io.realm.RealmQuery;
import io.realm.b0_2;
import io.realm.internal.s_2;
import io.realm.j0_2;
import io.realm.n_2;
import io.realm.r_2;

import java.util.ArrayList;
import java.util.Collections;

public final class RealmPhraseStore {
    public static RealmPhraseStore instance;
    public final r_2 realm;

    public RealmPhraseStore(Context context) {
        Object lock = r_2.s;
        synchronized (r_2.class) {
            r_2.f(context);
        }
        b0_2 configBuilder = new b0_2();
        configBuilder.b = "db_telnobex0.realm";
        this.realm = r_2.e(configBuilder.a());
    }

    /**
     * Only the first caller's context builds the store; contexts passed on later calls are
     * ignored.
     */
    public static RealmPhraseStore getInstance(Context context) {
        if (instance == null) {
            instance = new RealmPhraseStore(context);
        }
        return instance;
    }

    /**
     * The exp_description filter uses an empty string, and quizz_enabled is compared as the string
     * "true", not a boolean.
     */
    public final j0_2 getQuizzesForLanguages(String fromLangId, String toLangId) {
        r_2 realm = this.realm;
        realm.a();
        RealmQuery query = new RealmQuery<>(realm, Expression.class);
        query.a("from_lang_id", fromLangId);
        query.a("to_lang_id", toLangId);
        query.a("exp_description", "");
        query.c();
        query.a("quizz_enabled", "true");
        return query.b();
    }

    public final j0_2 getTopicPhrases(String fromLangId, String toLangId, String topicId) {
        r_2 realm = this.realm;
        realm.a();
        RealmQuery query = new RealmQuery<>(realm, Expression.class);
        query.a("from_lang_id", fromLangId);
        query.a("to_lang_id", toLangId);
        query.a("topic_id", topicId);
        query.c();
        return query.b();
    }

    /**
     * Language ids are compared in Java after the query, not in the query, and the match ignores
     * case.
     */
    public final ArrayList getSelfTranslatedPhrases() {
        r_2 realm = this.realm;
        realm.a();
        RealmQuery query = new RealmQuery<>(realm, Language.class);
        query.d();
        j0_2 results = query.b();
        ArrayList arrayList = new ArrayList<>();
        s_2 it = new n_2(results);
        while (it.hasNext()) {
            Language item = (Language) it.next();
            // A phrase is kept only when its language id equals its origin language id.
            if (item.getLangId().equalsIgnoreCase(item.getLangIdOrigin())) {
                arrayList.add(item);
            }
        }
        // Variant 1 gives the same ordering as variant 0.
        Collections.sort(arrayList, new HtmlTextComparator(1));
        return arrayList;
    }

    public final ArrayList getPhrasesByLanguage(String langIdOrigin) {
        r_2 realm = this.realm;
        realm.a();
        RealmQuery query = new RealmQuery<>(realm, Language.class);
        query.a("lang_id_origin", langIdOrigin);
        query.d();
        j0_2 results = query.b();
        ArrayList arrayList = new ArrayList<>();
        // Results are copied into a new list, so sorting leaves the query results unchanged.
        arrayList.addAll(results);
        Collections.sort(arrayList, new HtmlTextComparator(0));
        return arrayList;
    }
}
