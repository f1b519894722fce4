/*
 * Handles every tap on the quiz alert settings screen, with the kind fixed per view choosing the
 * step. A day tap flips a boolean on the activity and its checkbox icon together. Language and
 * topic taps open a LanguageChooserDialog with the activity as selectionHelper. The swap and hour
 * steps call back into the activity to redraw labels or add a row, and save writes the settings
 * before applyAlerts runs.
 */
package listeners;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telnobex.application.R;
import com.telnobex.application.ui.activities.QuizAlertSettingsActivity;

import app.dialog.LanguageChooserDialog;

import java.util.Calendar;

/**
 * Quiz alert settings: 13 and 0 to 5 toggle Monday to Sunday, 6 goes back, 7, 8 and 9 pick the
 * source language, target language and topic, 10 swaps the languages, 11 adds an hour, 12 saves
 * and sets the alarms.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final QuizAlertSettingsActivity activity;
    public final int kind;

    public OptionClickListener(QuizAlertSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        QuizAlertSettingsActivity a = activity;
        switch (kind) {
            // Monday uses kind 13 while kinds 0 to 5 are Tuesday to Sunday, so a new kind must
            // avoid 0 to 13.
            case 13: a.alertMonday = toggle(a.mondayIcon, a.alertMonday); break;
            case 0: a.alertTuesday = toggle(a.tuesdayIcon, a.alertTuesday); break;
            case 1: a.alertWednesday = toggle(a.wednesdayIcon, a.alertWednesday); break;
            case 2: a.alertThursday = toggle(a.thursdayIcon, a.alertThursday); break;
            case 3: a.alertFriday = toggle(a.fridayIcon, a.alertFriday); break;
            case 4: a.alertSaturday = toggle(a.saturdayIcon, a.alertSaturday); break;
            case 5: a.alertSunday = toggle(a.sundayIcon, a.alertSunday); break;
            case 6:
                a.onBackPressed();
                break;
            case 7:
                choose(1, null);
                break;
            case 8:
                choose(2, a.languageTo);
                break;
            case 9:
                choose(3, a.topic);
                break;
            case 10:
                String languageFrom = a.languageFrom;
                a.languageFrom = a.languageTo;
                a.languageTo = languageFrom;
                a.refreshLabels(true);
                break;
            case 11:
                Calendar now = Calendar.getInstance();
                // The picker opens at the current time in 24-hour view, and the chosen hour and
                // minute go to addHourRow.
                new TimePickerDialog(a, (picker, hour, minute) -> a.addHourRow(hour, minute, true),
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
                break;
            case 12:
                a.saveSettings();
                a.applyAlerts();
                break;
            default:
                break;
        }
    }

    private static boolean toggle(ImageView icon, boolean on) {
        // The icon shows the new state, so a value that was on gets the unchecked box. The flipped
        // value is returned for the caller to store.
        icon.setImageResource(on ? R.mipmap.ic_checkbox_unchecked : R.mipmap.ic_checkbox_checked);
        return !on;
    }

    /** Modes 2 and 3 list in the source language and mark the current choice. */
    private void choose(int mode, String currentSelection) {
        LanguageChooserDialog dialog = new LanguageChooserDialog();
        dialog.mode = mode;
        dialog.selectionHelper = activity;
        // Mode 1 gets no arguments and leaves currentSelection as it was. The other modes pass the
        // source language and record the current choice on the activity.
        if (mode != 1) {
            Bundle arguments = new Bundle();
            arguments.putString("language_from_args", activity.languageFrom);
            dialog.setArguments(arguments);
            activity.currentSelection = currentSelection;
        }
        // This uses the platform fragment manager, not the support one.
        dialog.show(activity.getFragmentManager(), "dialog_language_chooser");
    }
}
