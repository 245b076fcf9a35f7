/*
 * Holds the app-wide Google Analytics object and a tracker that is created on first use, and keeps
 * a static reference to the Application. onCreate sets instance and analytics, so getInstance and
 * getTracker return usable values only after the app has started.
 */
package com.belnetor.photolab.doubleexposureeffect.application;

import android.app.Application;

import com.belnetor.photolab.doubleexposureeffect.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class Applicationclass extends Application {

    //google analytics
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    // The application context, for code with no context of its own (ApiClient reads its settings).
    private static Applicationclass instance;

    public static Applicationclass getInstance() {
        return instance;
    }




    /**
     * Synchronized, so concurrent first calls build only one tracker from global_tracker; later
     * calls return that same tracker.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }




    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        analytics = GoogleAnalytics.getInstance(this);
    }
}
