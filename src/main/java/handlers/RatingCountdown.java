/*
 * Shows the rating prompt once 20 seconds have passed after the timer is started.
 */
package handlers;

import android.os.CountDownTimer;

import com.telnobex.application.ui.fragments.MainActivityFragment;

/**
 * Counts down on the main screen, then asks for a rating; onPause cancels it while it runs.
 */
public final class RatingCountdown extends CountDownTimer {
    public static final long DELAY_MILLIS = 20000L;
    public final MainActivityFragment fragment;

    public RatingCountdown(MainActivityFragment fragment) {
        // The interval equals the whole delay, so onTick has no work to do and onFinish fires
        // once.
        super(DELAY_MILLIS, DELAY_MILLIS);
        this.fragment = fragment;
        // The timer is marked as running as soon as it is built, before start is called; onFinish
        // clears the mark.
        fragment.ratingTimerRunning = true;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        fragment.ratingTimerRunning = false;
        fragment.dialogHelper.showRatingPrompt();
    }
}
