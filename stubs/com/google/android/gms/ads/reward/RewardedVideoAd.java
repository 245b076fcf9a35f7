package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' RewardedVideoAd, which no package registry serves here: no
 * video ever fills, so each load reports "no fill" to the listener on the main thread.
 */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the failure in a posted task, so the listener set right after this call is the one
     * told; with no listener by then nothing happens.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Whether a video is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the video; never reached, since no video loads. */
    public void show() {
    }
}
