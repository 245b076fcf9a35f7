/*
 * Plays a rewarded video ad before opening the saved-history screen, and falls back to
 * LoadingAdsActivity when no video can be loaded. onCreate stores the "GoTo" extra, requests a
 * video and registers a listener. The listener shows the video when it loads and routes onward
 * when it closes. On a load failure it hands off to LoadingAdsActivity with GoTo set to
 * "SavedHistoryActivity". Only "SavedHistoryActivity" is routed; any other target ends with finish
 * alone. The reward callback is empty, so the flow is the same whether or not the video was
 * watched to the end.
 */
package com.belnetor.photolab.doubleexposureeffect.LoadingActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belnetor.photolab.doubleexposureeffect.R;
import com.belnetor.photolab.doubleexposureeffect.SavedHistoryActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class LoadingVideoActivity extends AppCompatActivity {


    String goTo;
    String logTag = "LoadingAdsActivity  ";

    private RewardedVideoAd rewardedAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_ads);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goTo = bundle.getString("GoTo");

        } else finish();

        // Gets the rewarded video object for this activity. As in LoadingAdsActivity, loadAd is
        // called before the listener is set.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.loadAd(getResources().getString(R.string.video_ad_unit_id), new AdRequest.Builder().build());

        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                // show the video if it is ready, otherwise continue to the target screen
                if (rewardedAd.isLoaded()) {
                    rewardedAd.show();
                } else {
                    // When the load callback fires but isLoaded is false, the user is sent on as
                    // if the video had already closed.
                    if (goTo.equals("SavedHistoryActivity")) {
                        Intent intent = new Intent(LoadingVideoActivity.this, SavedHistoryActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }

                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Reached once the video is dismissed, whether or not a reward was granted.
                if (goTo.equals("SavedHistoryActivity")) {
                    Intent intent = new Intent(LoadingVideoActivity.this, SavedHistoryActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // fall back to an interstitial ad
                if (goTo.equals("SavedHistoryActivity")) {
                    // Passes the same target to LoadingAdsActivity, which tries an interstitial
                    // and then opens SavedHistoryActivity itself. This screen finishes, so only
                    // one loading screen stays on the stack.
                    Intent intent = new Intent(LoadingVideoActivity.this, LoadingAdsActivity.class);
                    intent.putExtra("GoTo", "SavedHistoryActivity");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }

            }
        });

    }


}
