/*
 * Carries the context that a ServiceHost was created with.
 */
package service;

import android.content.Context;

/**
 * The component a ServiceHost made for its context.
 */
public final class HostComponent {
    public final Context context;

    public HostComponent(Context context) {
        this.context = context;
    }
}
