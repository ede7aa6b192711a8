package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker, which is not served: it only logs what it is given.
 */
public class Tracker {

    public void setScreenName(String screenName) {
        Log.i("Tracker", "screen " + screenName);
    }

    /**
     * Only logs; the real Tracker sends hits to Google Analytics.
     */
    public void send(Map<String, String> hit) {
        Log.i("Tracker", "send " + hit);
    }
}
