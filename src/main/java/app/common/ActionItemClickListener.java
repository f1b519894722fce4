/*
 * Turns a tap in the chooser dialog's list into a change on the quiz alert settings screen. The
 * dialog's mode picks which list the position indexes and which field of the screen is set. The
 * screen's labels are then refreshed and the dialog closes. The host must be
 * QuizAlertSettingsActivity, since it is cast without a check.
 */
package app.common;

import android.view.View;
import android.widget.AdapterView;

import com.telnobex.application.ui.activities.QuizAlertSettingsActivity;

import app.dialog.LanguageChooserDialog;

import entity.Language;
import entity.Topic;

/**
 * Kind 1: a pick in LanguageChooserDialog sets the alert's source language (mode 1), target
 * language (mode 2) or topic (mode 3), tells the screen and closes the dialog.
 */
public final class ActionItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final LanguageChooserDialog dialog;

    public ActionItemClickListener(int kind, LanguageChooserDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuizAlertSettingsActivity activity = (QuizAlertSettingsActivity) dialog.getActivity();
        // The position must index the same list that the dialog's adapter showed for this mode.
        switch (dialog.mode) {
            case 1:
                // Mode 1 asks the model for the pack list again instead of using a list held by
                // the dialog.
                activity.languageFrom = ((Language) dialog.model.getPacks(activity, false).get(position)).getCode();
                break;
            case 2:
                activity.languageTo = ((Language) dialog.languages.get(position)).getCode();
                break;
            case 3:
                activity.topic = ((Topic) dialog.topics.get(position)).getId();
                break;
            default:
                // An unknown mode changes nothing and leaves the dialog open.
                return;
        }
        // Only a new source language asks for a forced refresh.
        dialog.selectionHelper.refreshLabels(dialog.mode == 1);
        dialog.dismiss();
    }
}
