/*
 * Robolectric tests of the main screen's dialogs and the screens they open. Most tests install the
 * data through TestApp, build MainActivity and tap a button. They then check the intents the
 * activity starts, whether a dialog fragment is shown under its tag, and what is stored in the
 * "telnobex" preferences. The rating prompt depends on how often the app has started and on
 * connectivity, so those tests advance the main looper's clock by 30 seconds before looking for
 * it.
 */
package com.telnobex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.telnobex.application.ui.activities.MainActivity;
import com.telnobex.application.ui.activities.PrivacyPolicyActivity;
import com.telnobex.application.ui.fragments.MainActivityFragment;

import app.dialog.FeedbackMailDialog;
import app.dialog.FeedbackStoreDialog;
import app.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Idles first so pending fragment transactions are committed before the tag lookup; null means
     * no dialog is showing under that tag.
     */
    private static DialogFragment shown(MainActivity activity, String tag) {
        TestApp.idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Clicks a view inside the dialog's own layout, then idles so dismissals and started
     * activities are recorded before the caller checks them.
     */
    private static void tap(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        TestApp.idle();
    }

    @Test
    public void helpOpensWebsiteMailAndPrivacyPolicyAndCloses() throws Exception {
        TestApp.installed("1", "2", "88");
        MainActivity activity = TestApp.main().get();
        TestApp.fragment(activity).helpButton.performClick();
        DialogFragment help = shown(activity, "dialog_help");
        tap(help, R.id.website);
        // Each tap starts one activity and getNextStartedActivity consumes it, so the three checks
        // read the three intents in order.
        assertEquals("https://www.languages.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(help, R.id.contactUs);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@app.example", mail.getDataString());
        tap(help, R.id.privacyPolicy);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(help, R.id.closeButton);
        // Closing removes the fragment itself, not just its window.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_help"));
    }

    @Test
    public void quizHelpOpensTheWebsiteAndCloses() throws Exception {
        Context context = TestApp.installed("1", "2", "88");
        TestApp.pack(context, "2");
        MainActivity activity = TestApp.main().get();
        MainActivityFragment fragment = TestApp.fragment(activity);
        fragment.quizText.performClick();
        fragment.helpButton.performClick();
        DialogFragment help = shown(activity, "dialog_help");
        assertTrue(help instanceof app.dialog.HelpQuizDialog);
        tap(help, R.id.website);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        tap(help, R.id.closeButton);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_help"));
    }

    @Test
    public void privacyPolicyShowsThePageAndCloses() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.webView);
        // The policy page is a bundled asset loaded into the WebView.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheAppNameAndStoreLink() throws Exception {
        TestApp.installed("1", "2", "88");
        MainActivity activity = TestApp.main().get();
        TestApp.fragment(activity).shareButton.performClick();
        TestApp.idle();
        // The share button first asks for confirmation in an AlertDialog, and only its positive
        // button leads to the chooser.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.telnobex.application"));
    }

    @Test
    public void theRatingPromptComesFromTheSecondStartUntilAnswered() throws Exception {
        TestApp.installed("1", "2", "88");
        MainActivity first = TestApp.main().get();
        // On the first start no delayed post shows the rating dialog, even after 30 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(first.getSupportFragmentManager().findFragmentByTag("dialog_rating"));

        // The second MainActivity counts as the second start, and it arms the rating timer.
        Context context = TestApp.installed("1", "2", "88");
        MainActivity second = TestApp.main().get();
        assertTrue(TestApp.fragment(second).ratingTimerRunning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        DialogFragment store = shown(second, "dialog_rating");
        assertTrue(store instanceof FeedbackStoreDialog);
        // Agreeing opens the store page and stores the answer, which is why the third start no
        // longer arms the timer.
        tap(store, R.id.ok);
        assertEquals("https://play.google.com/store/apps/details?id=com.telnobex.application",
                shadowOf(second).getNextStartedActivity().getDataString());
        assertTrue(context.getSharedPreferences("telnobex", 0).getBoolean("rating_app_status_boolean", false));

        MainActivity third = TestApp.main().get();
        assertFalse(TestApp.fragment(third).ratingTimerRunning);
    }

    @Test
    public void offlineTheRatingPromptOffersMail() throws Exception {
        Context context = TestApp.installed("1", "2", "88");
        // Presetting the start counter to 1 makes this first MainActivity act as the second start.
        context.getSharedPreferences("telnobex", 0).edit().putInt("number_of_start_application_v3", 1).commit();
        // With no active network the prompt is the mail variant instead of the store one.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = TestApp.main().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        DialogFragment mail = shown(activity, "dialog_rating");
        assertTrue(mail instanceof FeedbackMailDialog);
        tap(mail, R.id.ok);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(context.getSharedPreferences("telnobex", 0).getBoolean("rating_app_status_boolean", false));
    }

    @Test
    public void aMutedStreamWarnsWhenPlaying() throws Exception {
        Context context = TestApp.installed("1", "2", "88");
        TestApp.pack(context, "2");
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // With the music stream set to volume 0 above, building the screen with the pack installed
        // is enough for the warning to appear.
        MainActivity activity = TestApp.main().get();
        // The warning uses the framework fragment manager, whose transactions must be executed
        // before the tag lookup can find it.
        activity.getFragmentManager().executePendingTransactions();
        MessageDialog warning = (MessageDialog) activity.getFragmentManager().findFragmentByTag("dialog_volume_sound");
        // The dialog's message field holds the volume warning string itself.
        assertEquals(context.getString(R.string.volume_sound_message), warning.message);
        warning.getView().findViewById(R.id.okButton).performClick();
        // Executing pending transactions again lets the dismissal take effect before the test
        // checks that the tag is gone.
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog_volume_sound"));
    }
}
