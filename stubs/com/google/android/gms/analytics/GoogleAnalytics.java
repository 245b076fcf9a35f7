package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Analytics' GoogleAnalytics, which no package registry serves here: makes
 * trackers that log what they are given and send nothing.
 */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    /** Makes a tracker for the tracker configuration resource {@code xmlResId}. */
    public Tracker newTracker(int xmlResId) {
        Log.i(Tracker.TAG, "newTracker " + xmlResId);
        return new Tracker();
    }
}
