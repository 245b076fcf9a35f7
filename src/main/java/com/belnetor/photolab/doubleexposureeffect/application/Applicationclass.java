package com.belnetor.photolab.doubleexposureeffect.application;

import android.app.Application;

import com.belnetor.photolab.doubleexposureeffect.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class Applicationclass extends Application {

    //google analytics
    private static GoogleAnalytics analytics;
    private static Tracker tracker;




    synchronized public Tracker getTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }




    @Override
    public void onCreate() {
        super.onCreate();

        analytics = GoogleAnalytics.getInstance(this);
    }
}
