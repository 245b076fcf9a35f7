package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener, which no package registry serves here: the ad
 * events, each empty so the app overrides only what it handles.
 */
public abstract class AdListener {

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The user left the app through the ad. */
    public void onAdLeftApplication() {
    }

    /** The ad was opened. */
    public void onAdOpened() {
    }

    /** The ad was loaded. */
    public void onAdLoaded() {
    }

    /** The ad failed to load, with an error code such as {@link AdRequest#ERROR_CODE_NO_FILL}. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
