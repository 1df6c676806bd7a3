// Stand-in for Google Mobile Ads' doubleclick.PublisherInterstitialAd (play-services-ads is not
// served here): like the InterstitialAd stand-in, no ad is ever filled.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest publisherAdRequest) {
        // The publisher request is dropped.
        loadAd((AdRequest) null);
    }
}
