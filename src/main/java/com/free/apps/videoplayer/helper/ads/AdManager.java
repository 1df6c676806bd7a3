/*
 * Manages a single interstitial ad through static state. After init it holds either a standard
 * InterstitialAd or a PublisherInterstitialAd, chosen by isShowAdmob. setInterstitialAdUnitId
 * needs to run before init, because the ad object takes its unit id when it is built. showAd
 * displays a loaded ad or requests one to be shown when ready. The shared listener built in
 * initEventForAd shows the ad on load, forwards events to mAdListener, and on the first load
 * failure switches once to the other ad type and retries.
 */
package com.free.apps.videoplayer.helper.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class AdManager {

    private static String mInterstitialAdUnitId;
    private static InterstitialAd mInterstitialAd;
    private static PublisherInterstitialAd mPublisherInterstitialAd;
    private static boolean isShowAdmob = true;
    private static boolean isChangeAdPublisher;
    private static String mPublisherAdUnitId;
    private static boolean isShowAdAfterLoaded;
    private static CustomAdListener mAdListener;
    private static double mAdPercentage;

    public static void init(Context context, String appId, double adPercentage) {
        // A second init is ignored once either ad object exists, so the app id and percentage from
        // the first call stay.
        if (mInterstitialAd != null || mPublisherInterstitialAd != null) return;
        MobileAds.initialize(context, appId);
        mAdPercentage = adPercentage;

        initInterstitialAd(context);
    }

    private static void initInterstitialAd(Context context) {
        // Only one ad object exists at a time because the other is nulled, so showAd and
        // requestNewInterstitialAd act on whichever was built.
        if (isShowAdmob) {
            mPublisherInterstitialAd = null;
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(mInterstitialAdUnitId);
        } else {
            mInterstitialAd = null;
            mPublisherInterstitialAd = new PublisherInterstitialAd(context);
            mPublisherInterstitialAd.setAdUnitId(mPublisherAdUnitId);
        }
        initEventForAd(context);
    }

    public static void setInterstitialAdUnitId(String... id) {
        // The first id is the standard unit and an optional second is the publisher unit; a call
        // with no ids throws ArrayIndexOutOfBoundsException.
        mInterstitialAdUnitId = id[0];
        if(id.length > 1)
            mPublisherAdUnitId = id[1];
    }

    /**
     * Shows the ad only if it is already loaded; otherwise it starts a load flagged to show as
     * soon as onAdLoaded fires.
     */
    public static void showAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (mPublisherInterstitialAd != null && mPublisherInterstitialAd.isLoaded()) {
            mPublisherInterstitialAd.show();
        } else
            requestNewInterstitialAd(true);
    }

    public static void requestNewInterstitialAd(boolean isShowAdAfterLoaded) {
        // The flag is static and shared, so the latest request decides whether the next loaded ad
        // is shown automatically.
        AdManager.isShowAdAfterLoaded = isShowAdAfterLoaded;
        if (mInterstitialAd != null) {
            // Re-applies the stored unit id if the ad object has none, for example when the id was
            // set after init.
            if (mInterstitialAd.getAdUnitId() == null || mInterstitialAd.getAdUnitId().equals(""))
                mInterstitialAd.setAdUnitId(mInterstitialAdUnitId);

            loadAdRequest(mInterstitialAd);
        } else if (mPublisherInterstitialAd != null) {
            if (mPublisherInterstitialAd.getAdUnitId() == null || mPublisherInterstitialAd.getAdUnitId().equals(""))
                mPublisherInterstitialAd.setAdUnitId(mPublisherAdUnitId);

            loadAdRequest(mPublisherInterstitialAd);

        }
    }

    /**
     * Each request registers the same fixed list of test devices, and the publisher builder below
     * repeats that list.
     */
    public static AdRequest initAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("32AB80911A3C088A5B89EBA0A2E49559")
                .addTestDevice("F4CA968092E28B4AEADC05C276A2204D")
                .addTestDevice("0AD0A3F528D492727D559E16E3EE0557")
                .addTestDevice("9F83D5CEC330D20FE386607EB51BEE4E")
                .build();
    }

    public static PublisherAdRequest initPublisherAdRequest() {
        return new PublisherAdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("32AB80911A3C088A5B89EBA0A2E49559")
                .addTestDevice("F4CA968092E28B4AEADC05C276A2204D")
                .addTestDevice("0AD0A3F528D492727D559E16E3EE0557")
                .addTestDevice("9F83D5CEC330D20FE386607EB51BEE4E")
                .build();
    }

    public static void loadAdRequest(InterstitialAd interstitialAd) {
        interstitialAd.loadAd(initAdRequest());
    }

    public static void loadAdRequest(NativeExpressAdView adView) {
        adView.loadAd(initAdRequest());
    }

    public static void loadAdRequest(PublisherInterstitialAd publisherInterstitialAd) {
        publisherInterstitialAd.loadAd(initPublisherAdRequest());
    }

    private static void initEventForAd(final Context context) {
        // One listener instance serves the current ad object; after a switch a fresh one is built
        // for the new object.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (mAdListener != null)
                    mAdListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("AdLoadFailed", isShowAdmob ? "AdMob" : "AdMog");

                // on the first failure switch once to the other ad publisher and retry
                if (!isChangeAdPublisher) {
                    // isChangeAdPublisher is never reset, so only the first failure in the process
                    // switches type: for example, a standard ad fails, a publisher ad is built and
                    // loaded, and if that also fails the error goes to mAdListener.
                    isShowAdmob = !isShowAdmob;
                    isChangeAdPublisher = true;
                    // Rebuilding creates a new ad object with the same shared listener code, then
                    // loads it, shown after loading only if the failed request asked for that.
                    initInterstitialAd(context);
                    requestNewInterstitialAd(isShowAdAfterLoaded);
                } else if (mAdListener != null)
                    mAdListener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (mAdListener != null)
                    mAdListener.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Auto-show runs before mAdListener is notified, so its onAdLoaded comes after
                // show has already been called.
                if (isShowAdAfterLoaded)
                    showAd();
                if (mAdListener != null)
                    mAdListener.onAdLoaded();
            }

        };

        if (mInterstitialAd != null)
            mInterstitialAd.setAdListener(adListener);
        else if (mPublisherInterstitialAd != null)
            mPublisherInterstitialAd.setAdListener(adListener);
    }

    /**
     * Replaces the built-in listener on the current ad object, which also drops the fallback
     * switch and the show-after-load behaviour.
     */
    public static void setAdEvent(AdListener listener) {
        if(mInterstitialAd != null)
            mInterstitialAd.setAdListener(listener);
        else if(mPublisherInterstitialAd != null)
            mPublisherInterstitialAd.setAdListener(listener);
    }
}
