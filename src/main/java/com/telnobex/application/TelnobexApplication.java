/*
 * Sets up process-wide services when the application starts: onCreate runs AppInitializer.init,
 * starts the ConsentManager singleton, builds an analytics Tracker from a string-resource id and
 * creates an AppOpenManager bound to this application. The tracker is stored in a field that
 * getTracker returns under the instance lock.
 */
package com.telnobex.application;

import android.app.Application;

import com.telnobex.application.util.AppOpenManager;

import common.AppInitializer;

import consent.ConsentManager;

import analytics.Analytics;
import analytics.Tracker;

public class TelnobexApplication extends Application {
    public Tracker tracker;
    public Analytics analytics;

    public final synchronized Tracker getTracker() {
        return this.tracker;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppInitializer.init(getApplicationContext());

        ConsentManager.getInstance().start();

        analytics = Analytics.getInstance(this);
        analytics.dispatchLocally();

        tracker = analytics.newTracker(getString(R.string.google_analytics_track_id));
        tracker.setup();
        tracker.enableExceptionReporting();
        tracker.enableAutoActivityTracking();

        new AppOpenManager(this);
    }
}
