package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' RewardedVideoAdListener, which no package registry serves here:
 * the rewarded video events.
 */
public interface RewardedVideoAdListener {

    void onRewarded(RewardItem rewardItem);

    /** The video was loaded. */
    void a();

    /** The video was opened. */
    void b();

    /** The video started playing. */
    void c();

    /** The video was closed. */
    void d();

    /** The user left the app through the video. */
    void e();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
