package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics, which is not served: it only logs what it is given.
 */
public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i("FirebaseAnalytics", "collection enabled " + enabled);
    }

    public void setMinimumSessionDuration(long milliseconds) {
        Log.i("FirebaseAnalytics", "minimum session " + milliseconds);
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        Log.i("FirebaseAnalytics", "session timeout " + milliseconds);
    }

    /**
     * Only logs, as do the setters above; the real class records events and properties for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        Log.i("FirebaseAnalytics", "user property " + name + "=" + value);
    }
}
