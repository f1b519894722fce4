/*
 * Runs two posted steps on objects owned by other screens, with the kind telling how target is
 * cast.
 */
package handlers;

import android.app.Activity;
import android.view.View;

import com.telnobex.application.ui.activities.QuizAlertSettingsActivity;

import app.download.DatabaseTask;

/**
 * Posted actions: 15 scrolls the quiz alert screen to the new hour row, 16 finishes the splash
 * screen once it handed on. The main screen's are DelayedAction.
 */
public final class PostedAction implements Runnable {
    public final int kind;
    public final Object target;

    public PostedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // This is posted so the scroll happens after the new row is laid out. The target must
            // be a QuizAlertSettingsActivity.
            case 15:
                ((QuizAlertSettingsActivity) target).bodyLayout.fullScroll(View.FOCUS_DOWN);
                break;
            // The target must be a DatabaseTask whose context is an Activity; any other type
            // throws ClassCastException.
            case 16:
                ((Activity) ((DatabaseTask) target).context).finish();
                break;
            default:
                break;
        }
    }
}
