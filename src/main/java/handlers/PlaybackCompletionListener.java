/*
 * Decides what follows when the MediaPlayer finishes a track, with the kind given at construction
 * choosing the step. It shares the fragment's selectedPosition, playing and quizAudioPending
 * fields and the dataStore's current words with DelayedAction, to which kind 3 hands the quiz on.
 */
package handlers;

import android.media.MediaPlayer;

import com.telnobex.application.ui.fragments.MainActivityFragment;

/**
 * After a track: 0 plays on through the list while playing, 1 does nothing more, 2 (the quiz
 * question) ends the wait for it, 3 (the yes/no sound) takes the answered question off the current
 * words and moves the quiz on.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MainActivityFragment fragment;
    public final int kind;
    /** Given as 0 by every caller. */
    public final int extra;

    public PlaybackCompletionListener(MainActivityFragment fragment, int kind, int extra) {
        this.fragment = fragment;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (kind) {
            case 0:
                // Example: at selectedPosition 4 with 6 pages, the pager moves to page 5, whose
                // page listener then loads its track. At 5 of 6, or when not playing, or with no
                // pager adapter, the audio stops.
                int next = fragment.selectedPosition + 1;
                if (fragment.playing && fragment.quizPagerAdapter != null && next < fragment.quizPagerAdapter.getCount()) {
                    fragment.mPager.setCurrentItem(next);
                } else {
                    fragment.stopAudio();
                }
                break;
            case 2:
                fragment.quizAudioPending = false;
                break;
            case 3:
                // The first current word is the answered question. questionRemoved keeps it from
                // being removed twice if the sound completes again before DelayedAction resets the
                // flag.
                if (!fragment.dataStore.questionRemoved
                        && !fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false).isEmpty()) {
                    fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false).remove(0);
                    fragment.dataStore.questionRemoved = true;
                }
                new DelayedAction(fragment, 0).run();
                break;
            default:
                break;
        }
    }
}
