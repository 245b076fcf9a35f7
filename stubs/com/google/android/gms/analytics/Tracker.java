package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker, which no package registry serves here: logs the screen
 * names and hits it is given and keeps nothing.
 */
public class Tracker {

    static final String TAG = "Analytics";

    public void setScreenName(String screenName) {
        Log.i(TAG, "screen " + screenName);
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "send " + hit);
    }
}
