package e2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * A task and its result, given once the task ends.
 */
public final class p_2 {
    private final CountDownLatch done = new CountDownLatch(1);
    private Object result;
    private Exception exception;

    public final void complete(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
        done.countDown();
    }

    /** Waits for the task and returns its result, or throws what it threw. */
    public final Object get() throws InterruptedException, ExecutionException {
        done.await();
        if (exception != null) throw new ExecutionException(exception);
        return result;
    }
}
