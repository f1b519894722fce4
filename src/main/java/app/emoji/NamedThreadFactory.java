/*
 * Creates threads that all carry the one given name, which makes them easy to spot in thread
 * dumps.
 */
package app.emoji;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads under the given name.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
