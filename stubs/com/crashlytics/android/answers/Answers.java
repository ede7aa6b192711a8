/*
 * Only logs events; real Answers uploads them.
 */
package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for Crashlytics Answers, which is not served: it only logs the events it is given.
 */
public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", "custom " + event);
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "content view " + event);
    }
}
