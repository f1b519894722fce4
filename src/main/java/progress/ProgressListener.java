/*
 * Forwards each percentage from copyDatabase to the task through DatabaseTask.postProgress, as a
 * one-element Integer array.
 */
package progress;

import app.download.DatabaseTask;

/**
 * Publishes the database copy's percentages on the splash screen's task.
 */
public final class ProgressListener {
    public final DatabaseTask task;

    public ProgressListener(DatabaseTask task) {
        this.task = task;
    }

    public final void onProgress(int percent) {
        DatabaseTask.postProgress(task, new Integer[] {percent});
    }
}
