package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' RewardedVideoAdListener, which no package registry serves here:
 * the rewarded video events.
 */
public interface RewardedVideoAdListener {

    void onRewarded(RewardItem rewardItem);

    /** The video was loaded. */
    void onRewardedVideoAdLoaded();

    /** The video was opened. */
    void onRewardedVideoAdOpened();

    /** The video started playing. */
    void onRewardedVideoStarted();

    /** The video was closed. */
    void onRewardedVideoAdClosed();

    /** The user left the app through the video. */
    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
