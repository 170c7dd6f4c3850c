package com.briveren.videos.bestofyoutube.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial of Ad_IDs.interstetial1 loading; showAds shows it once it has loaded and
 * asks for the next.
 */
public class MyAdds {
    InterstitialAd interstitialAd;

    public MyAdds(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(Ad_IDs.interstetial1);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAds() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
