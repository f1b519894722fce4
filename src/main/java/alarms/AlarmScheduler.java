/*
 * Holds the application context and the system alarm service that quiz alerts are set through.
 */
package alarms;

import android.app.AlarmManager;
import android.content.Context;

/**
 * The alarm service and the context that the quiz alerts are scheduled with.
 */
public final class AlarmScheduler {
    /**
     * Shared static slot; nothing here assigns it.
     */
    public static AlarmScheduler instance;
    public final Context context;
    public final AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        // The application context outlives any screen, so keeping it does not hold an activity
        // alive.
        this.context = context.getApplicationContext();
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }
}
