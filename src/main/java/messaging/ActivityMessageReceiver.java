/*
 * Lets a broadcast stop the download service's running task.
 */
package messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnobex.application.services.DownloadService;

/**
 * The download service's receiver for "display_activity_message": extra 2 cancels the running
 * download, which the task then reports as 999.
 */
public final class ActivityMessageReceiver extends BroadcastReceiver {
    public final DownloadService service;

    public ActivityMessageReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other extra value, or no extra (read as 0), is ignored, and so is a message that
        // arrives while no task exists.
        if (intent.getIntExtra("display_activity_message_extra", 0) == 2 && service.downloadTask != null) {
            service.downloadTask.cancel(false);
        }
    }
}
