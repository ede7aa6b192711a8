/*
 * Creates the Tracker on the first request and hands the same one back afterwards; it is
 * synchronized so that two threads asking at once still share one Tracker.
 */
package com.nordelin.halosatho.utilities;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application: it holds the one analytics Tracker that the screens send to.
 */
public class AnalyticsApplication extends Application {

    private Tracker tracker;

    synchronized public Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
