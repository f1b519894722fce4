/*
 * Robolectric tests of the quiz alert feature from end to end. They cover reaching the settings
 * screen from the main menu, saving the chosen days, hours, language and topic as preferences and
 * weekly alarms, and reopening the screen to restore those choices. They also cover the receiver
 * that turns an alarm into a notification, and the splash and main screens that open a quiz when
 * that notification is tapped. Each test first calls TestApp.installed to reset state and saved
 * choices, and calls TestApp.pack when it needs an audio pack on disk. The helpers drive the real
 * widgets and dialogs and idle the main looper after each click, so queued work runs before the
 * next assertion.
 */
package com.telnobex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.telnobex.application.model.PracticeSession;
import com.telnobex.application.receivers.AlarmReceiver;
import com.telnobex.application.ui.activities.MainActivity;
import com.telnobex.application.ui.activities.QuizAlertSettingsActivity;
import com.telnobex.application.ui.activities.SplashScreenActivity;
import com.telnobex.application.ui.fragments.MainActivityFragment;

import app.dialog.LanguageChooserDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizAlertsTest {

    /**
     * Builds the settings activity through its full lifecycle, then drains the main looper so
     * anything posted while the saved choices load has run before the test reads its views.
     */
    private static QuizAlertSettingsActivity open() {
        QuizAlertSettingsActivity activity = Robolectric.buildActivity(QuizAlertSettingsActivity.class).setup().get();
        TestApp.idle();
        return activity;
    }

    /**
     * Opens the time picker from the add button and fetches it as the latest dialog Robolectric
     * recorded. It then sets the time and presses OK, so the activity's own time-set handling adds
     * the row as a user tap would.
     */
    private static void addHour(QuizAlertSettingsActivity activity, int hour, int minute) {
        activity.addHours.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /**
     * Taps a label to open the chooser dialog, finds the dialog by its fragment tag and clicks the
     * given row. The row is a position in the dialog's list, so what it picks depends on the order
     * the app builds; row 2 gives Spanish for the language and Food for the topic below.
     */
    private static void choose(QuizAlertSettingsActivity activity, android.view.View label, int row) {
        label.performClick();
        TestApp.idle();
        LanguageChooserDialog dialog = (LanguageChooserDialog) activity.getFragmentManager().findFragmentByTag("dialog_language_chooser");
        dialog.listView.performItemClick(null, row, row);
        TestApp.idle();
    }

    /**
     * Counts the alarms still held by the shadow alarm manager; a cancelled alarm leaves this
     * list, which is how the tests see cancellation.
     */
    private static int alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    @Test
    public void theSettingsListOpensTheAlertScreen() throws Exception {
        Context context = TestApp.installed("1", "2", "88");
        TestApp.pack(context, "2");
        MainActivity main = TestApp.main().get();
        TestApp.fragment(main).settingsButton.performClick();
        TestApp.idle();
        // Item 1 of the settings list is the entry that leads to the did-you-know prompt; the
        // dialog is read back from Robolectric rather than held by the test.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestApp.idle();
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_did_you_know");
        prompt.getView().findViewById(R.id.ok).performClick();
        // Nothing is launched here; the shadow only records the started intent, and the test
        // checks just its target class.
        assertEquals(QuizAlertSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choicesAreSavedScheduledRestoredAndCancelled() throws Exception {
        Context context = TestApp.installed("1", "2", "88");
        QuizAlertSettingsActivity activity = open();
        activity.mondayLayout.performClick();
        activity.wednesdayLayout.performClick();
        addHour(activity, 8, 30);
        addHour(activity, 18, 0);
        // Two hours were added, so there are two rows. Child 1 of the second row removes that row,
        // which leaves only 08:30, as the count and the reopened screen confirm.
        ViewGroup secondRow = (ViewGroup) activity.trainingHoursLayout.getChildAt(1);
        secondRow.getChildAt(1).performClick();
        assertEquals(1, activity.trainingHoursLayout.getChildCount());
        choose(activity, activity.toLanguageText, 2);
        choose(activity, activity.topicText, 2);
        assertEquals("Spanish", activity.toLanguageText.getText().toString());
        assertEquals("Food", activity.topicText.getText().toString());
        // Validate writes the choices to the telnobex preferences and schedules the alarms.
        activity.validateButton.performClick();

        SharedPreferences preferences = context.getSharedPreferences("telnobex", 0);
        assertTrue(preferences.getBoolean("alert_monday", false));
        assertTrue(preferences.getBoolean("alert_wednsday", false));
        assertTrue(preferences.getBoolean("alert_settings_toggle", false));
        // The preferences hold ids, not labels: Spanish is stored as language 3 and Food as topic
        // 12.
        assertEquals("3", preferences.getString("alert_language_to", ""));
        assertEquals("12", preferences.getString("alert_topic", ""));
        // Two days times one hour gives two alarms, each repeating every seven days so that it
        // fires on the same weekday.
        assertEquals(2, alarms(context));
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        }
        assertTrue(activity.isFinishing());

        // A second instance reads the saved preferences back: one hour row with zero-padded hour
        // and minute around " : ", the Spanish label, and Monday on.
        QuizAlertSettingsActivity reopened = open();
        assertEquals(1, reopened.trainingHoursLayout.getChildCount());
        assertEquals("08 : 30", ((android.widget.TextView) ((ViewGroup) reopened.trainingHoursLayout.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("Spanish", reopened.toLanguageText.getText().toString());
        assertTrue(reopened.alertMonday);
        // Turning Monday off and validating again drops the count from 2 to 1, so revalidation
        // cancels alarms for days no longer chosen instead of only adding new ones.
        reopened.mondayLayout.performClick();
        reopened.validateButton.performClick();
        assertEquals(1, alarms(context));
    }

    @Test
    public void swapAndBack() throws Exception {
        TestApp.installed("1", "2", "88");
        QuizAlertSettingsActivity activity = open();
        // With from 1 and to 2 installed, the switcher swaps them: languageFrom becomes 2 and the
        // to label shows language 1's label, Anglais.
        activity.languageSwitcher.performClick();
        assertEquals("2", activity.languageFrom);
        assertEquals("Anglais", activity.toLanguageText.getText().toString());
        // Back finishes the screen, and the shadow records slide_in_left as the pending enter
        // animation.
        activity.back.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void theAlarmNotifiesOnlyWhenOnAndItsTapOpensTheQuiz() throws Exception {
        Context context = TestApp.installed("1", "2", "88");
        TestApp.pack(context, "3");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent alarm = new Intent(context, AlarmReceiver.class).setAction("alert_quiz_action")
                .putExtra("language_from_extra", "1").putExtra("language_to_extra", "3").putExtra("topic_extra", "12");
        // The first call runs with alert_settings_toggle unset and must post nothing, so the
        // switch is checked when the alarm fires, not only when alarms are scheduled. A new Intent
        // copy is passed each time, so both calls start from the same extras.
        new AlarmReceiver().onReceive(context, new Intent(alarm));
        assertEquals(0, shadowOf(notifications).size());

        // commit writes before it returns, so the receiver called next sees the toggle as on.
        context.getSharedPreferences("telnobex", 0).edit().putBoolean("alert_settings_toggle", true).commit();
        new AlarmReceiver().onReceive(context, new Intent(alarm));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.quiz_alert_notif_text), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's pending intent is unwrapped to the intent it saved. Building the
        // splash screen from it sets openQuizRequested on the PracticeSession singleton and starts
        // the main screen, which then opens in quiz mode with the alarm's language 3 and topic 12,
        // labelled Food.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertTrue(PracticeSession.getInstance(context).openQuizRequested);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TestApp.idle();
        assertTrue(TestApp.fragment(activity).quizMode);
        assertEquals("3", TestApp.fragment(activity).dataStore.toLanguage);
        assertEquals("Food", TestApp.fragment(activity).chooserCategoryText.getText().toString());
    }

    /**
     * Replays the tap path without a notification: it builds the splash screen with the given
     * intent, then the main screen with whatever intent the splash started, and returns the main
     * fragment once the looper is idle.
     */
    private static MainActivityFragment openFromAlarm(Intent tap) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TestApp.idle();
        return TestApp.fragment(activity);
    }

    @Test
    public void anAllTopicsAlarmOpensTheQuizLabelledAllTopicsOrWithoutThePackThePlayer() throws Exception {
        Context context = TestApp.installed("1", "2", "88");
        // Topic -1 is the all-topics value, the same one QuizTest sees when category row 0 is
        // chosen.
        Intent tap = new Intent().putExtra("language_from_extra", "1").putExtra("language_to_extra", "2").putExtra("topic_extra", "-1");
        // With no pack for language 2 the tap lands in the player, on Greetings with three
        // categories. After the pack is placed, the same intent opens the quiz labelled All
        // topics.
        MainActivityFragment player = openFromAlarm(tap);
        assertFalse(player.quizMode);
        assertEquals("Greetings", player.chooserCategoryText.getText().toString());
        assertEquals(3, player.categoryAdapter.getCount());
        TestApp.pack(context, "2");
        MainActivityFragment quiz = openFromAlarm(tap);
        assertTrue(quiz.quizMode);
        assertEquals("All topics", quiz.chooserCategoryText.getText().toString());
    }
}
