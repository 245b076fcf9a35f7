package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' RewardItem, which no package registry serves here: the reward
 * of a watched video; none is ever given.
 */
public interface RewardItem {
}
