/*
 * Keeps one process-wide host, made lazily, whose component wraps a context.
 */
package service;

import android.content.Context;

/**
 * One host per process, made with the first context it is asked for.
 */
public final class ServiceHost {
    private static ServiceHost instance;
    public final HostComponent component;

    private ServiceHost(Context context) {
        this.component = new HostComponent(context);
    }

    /**
     * The method is synchronized, so concurrent first calls still create only one host.
     */
    public static synchronized ServiceHost getInstance(Context context, Object options, Object name) {
        // Only the first call's context is kept; later calls get the same host whatever they pass.
        if (instance == null) instance = new ServiceHost(context);
        return instance;
    }

    public static void checkInitialized(HostComponent component) {
        if (component == null || component.context == null) throw new IllegalStateException("ServiceHost is not initialized");
    }
}
