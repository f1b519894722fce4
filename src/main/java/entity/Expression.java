/*
 * A plain data class for one expression, with its fields named as stored and getters for the
 * fields that the screens read.
 */
package entity;

/**
 * One expression of a language pair and topic (Realm class Expression). The two leading rows of
 * the word lists are empty instances.
 */
public class Expression {
    public String id;
    public String text;
    /**
     * getDescription returns this field.
     */
    public String exp_description;
    public String audio_file;
    public String image_name;
    public String image_url;
    public String enabled;
    public String from_lang_id;
    public String to_lang_id;
    public String topic_id;
    public String quizz_enabled;

    /** The quiz answer: null while unanswered, then right or wrong. Not stored. */
    public transient Boolean answer;

    public String getId() {
        return id;
    }

    /**
     * Null for the empty leading rows, which ChooseTextAdapter shows as blank.
     */
    public String getText() {
        return text;
    }

    public String getDescription() {
        return exp_description;
    }

    public String getAudioFile() {
        return audio_file;
    }

    public String getImageName() {
        return image_name;
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getEnabled() {
        return enabled;
    }
}
