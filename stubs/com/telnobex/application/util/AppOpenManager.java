/*
 * Stand-in for the app-open ad manager: keeps its application and shows no ad.
 */
package com.telnobex.application.util;

import android.app.Application;

public final class AppOpenManager {
    public final Application application;

    public AppOpenManager(Application application) {
        this.application = application;
    }
}
