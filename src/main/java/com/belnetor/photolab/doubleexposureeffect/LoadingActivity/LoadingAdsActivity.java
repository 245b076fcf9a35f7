/*
 * Shows a full-screen interstitial ad between screens, then opens the screen named by the "GoTo"
 * extra. onCreate reads the target into goTo, and for "ShareImageActivity" also reads "uri" and
 * "way" into fields that the ad listener reads later. It then requests an ad and registers the
 * listener. The listener shows the ad once it loads. Closing the ad and failing to load it both
 * start the same target and finish this activity, so the user reaches the next screen either way.
 * An unknown target just finishes.
 */
package com.belnetor.photolab.doubleexposureeffect.LoadingActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.belnetor.photolab.doubleexposureeffect.CropActivity;
import com.belnetor.photolab.doubleexposureeffect.R;
import com.belnetor.photolab.doubleexposureeffect.SavedHistoryActivity;
import com.belnetor.photolab.doubleexposureeffect.ShareImageActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class LoadingAdsActivity extends AppCompatActivity {


    /**
     * Created and loaded in onCreate; onAdLoaded calls show on this same instance.
     */
    InterstitialAd interstitialAd;
    /**
     * uri and way are set only when goTo is "ShareImageActivity" and are passed on unchanged as
     * extras with the same names; goTo picks the next screen inside the listener.
     */
    String uri, way, goTo;
    String logTag = "LoadingAdsActivity  ";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_ads);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goTo = bundle.getString("GoTo");
            // Only the share screen needs the image uri and way; the other targets are started
            // without extras.
            if (goTo.equals("ShareImageActivity")) {
                uri = bundle.getString("uri");
                way = bundle.getString("way");
            }

        } else finish();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
        // The callbacks below run on later ad events, and all of them read the goTo, uri and way
        // fields that onCreate filled above.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(logTag, "AdListener  onAdClosed");

                // Routing after the ad is dismissed. For example, GoTo "CropActivity" starts
                // CropActivity with no extras and finishes this screen, so Back does not return to
                // the loading screen.
                if (goTo.equals("SavedHistoryActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, SavedHistoryActivity.class);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("ShareImageActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, ShareImageActivity.class);
                    intent.putExtra("uri", uri);
                    intent.putExtra("way", way);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("CropActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, CropActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d(logTag, "AdListener onAdFailedToLoad");

                // Same routing as onAdClosed, so a failed ad request still moves the user on
                // instead of leaving them on the loading layout.
                if (goTo.equals("SavedHistoryActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, SavedHistoryActivity.class);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("ShareImageActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, ShareImageActivity.class);
                    intent.putExtra("uri", uri);
                    intent.putExtra("way", way);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("CropActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, CropActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }


            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Only logs; leaving the app by way of the ad does not change the routing, which
                // waits for onAdClosed.
                Log.d(logTag, "AdListener onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(logTag, "AdListener onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(logTag, "AdListener onAdLoaded");
                // show the interstitial as soon as it has loaded
                interstitialAd.show();
            }
        });

    }


}
