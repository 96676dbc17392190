/*
 * Wraps two ad networks around one Android Context: an AdMob interstitial that shows itself as
 * soon as its load completes, and a StartApp ad object built right after that SDK is initialized.
 */
package com.lorrono.adds;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class AdsManager {

    public static String startAppID = "YOUR_STARTAPP_APP_ID";
    public static String startAppAccountID = "YOUR_STARTAPP_ACCOUNT_ID";
    private InterstitialAd admobInterstitial;
    private StartAppAd startAppAd;

    private Context context;

    public AdsManager(Context context) {
        super();
        this.context = context;
    }

    public void createAdmobInterstitial(String adId) {
        admobInterstitial = new InterstitialAd(context);
        // The listener is set before loadAd so that the onAdLoaded callback can show the ad
        // straight away, and callers never call show themselves.
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }

            // A failed load is ignored, so nothing is shown and no retry happens.
            @Override
            public void onAdFailedToLoad(int errorcode) {
            }
        });

        admobInterstitial.setAdUnitId(adId);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(
                "YOUR_TEST_DEVICE_ID".trim()).build();
        admobInterstitial.loadAd(adRequest);
    }

    private void displayInterstitial() {
        if (admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    public void createStartAppAds(String devId, String appId, boolean home) {
        StartAppSDK.init(context, devId, appId, home);
        startAppAd = new StartAppAd(context);
    }

    /**
     * Returns null until createStartAppAds has run.
     */
    public StartAppAd getStartAppAd() {
        return startAppAd;
    }

}
