/*
 * Holds one Realm row with a topic's name in one language, and gives the localized label for the
 * all-topics choice.
 */
package entity;

/**
 * A topic's name in language id_lang (Realm class Topic). Id "-1" stands for all topics.
 */
public class Topic {
    public String id;
    public String name;
    public String id_lang;

    /** The "all topics" label by language id; English for any other language. */
    private static final String[][] ALL_TOPICS = {{"1", "All topics"}, {"2", "Tous les thèmes"}, {"3", "Todos los temas"}};

    public String getId() {
        return id;
    }

    public String getCode() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static String allTopicsLabel(String lang) {
        for (String[] label : ALL_TOPICS) {
            // The language id must match exactly and with case: "2" gives the French label, while
            // null or "4" falls back to the first row's English label.
            if (label[0].equals(lang)) return label[1];
        }
        return ALL_TOPICS[0][1];
    }
}
