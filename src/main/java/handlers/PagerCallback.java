/*
 * Replays the selected expression's track when the pager's picture is tapped.
 */
package handlers;

import android.view.View;

import com.telnobex.application.ui.fragments.MainActivityFragment;

/**
 * A tap on the pager's picture: in player mode it plays the shown expression again. Kind 0 is
 * set on the pager's first build, kind 1 once the screen's listeners are attached.
 */
public final class PagerCallback implements View.OnClickListener {
    public final MainActivityFragment fragment;
    public final int kind;

    public PagerCallback(MainActivityFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Taps during the quiz do nothing. Both kinds behave alike and load the track at
        // selectedPosition.
        if (!fragment.quizMode) {
            fragment.loadAudio(fragment.selectedPosition);
        }
    }
}
