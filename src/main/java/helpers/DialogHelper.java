/*
 * Chooses one of two feedback dialogs from the active network's state and shows it on the
 * activity's support fragment manager.
 */
package helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

import app.dialog.FeedbackMailDialog;
import app.dialog.FeedbackStoreDialog;

/**
 * Shows the main screen's rating prompt: the store rating when online, the feedback mail offline.
 */
public final class DialogHelper {
    public final FragmentActivity activity;

    public DialogHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public final void showRatingPrompt() {
        // With no active network the result is null, which counts as disconnected, so the mail
        // dialog is shown. Both dialogs use the tag dialog_rating.
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            new FeedbackStoreDialog().show(activity.getSupportFragmentManager(), "dialog_rating");
        } else {
            new FeedbackMailDialog().show(activity.getSupportFragmentManager(), "dialog_rating");
        }
    }
}
