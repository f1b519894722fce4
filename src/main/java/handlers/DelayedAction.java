/*
 * Runs the main screen's posted steps against a MainActivityFragment, with the kind fixed at
 * construction choosing the step. PlaybackCompletionListener kind 3 runs kind 0 directly after the
 * yes/no sound. Kind 0 either ends the quiz or readies the next question, then posts kind 9 to
 * select the first answer once the list is resized. Kind 4 reuses PlaybackCompletionListener kind
 * 0 to carry playback on. Every kind reads and writes the fragment's shared fields, chiefly
 * selectedPosition, quizMode and dataStore.
 */
package handlers;

import android.view.View;

import com.telnobex.application.ui.fragments.MainActivityFragment;

import app.main.handlers.MainClickListener;

/**
 * Posted actions of the main screen: 0 moves the quiz on after an answered question (the next
 * question, or the result when none is left); 1, 3, 8 and 18 hide the download hint, 2, 6 and 7 the
 * stop-download hint; 4 plays on after a track that failed; 5 retries the question's track; 9
 * starts the question at the first answer.
 */
public final class DelayedAction implements Runnable {
    public final MainActivityFragment fragment;
    public final int kind;

    public DelayedAction(MainActivityFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                nextQuestion();
                break;
            case 4:
                // Runs the kind-0 completion step by hand, so a failed track counts as finished:
                // the pager moves to the next row while playing, and otherwise playback stops.
                new PlaybackCompletionListener(fragment, 0, 0).onCompletion(fragment.mediaPlayer);
                break;
            case 5:
                // Loads the track of the selected row again from the start.
                fragment.loadAudio(fragment.findSelectedText());
                break;
            case 9:
                // The fragment's selection is reset before the list and the shown text, so
                // listeners that read selectedPosition already see 0. showSelectedText takes the
                // row plus 2, as PageChangeListener and ListScrollListener also pass it.
                fragment.selectedPosition = 0;
                fragment.chooseTextList.setSelection(0);
                fragment.showSelectedText(2);
                break;
            default:
                // Every other kind, including 1, 2, 3, 6, 7, 8 and 18, only hides this one hint
                // view.
                fragment.downloadAudioText.setVisibility(View.GONE);
                break;
        }
    }

    /** Expects the answered question already gone from the current words. */
    private void nextQuestion() {
        // This step runs after playback or a post, so by then the fragment may have left quiz mode
        // or lost its activity. The next line needs the activity to read the current words.
        if (!fragment.quizMode || fragment.getActivity() == null) return;
        if (fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false).isEmpty()) {
            fragment.checkButton.setVisibility(View.GONE);
            fragment.onFinishQuizMessageText.setVisibility(View.VISIBLE);
            fragment.showQuizResult();
            return;
        }
        // Both flags start over for the new question. With questionRemoved back at false, the next
        // yes/no sound removes this question once.
        fragment.dataStore.fromLanguagesLoaded = false;
        fragment.dataStore.questionRemoved = false;
        // An all-topics quiz answers each question from its own round: a new one, or on a replay
        // the round it had.
        if (fragment.dataStore.topic.equalsIgnoreCase("-1")) {
            fragment.dataStore.buildRound(false, fragment.expressionSelected);
            fragment.chooseTextAdapter.notifyDataSetChanged();
        }
        fragment.quizExpressionLayout.setVisibility(View.GONE);
        fragment.correctAnswerText.setVisibility(View.GONE);
        fragment.wrongAnswerText.setVisibility(View.GONE);
        fragment.quizQuestionLayout.setVisibility(View.VISIBLE);
        fragment.replayQuestionButton.setVisibility(View.VISIBLE);
        fragment.quizQuestionImage.setOnClickListener(new MainClickListener(fragment, 17));
        fragment.checkButton.setEnabled(true);
        // The quiz area shrinks as the question shows, and a resized list drops a selection made
        // before: the first answer is selected once the list is laid out at its new size.
        fragment.chooseTextList.post(new DelayedAction(fragment, 9));
        // Kind 2 clears quizAudioPending when the question's track ends, which ends the wait set
        // just below.
        fragment.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(fragment, 2, 0));
        fragment.quizAudioPending = true;
        fragment.updateAudioState(false);
    }
}
