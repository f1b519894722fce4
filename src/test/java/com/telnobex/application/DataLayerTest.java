/*
 * Data-layer tests over a small database written as JSON to the file the store reads. They cover
 * the phrase store's topic, quiz and language queries, how the alert hours saved in preferences
 * are parsed, and how PracticeSession builds word lists and seven-question quizzes. Every test
 * starts from the same file, with both singletons cleared and source 1, target 2 and topic 88
 * saved as the choices.
 */
package com.telnobex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonSyntaxException;
import com.telnobex.application.model.PracticeSession;
import com.telnobex.application.model.SharedPreferencesHelper;

import app.phrases.RealmPhraseStore;
import entity.Expression;
import entity.Language;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Context context;

    /**
     * Builds one expression, always from language 1 to 2; image_url is present only when one is
     * given, and enabled is written verbatim so its casing can vary.
     */
    private static String word(String id, String topic, String description, String imageUrl, String enabled) {
        return "{\"id\":\"" + id + "\",\"text\":\"<b>" + id + "</b>\",\"exp_description\":\"" + description + "\",\"audio_file\":\"" + id
                + ".mp3\",\"image_name\":\"Hello.svg\"," + (imageUrl == null ? "" : "\"image_url\":\"" + imageUrl + "\",")
                + "\"enabled\":\"" + enabled + "\",\"from_lang_id\":\"1\",\"to_lang_id\":\"2\",\"topic_id\":\"" + topic + "\",\"quizz_enabled\":\"true\"}";
    }

    @Before
    public void smallDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        List<String> words = new ArrayList<>();
        // Eight topic-88 words, g0 to g7, of which only g7 has a description; with hidden, shown
        // and f0 to f3 the file holds 14 expressions.
        for (int i = 0; i < 8; i++) words.add(word("g" + i, "88", i == 7 ? "a note" : "", null, "true"));
        words.add(word("hidden", "88", "", "http://img", "false"));
        words.add(word("shown", "88", "", "http://img", "TRUE"));
        for (int i = 0; i < 4; i++) words.add(word("f" + i, "5", "", null, "true"));
        // lang_id_origin is the language a name is written in: language 1 names three languages,
        // and languages 1 and 2 each name themselves.
        String json = "{\"Language\":[{\"lang_id\":\"1\",\"lang_id_origin\":\"1\",\"text\":\"English\"},"
                + "{\"lang_id\":\"2\",\"lang_id_origin\":\"1\",\"text\":\"<i>Dutch</i>\"},{\"lang_id\":\"3\",\"lang_id_origin\":\"1\",\"text\":\"Basque\"},"
                + "{\"lang_id\":\"2\",\"lang_id_origin\":\"2\",\"text\":\"Nederlands\"},{\"lang_id\":\"1\",\"lang_id_origin\":\"2\",\"text\":\"Engels\"}],"
                + "\"Topic\":[{\"id\":\"88\",\"name\":\"Greetings\",\"id_lang\":\"1\"},{\"id\":\"5\",\"name\":\"Food\",\"id_lang\":\"1\"}],"
                + "\"Expression\":[" + String.join(",", words) + "]}";
        Files.write(new File(context.getFilesDir(), "db_telnobex0.realm").toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Clearing both singletons makes the next getInstance read the file just written instead
        // of an earlier test's data.
        RealmPhraseStore.instance = null;
        PracticeSession.instance = null;
        context.getSharedPreferences("telnobex", 0).edit().putString("selected_from_language", "1")
                .putString("selected_to_language", "2").putString("selected_topic", "88").commit();
    }

    private static List<String> ids(List<?> expressions) {
        List<String> ids = new ArrayList<>();
        for (Object expression : expressions) ids.add(((Expression) expression).getId());
        return ids;
    }

    @Test
    public void queriesFilterAndSort() {
        RealmPhraseStore store = RealmPhraseStore.getInstance(context);
        assertEquals(Arrays.asList("f0", "f1", "f2", "f3"), ids(store.getTopicPhrases("1", "2", "5")));
        assertEquals(0, store.getTopicPhrases("2", "1", "5").size());
        List<String> quizzes = ids(store.getQuizzesForLanguages("1", "2"));
        // This is 13 of the 14 expressions: only g7, the one with a description, is left out,
        // while the disabled one stays in.
        assertEquals(13, quizzes.size());
        assertTrue(!quizzes.contains("g7"));
        List<String> names = new ArrayList<>();
        for (Object language : store.getLanguagesNamedIn("1")) names.add(((Language) language).getName());
        // A raw string order would put "<i>Dutch</i>" first because '<' sorts before letters, so
        // the order B, D, E shows that the markup is not part of the sort key.
        assertEquals(Arrays.asList("Basque", "<i>Dutch</i>", "English"), names);
        names.clear();
        for (Object language : store.getSelfNamedLanguages()) names.add(((Language) language).getName());
        assertEquals(Arrays.asList("English", "Nederlands"), names);
    }

    @Test
    public void alertHoursReadSavedEmptyAndMalformedValues() {
        assertNull(SharedPreferencesHelper.getAlertHours(context));
        SharedPreferencesHelper.saveString(context, "alert_list_of_hours", "[1000,null,3000]");
        // A null inside the saved array comes back as a null element rather than being dropped.
        assertEquals(Arrays.asList(1000L, null, 3000L), SharedPreferencesHelper.getAlertHours(context));
        // A truncated array and two arrays in a row both make getAlertHours throw rather than
        // return a partial list.
        for (String malformed : new String[] {"[1000,", "[1000] [2000]"}) {
            SharedPreferencesHelper.saveString(context, "alert_list_of_hours", malformed);
            try {
                SharedPreferencesHelper.getAlertHours(context);
                fail(malformed);
            } catch (JsonSyntaxException expected) {
            }
        }
    }

    @Test
    public void wordListsHaveTwoLeadingRowsAndQuizzesDrawSeven() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).get();
        PracticeSession session = PracticeSession.getInstance(context);
        List<?> pairs = session.getWordPairs(context, false);
        // Topic 88 holds ten expressions (g0 to g7, hidden and shown), and the list adds two
        // leading rows: 10 + 2 = 12.
        assertEquals(12, pairs.size());
        assertNull(((Expression) pairs.get(0)).getId());
        // Both leading rows are one shared placeholder object with no id.
        assertTrue(pairs.get(0) == pairs.get(1));
        List<String> filtered = ids(session.getFilteredWords(activity, true));
        // Only hidden has enabled false; the upper-case TRUE on shown still counts as enabled.
        assertTrue(filtered.contains("shown") && !filtered.contains("hidden"));

        List<Expression> questions = session.getCurrentWords(activity, true, false);
        assertEquals(7, new HashSet<>(questions).size());
        assertTrue(filtered.containsAll(ids(questions)));

        // Topic -1 draws from more than the selected topic: the pool holds 12, which is the 13
        // quiz expressions less the disabled one.
        session.topic = "-1";
        questions = session.getCurrentWords(activity, true, false);
        assertEquals(7, questions.size());
        assertEquals(12, session.shuffledWords.size());
        assertTrue(session.shuffledWords.contains(questions.get(0)));
        // With the first question removed, a new round must still build two answer sets and keep
        // the next question in the pool.
        questions.remove(0);
        session.buildRound(false, false);
        assertEquals(2, session.answerSets.size());
        assertTrue(session.shuffledWords.contains(questions.get(0)));
    }
}
