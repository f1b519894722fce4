package app.main.handlers;

import android.media.MediaPlayer;

import com.telnobex.application.ui.fragments.MainActivityFragment;

/**
 * PreparedListener for MainActivityFragment.
 * Starts audio playback when the MediaPlayer is prepared.
 */
public final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    private final MainActivityFragment fragment;

    public AudioPreparedListener(MainActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Starts the fragment's player rather than the argument, so this listener belongs only on
        // that same player.
        fragment.mediaPlayer.start();
    }
}
