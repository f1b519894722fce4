/*
 * Robolectric tests of the main screen's quiz mode. They cover starting it only when an audio pack
 * is present, answering and scoring seven questions, the finishing message and replay choices, the
 * all-topics round, and leaving through the player tab. quiz() installs the app with a given
 * topic, places the pack for language 2 and taps the quiz tab. answer() then drives the answer
 * list and the check button, and waits out the sound that follows each answer.
 */
package com.telnobex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.telnobex.application.ui.fragments.MainActivityFragment;

import entity.Expression;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private static MainActivityFragment quiz(String topic) throws Exception {
        Context context = TestApp.installed("1", "2", topic);
        // Without this pack the quiz tab refuses to start, as
        // theQuizNeedsTheAudioPackAndThePlayerTabLeavesIt shows.
        TestApp.pack(context, "2");
        MainActivityFragment fragment = TestApp.fragment(TestApp.main().get());
        fragment.quizText.performClick();
        TestApp.idle();
        return fragment;
    }

    /** Picks the right row, or another one, taps check and lets the yes/no sound end. */
    private static void answer(MainActivityFragment fragment, boolean right) {
        // The question is the first of the current words; its id is compared with each answer row
        // to choose a right or a wrong row.
        String question = fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false).get(0).getId();
        List<Expression> rows = fragment.dataStore.getFilteredWords(fragment.getActivity(), false);
        // The search starts at index 2, and the same index is clicked in the list view. It stops
        // at the first row whose match with the question equals right, so a wrong answer is the
        // first non-matching row from 2 on.
        int id = 2;
        while (rows.get(id).getId().equals(question) != right) id++;
        ListView list = fragment.chooseTextList;
        list.performItemClick(null, id, id);
        TestApp.idle();
        fragment.checkButton.performClick();
        // Advancing the clock 1100 ms outlasts the 1000 ms duration the media shadow reports for
        // every sound, so the next question has loaded when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Each new question starts with the first answer on the list's top row and in the text. */
    private static void startsAtTheFirstAnswer(MainActivityFragment fragment) {
        assertEquals(0, fragment.chooseTextList.getFirstVisiblePosition());
        assertEquals("Bonjour", fragment.selectedText.getText().toString());
    }

    /** Native graphics give the texts their height, so the quiz area is taller after an answer. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aQuizOfSevenScoresAndShowsTheResult() throws Exception {
        // Topic 88 yields seven questions, and each answer removes one from the current words, so
        // the count goes from 7 to 6 after the first.
        MainActivityFragment fragment = quiz("88");
        assertTrue(fragment.quizMode);
        assertEquals(View.VISIBLE, fragment.quizLayout.getVisibility());
        assertEquals(7, fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false).size());

        answer(fragment, true);
        // The score text carries a leading space, so it reads " 1", not "1".
        assertEquals(" 1", fragment.numberCorrectText.getText().toString());
        assertEquals("1", fragment.numberOfQuestionText.getText().toString());
        assertEquals(6, fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false).size());
        assertEquals(View.VISIBLE, fragment.quizQuestionLayout.getVisibility());
        startsAtTheFirstAnswer(fragment);

        answer(fragment, false);
        assertEquals(" 1", fragment.numberCorrectText.getText().toString());
        assertEquals("2", fragment.numberOfQuestionText.getText().toString());
        // The second question was answered wrong, so its answer flag is FALSE; questions not yet
        // answered keep null, as the next test checks after a new draw.
        assertEquals(Boolean.FALSE, fragment.dataStore.selectedWords.get(1).answer);
        startsAtTheFirstAnswer(fragment);

        // Five more right answers finish the seven at 6 right of 7. After the last one the finish
        // screen shows instead of a new question, so the start check is skipped when i is 4.
        for (int i = 0; i < 5; i++) {
            answer(fragment, true);
            if (i < 4) startsAtTheFirstAnswer(fragment);
        }
        assertEquals(fragment.getString(R.string.not_bad_answers), fragment.onFinishQuizMessageText.getText().toString());
        assertEquals(View.VISIBLE, fragment.replayQuizLayout.getVisibility());
        assertEquals(View.GONE, fragment.checkButton.getVisibility());
    }

    @Test
    public void restartReplaysTheSameQuestionsAndANewQuizDrawsAgain() throws Exception {
        MainActivityFragment fragment = quiz("88");
        // Copied before answering, so the comparison after restart is against the questions as
        // first drawn.
        List<Expression> asked = new ArrayList<>(fragment.dataStore.selectedWords);
        for (int i = 0; i < 7; i++) answer(fragment, true);
        // Seven right of seven gives the good_answers message, where six right gave
        // not_bad_answers above.
        assertEquals(fragment.getString(R.string.good_answers), fragment.onFinishQuizMessageText.getText().toString());

        // Restart keeps the same drawn questions in the same order and resets the score to " 0".
        // Starting a new quiz draws seven again, with every answer cleared to null.
        fragment.restartQuizLayout.performClick();
        TestApp.idle();
        assertEquals(asked, fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false));
        assertEquals(" 0", fragment.numberCorrectText.getText().toString());

        fragment.quizStartNewQuizText.performClick();
        TestApp.idle();
        assertEquals(7, fragment.dataStore.selectedWords.size());
        for (Expression word : fragment.dataStore.selectedWords) assertEquals(null, word.answer);
    }

    @Test
    public void allTopicsAnswersEachQuestionFromItsOwnRound() throws Exception {
        MainActivityFragment fragment = quiz("88");
        fragment.chooserCategoryText.performClick();
        // Category row 0 is All topics, which stores topic -1 and widens the answer list to 12
        // rows.
        fragment.categoryList.performItemClick(null, 0, 0);
        TestApp.idle();
        assertEquals("-1", fragment.dataStore.topic);
        assertEquals("All topics", fragment.chooserCategoryText.getText().toString());
        assertEquals(12, fragment.chooseTextAdapter.getCount());
        answer(fragment, true);
        // After one answer, answerSets holds two entries, and the next question's right answer is
        // in the filtered list now shown, so each question is answered from its own round's list.
        assertEquals(2, fragment.dataStore.answerSets.size());
        Expression question = fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false).get(0);
        assertTrue(fragment.dataStore.getFilteredWords(fragment.getActivity(), false).contains(question));
    }

    @Test
    public void theQuizNeedsTheAudioPackAndThePlayerTabLeavesIt() throws Exception {
        TestApp.installed("1", "2", "88");
        MainActivityFragment fragment = TestApp.fragment(TestApp.main().get());
        // Without a pack the tap shows the quiz_audio_pack_required toast and leaves quizMode
        // false.
        fragment.quizText.performClick();
        assertFalse(fragment.quizMode);
        assertEquals(fragment.getString(R.string.quiz_audio_pack_required), ShadowToast.getTextOfLatestToast());

        fragment = quiz("88");
        // The player tab leaves quiz mode, hides the quiz layout and shows the pager again.
        fragment.playerText.performClick();
        assertFalse(fragment.quizMode);
        assertEquals(View.GONE, fragment.quizLayout.getVisibility());
        assertNotEquals(View.GONE, fragment.mPager.getVisibility());
    }

    @Test
    public void draggingTheAnswerListToItsEndKeepsTheLastAnswer() throws Exception {
        MainActivityFragment fragment = quiz("88");
        List<Expression> rows = fragment.dataStore.getFilteredWords(fragment.getActivity(), false);
        // Asking for a position past the end leaves selectedPosition at rows.size() - 3 while
        // selectedText shows the last row, so the two differ by two at that end.
        fragment.chooseTextList.setSelection(rows.size());
        TestApp.idle();
        assertEquals(rows.size() - 3, fragment.selectedPosition);
        assertEquals(rows.get(rows.size() - 1).getText(), fragment.selectedText.getText().toString());
    }
}
