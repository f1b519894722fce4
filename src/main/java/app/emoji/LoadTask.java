/*
 * Runs the metadata load on the executor's worker thread and reports the outcome through the
 * callback. The finally step shuts the executor down whether or not the load worked, so a one-off
 * executor does not linger.
 */
package app.emoji;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Kind 0: loads the initializer's metadata on the executor's thread, calls back success or
 * failure, then lets the executor end.
 */
public final class LoadTask implements Runnable {
    public final EmojiInitializer initializer;
    public final LoaderCallback callback;
    public final ThreadPoolExecutor executor;
    public final int kind;

    public LoadTask(EmojiInitializer initializer, LoaderCallback callback, ThreadPoolExecutor executor, int kind) {
        this.initializer = initializer;
        this.callback = callback;
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            // A throw from onLoaded itself also lands in onFailed.
            callback.onLoaded(initializer.getMetadataRepo());
        } catch (Throwable throwable) {
            callback.onFailed(throwable);
        } finally {
            // shutdown lets this run finish and refuses any new tasks.
            executor.shutdown();
        }
    }
}
