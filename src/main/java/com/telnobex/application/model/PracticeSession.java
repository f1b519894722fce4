/*
 * Keeps the state of one practice session: the chosen source language, target language and topic,
 * cached language, pack and topic lists read from RealmPhraseStore, and the words picked for the
 * current round. The constructor reads the three selections from the "telnobex" preferences file
 * and fills the language, pack, topic and word-pair caches, and each getter then returns its
 * cached list unless asked to reload. getCurrentWords starts a round: for topic "-1" it picks up
 * to seven targets from the language pair's quiz phrases and builds choice lists with buildRound,
 * and for any other topic it picks from the topic's filtered phrases. Word lists begin with two
 * placeholder Expressions, so the pickers start reading at index 2.
 */
package com.telnobex.application.model;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import entity.Language;
import entity.Expression;
import entity.Topic;

import utils.NavigationUtils;

import io.realm.RealmQuery;
import io.realm.Realm;

import app.phrases.RealmPhraseStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class PracticeSession {

    public final Context appContext;

    public static PracticeSession instance;
    public boolean languagesLoaded; public ArrayList languages;
    public boolean packsLoaded;             public ArrayList packs;
    public boolean fromLanguagesLoaded;     public ArrayList fromLanguages;
    public boolean topicsLoaded;            public ArrayList topics; public boolean topicsFetched;
    /**
     * shuffledWords holds the filtered topic phrases in topic mode but the built choice list in
     * all-topics mode; pickedWords holds the current round's targets and selectedWords a copy of
     * them that replay uses.
     */
    public boolean wordsLoaded;            public boolean filterEnabled; public List shuffledWords; public ArrayList allWords; public List pickedWords; public ArrayList<Expression> selectedWords; public String searchQuery; public ArrayList wordPairs;
    public ArrayList answerSets; public String fromLanguage; public String toLanguage; public String topic; public String sessionId; public int currentIndex;

    /** Screen state kept across the fragment's pause and rebuild, and the alarm's quiz request. */
    public boolean wasPaused; public boolean quizMode; public boolean startCounted; public boolean openQuizRequested;
    public boolean questionRemoved; public Expression currentQuestion; public Expression selectedAnswer;

    public final Random random = new Random();

    /**
     * Only the context passed on the first call is kept; later arguments are ignored once instance
     * is set.
     */
    public static PracticeSession getInstance(Context appContext) {
        if (instance == null) instance = new PracticeSession(appContext);
        return instance;
    }

    public PracticeSession(Context context) {
        this.appContext = context;
        this.searchQuery = "";
        String codeCurrent = Language.normalize(NavigationUtils.getCurrentLanguage());
        this.fromLanguage = context.getSharedPreferences("telnobex",  Context.MODE_PRIVATE).getString("selected_from_language", codeCurrent) ;
        // An empty target language makes the word loaders skip the store query, so their lists
        // hold only the two placeholders.
        this.toLanguage = context.getSharedPreferences("telnobex",  Context.MODE_PRIVATE).getString("selected_to_language", "") ;
        this.topic = context.getSharedPreferences("telnobex",  Context.MODE_PRIVATE).getString("selected_topic", "") ;
        // A saved "-1" is replaced by "88", so the constructor never leaves topic on the value
        // that getCurrentWords treats as all topics.
        if (this.topic.equalsIgnoreCase("-1")) this.topic = "88";
        // These loads run after the three selections are set because they query with them; topics
        // are cached without the "-1" entry.
        getLanguages(context, false);
        getPacks(context, false);
        getFromLanguages(context, false);
        getTopics(context,false,  false);
        getWordPairs(context, false);
    }

    /**
     * Builds a fresh list on each call and leaves the session caches alone. For example, three
     * stored topics for lang give four entries, the synthetic "-1" entry at index 0 followed by
     * the three.
     */
    public static ArrayList loadTopicsFor(Context context, String lang) {
        ArrayList allTopics = new ArrayList<>();
        Realm realm = RealmPhraseStore.getInstance(context).realm;
        realm.checkIfValid();
        RealmQuery<Topic> query = new RealmQuery<>(realm, Topic.class);
        query.equalTo("id_lang", lang);
        allTopics.addAll(query.findAll());
        Topic anyTopic = new Topic();
        anyTopic.id = "-1";
        anyTopic.name = Topic.allTopicsLabel(lang);
        allTopics.add(0, anyTopic);
        return allTopics;
    }

    /**
     * The list starts with the same empty Expression twice; the pickers read from index 2. With no
     * target language it holds only those two entries. false returns the cached list.
     */
    public final List getWordPairs(Context context, boolean dontUseLocal) {
        // true always rebuilds into a new list; false builds only when nothing is cached, so a
        // change of selections needs a true call to take effect. Both header slots hold the same
        // Expression object.
        if (dontUseLocal) {
            wordPairs = new ArrayList();
            Expression header = new Expression();
            wordPairs.add(header);
            wordPairs.add(header);
            if (!toLanguage.isEmpty()) wordPairs.addAll(RealmPhraseStore.getInstance(context).getTopicPhrases(fromLanguage, toLanguage, topic));
        } else if (wordPairs == null) {
            wordPairs = new ArrayList();
            Expression header = new Expression();
            wordPairs.add(header);
            wordPairs.add(header);
            if (!toLanguage.isEmpty()) wordPairs.addAll(RealmPhraseStore.getInstance(context).getTopicPhrases(fromLanguage, toLanguage, topic));
        }
        return wordPairs;
    }

    /**
     * Loads the quiz phrases of the whole language pair, not one topic. A reload clears and
     * refills the existing list, so any holder of allWords sees the new contents.
     */
    public final void loadAllWords(boolean dontUseLocal) {
        Context context = appContext;
        if (dontUseLocal) {
            if (allWords == null) allWords = new ArrayList();
            else allWords.clear();
            Expression header = new Expression();
            allWords.add(header);
            allWords.add(header);
            if (!toLanguage.isEmpty()) allWords.addAll(RealmPhraseStore.getInstance(context).getQuizzesForLanguages(fromLanguage, toLanguage));
        } else if (allWords == null) {
            allWords = new ArrayList();
            Expression header = new Expression();
            allWords.add(header);
            allWords.add(header);
            if (!toLanguage.isEmpty()) allWords.addAll(RealmPhraseStore.getInstance(context).getQuizzesForLanguages(fromLanguage, toLanguage));
        }
    }
    /**
     * Keeps phrases with no image URL and those whose enabled flag equals "true" in any case. The
     * kept entries are the same objects as in wordPairs, so the refresh path's answer reset also
     * changes the cached pairs.
     */
    public final List<Expression> getFilteredWords(FragmentActivity activity, boolean refresh) {
        if (refresh) {
            if (shuffledWords == null) shuffledWords = new ArrayList();
            else shuffledWords.clear();
            List<Expression> phrases = getWordPairs(activity, false);
            for (Expression p : phrases) {
                if (p.getImageUrl() == null) { p.answer = null; shuffledWords.add(p); }
                else if (p.getEnabled().equalsIgnoreCase("true")) { p.answer = null; shuffledWords.add(p); }
            }
        } else if (shuffledWords == null) {
            shuffledWords = new ArrayList();
            List<Expression> phrases = getWordPairs(activity, false);
            for (Expression p : phrases) {
                if (p.getImageUrl() == null) shuffledWords.add(p);
                else if (p.getEnabled().equalsIgnoreCase("true")) shuffledWords.add(p);
            }
        }
        return shuffledWords;
    }

    /**
     * Appends to pickedWords without clearing it, so the caller must create or clear it first.
     * Draws up to seven distinct entries past the two placeholders, skipping nulls; with five
     * usable entries all five are taken in random order.
     */
    public final void pickSevenWords(List source) {
        ArrayList usable = new ArrayList();
        for (int i = 2; i < source.size(); i++) if (source.get(i) != null) usable.add((Expression)source.get(i));
        int limit = usable.size() < 7 ? usable.size() : 7;
        for (int k = 0; k < limit; k++) {
            int pick = random.nextInt(usable.size());
            pickedWords.add(usable.get(pick));
            usable.remove(pick);
        }
    }
    /**
     * With wrongMode false it draws up to ten distinct choices from allWords past the
     * placeholders, overwrites one at random with the first picked target and prepends the two
     * placeholders. For twelve usable words, nextInt(9) picks slot 0 to 8, so the last of the ten
     * is never replaced, and the list ends with twelve entries. nextInt needs a positive bound, so
     * at least two choices and one target are required.
     */
    public final void buildRound(boolean full, boolean wrongMode) {
        if (!wrongMode) {
            ArrayList usable = new ArrayList();
            if (shuffledWords == null) shuffledWords = new ArrayList();
            else shuffledWords.clear();
            for (int i = 2; i < allWords.size(); i++) if (allWords.get(i) != null) usable.add((Expression)allWords.get(i));
            int limit = usable.size() < 10 ? usable.size() : 10;
            for (int i = 0; i < limit; i++) {
                int pick = random.nextInt(usable.size());
                shuffledWords.add(usable.get(pick));
                usable.remove(pick);
            }
            Expression header1 = new Expression();
            int insertIndex = random.nextInt(shuffledWords.size() - 1);
            shuffledWords.set(insertIndex, pickedWords.get(0));
            shuffledWords.add(0, header1);
            shuffledWords.add(1, header1);
            // A full build clears answerSets so this round's list lands at index 0; otherwise it
            // is appended after earlier rounds.
            if (full) {
                if (answerSets == null) answerSets = new ArrayList();
                answerSets.clear();
                ArrayList list = new ArrayList();
                // A copy is stored so later clear calls on shuffledWords leave the saved set
                // intact.
                list.addAll(shuffledWords);
                answerSets.add(list);
            } else {
                if (answerSets == null) answerSets = new ArrayList();
                ArrayList list = new ArrayList();
                list.addAll(shuffledWords);
                answerSets.add(list);
            }
        } else {
            if (shuffledWords == null) shuffledWords = new ArrayList();
            shuffledWords.clear();
            // Selects the stored set for the current step: with seven words left it is index 0,
            // with three left index 4, so answerSets needs at least that many entries.
            int currentStep = 7 - pickedWords.size();
            ArrayList set = (ArrayList) answerSets.get(currentStep);
            shuffledWords.addAll(set);
        }
    }

    /**
     * Language names are read in the current app language; refresh true replaces the cache with a
     * new query result.
     */
    public final List getLanguages(Context context, boolean refresh) {
        if (refresh) languages = RealmPhraseStore.getInstance(context).getLanguagesNamedIn(Language.normalize(NavigationUtils.getCurrentLanguage()));
        else if (languages == null) languages = RealmPhraseStore.getInstance(context).getLanguagesNamedIn(Language.normalize(NavigationUtils.getCurrentLanguage()));
        return languages;
    }
    public final List getPacks(Context context, boolean refresh) {
        if (refresh) packs = RealmPhraseStore.getInstance(context).getSelfNamedLanguages();
        else if (packs == null) packs = RealmPhraseStore.getInstance(context).getSelfNamedLanguages();
        return packs;
    }
    /**
     * Depends on fromLanguage, so after it changes a refresh true call is needed to drop the
     * cached list.
     */
    public final List getFromLanguages(Context context, boolean refresh) {
        if (refresh) fromLanguages = RealmPhraseStore.getInstance(context).getLanguagesNamedIn(fromLanguage);
        else if (fromLanguages == null) fromLanguages = RealmPhraseStore.getInstance(context).getLanguagesNamedIn(fromLanguage);
        return fromLanguages;
    }
    /**
     * A refetch clears and refills the existing list. includeAnyTopic adds the "-1" entry first,
     * but only when the list is rebuilt; with a cached list and no refetch the flag has no effect.
     */
    public final List getTopics(Context ctx, boolean forceRefetch, boolean includeAnyTopic) {
        if (forceRefetch) {
            if (topics == null) topics = new ArrayList();
            else topics.clear();
            if (includeAnyTopic) {
                Topic anyTopic = new Topic(); anyTopic.id = "-1";
                anyTopic.name = Topic.allTopicsLabel(fromLanguage);
                topics.add(0, anyTopic);
            }
            Realm realm = RealmPhraseStore.getInstance(ctx).realm;
            realm.checkIfValid();
            RealmQuery<Topic> query = new RealmQuery<>(realm, Topic.class);
            query.equalTo("id_lang", fromLanguage);
            topics.addAll(query.findAll());
        } else {
            if (topics == null) {
                topics = new ArrayList();
                if (includeAnyTopic) {
                    Topic anyTopic = new Topic(); anyTopic.id = "-1";
                    anyTopic.name = Topic.allTopicsLabel(fromLanguage);
                    topics.add(0, anyTopic);
                }
                Realm realm = RealmPhraseStore.getInstance(ctx).realm;
                realm.checkIfValid();
                RealmQuery<Topic> query = new RealmQuery<>(realm, Topic.class);
                query.equalTo("id_lang", fromLanguage);
                topics.addAll(query.findAll());
            }
        }
        return topics;
    }

    /**
     * refreshFromDb true always starts a new round; false builds one only when nothing is picked
     * yet and otherwise returns the cached targets.
     */
    public final List<Expression> getCurrentWords(FragmentActivity activity, boolean refreshFromDb, boolean replayMistakes) {
        if (refreshFromDb) {
            if (pickedWords == null) pickedWords = new ArrayList();
            else pickedWords.clear();
            if (topic.equalsIgnoreCase("-1")) {
                if (replayMistakes) {
                    // Answers are cleared so replayed words start unanswered, then buildRound
                    // restores the stored choice list for this step.
                    for (Object p : selectedWords) ((Expression) p).answer = null;
                    pickedWords.addAll(selectedWords);
                    buildRound(false, true);
                } else {
                    loadAllWords(refreshFromDb);
                    pickSevenWords(allWords);
                    buildRound(true, false);
                }
            } else {
                // Topic mode builds no answer sets; the targets are drawn from the filtered topic
                // phrases.
                getFilteredWords(activity, refreshFromDb);
                if (replayMistakes) {
                    for (Object p : selectedWords) ((Expression) p).answer = null;
                    pickedWords.addAll(selectedWords);
                } else {
                    pickSevenWords(shuffledWords);
                }
            }
            if (selectedWords == null) selectedWords = new ArrayList();
            else selectedWords.clear();
            selectedWords.addAll(pickedWords);
        } else if (pickedWords == null) {
            pickedWords = new ArrayList();
            if (topic.equalsIgnoreCase("-1")) {
                if (replayMistakes) {
                    pickedWords.addAll(selectedWords);
                    buildRound(false, true);
                } else {
                    loadAllWords(refreshFromDb);
                    pickSevenWords(allWords);
                    buildRound(true, false);
                }
            } else {
                getFilteredWords(activity, refreshFromDb);
                if (replayMistakes) {
                    pickedWords.addAll(selectedWords);
                } else {
                    pickSevenWords(shuffledWords);
                }
            }
            if (selectedWords == null) selectedWords = new ArrayList();
            else selectedWords.clear();
            selectedWords.addAll(pickedWords);
        }
        return pickedWords;
    }

    /**
     * Searches the languages named in code for one whose code matches name, ignoring case, and
     * returns its display name, or a single space when none matches.
     */
    public static String findLanguageName(Activity activity, String name, String code) {
        String foundName = " ";
        List langs = RealmPhraseStore.getInstance(activity).getLanguagesNamedIn(code);
        for (Object obj : langs) {
            Language langObj = (Language)obj;
            if (langObj.getCode().equalsIgnoreCase(name)) {
                foundName = langObj.getName();
                break;
            }
        }
        return foundName;
    }
}
