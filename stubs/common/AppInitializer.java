/*
 * Stand-in for the analytics services' initializer: keeps the application context.
 */
package common;

import android.content.Context;

public final class AppInitializer {
    public static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
