/*
 * Holds one static context; each call to init replaces the one stored before.
 */
package utils;

import android.content.Context;

/**
 * Keeps the application context that MainActivity initialises the settings with.
 */
public final class AppSettings {
    public static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
