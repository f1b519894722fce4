/*
 * Relays broadcasts to the main fragment's views. Action 0 shows the banner. Any other action
 * reads an android.os.Message from the display_message_extra parcel and updates the audio download
 * views. Message.what picks the update: 2 stops the download with a reason, 3 carries a
 * percentage, and 4 moves the progress bar. Reaching 100 percent ends the download state that
 * MainClickListener started, re-enabling the controls and clearing dataStore.languagesLoaded.
 */
package app.main.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.telnobex.application.R;
import com.telnobex.application.ui.fragments.MainActivityFragment;

/**
 * Broadcast receiver for MainActivityFragment.
 * Uses the 'action' field to select which receiver this instance represents.
 *
 *   0 = show the banner layout
 *   other = download audio progress (update progress bar/text)
 */
public final class MainReceiver extends BroadcastReceiver {
    private final int action;
    private final MainActivityFragment fragment;

    public MainReceiver(MainActivityFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (action) {
            case 0:
                fragment.bannerLayout.setVisibility(View.VISIBLE);
                break;

            default:
                // A null intent, a missing message or an unknown what value changes nothing.
                if (intent != null) {
                    final Message message = intent.getParcelableExtra("display_message_extra");
                    if (message != null) {
                        switch (message.what) {
                            case 2:
                                // arg1 chooses the reason string passed to onDownloadStopped: 998
                                // insufficient space, 999 cancelled, 997 failed. Any other code is
                                // ignored.
                                switch (message.arg1) {
                                    case 998:
                                        fragment.onDownloadStopped(fragment.getString(R.string.available_space_insuficcient));
                                        break;
                                    case 999:
                                        fragment.onDownloadStopped(fragment.getString(R.string.download_cancel));
                                        break;
                                    case 997:
                                        fragment.onDownloadStopped(fragment.getString(R.string.download_failed));
                                        break;
                                }
                                break;
                            case 3:
                                // arg1 is a percentage. At 1 the download icon changes, and every
                                // update writes the value as text, so 42 shows "42%".
                                final int downloadProgress = message.arg1;
                                if (downloadProgress == 1) {
                                    fragment.downloadAudioImage.setImageResource(R.mipmap.ic_circle_bg_download_sound);
                                    fragment.downloadProgressText.setVisibility(View.VISIBLE);
                                }
                                fragment.downloadProgressText.setVisibility(View.VISIBLE);
                                fragment.downloadProgressText.setText(String.valueOf(downloadProgress) + "%");
                                // At 100 the download panel hides, the settings and play buttons
                                // become fully enabled, audioReady becomes true and
                                // languagesLoaded is cleared. From then on, the play and quiz
                                // branches no longer treat the download as running. The audio
                                // state and volume are updated only if the fragment was not
                                // paused.
                                if (downloadProgress == 100) {
                                    fragment.downloadAudioLayout.setVisibility(View.GONE);
                                    fragment.settingsButton.setAlpha(1.0f);
                                    fragment.settingsButton.setEnabled(true);
                                    fragment.playButton.setAlpha(1.0f);
                                    fragment.audioReady = true;

                                    fragment.dataStore.languagesLoaded = false;
                                    if (!fragment.dataStore.wasPaused) {
                                        fragment.updateAudioState(true);
                                        fragment.checkVolumeMuted(false);
                                    }
                                }
                                break;
                            case 4:
                                int downloadedSize = message.arg1;
                                fragment.downloadProgressBar.setProgress(downloadedSize);
                                // The label hides when the bar reaches 99, one step before full,
                                // because 99 + 1 equals 100.
                                if (downloadedSize + 1 == 100) {
                                    fragment.downloadAudioText.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                }
                break;
        }
    }
}
