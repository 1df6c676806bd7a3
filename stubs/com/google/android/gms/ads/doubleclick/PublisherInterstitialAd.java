// Stand-in for Google Mobile Ads' doubleclick.PublisherInterstitialAd (play-services-ads is not
// served here): no ad is ever filled, so a load reports onAdFailedToLoad(ERROR_CODE_NO_FILL) on
// the main looper and isLoaded stays false.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

    private String mAdUnitId;
    private AdListener mAdListener;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void loadAd(PublisherAdRequest publisherAdRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null) mAdListener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NO_FILL);
        });
    }
}
