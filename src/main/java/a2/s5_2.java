package a2;

import e2.p_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Makes tasks: j gives one already finished with its value, d one that runs on the executor.
 */
public final class s5_2 {
    public static p_2 j(Object value) {
        p_2 task = new p_2();
        task.complete(value, null);
        return task;
    }

    public static p_2 d(Executor executor, Callable callable) {
        p_2 task = new p_2();
        executor.execute(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }
}
