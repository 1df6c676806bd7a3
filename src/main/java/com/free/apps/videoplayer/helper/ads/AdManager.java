package com.free.apps.videoplayer.helper.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.a.d;
import com.google.android.gms.ads.a.f;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.j;

/**
 * Static holder for one interstitial ad from one of two publishers, chosen by isShowAdmob.
 */
public class AdManager {

    private static String mInterstitialAdUnitId;
    private static h mInterstitialAd;
    private static f mPublisherInterstitialAd;
    private static boolean isShowAdmob = true;
    private static boolean isChangeAdPublisher;
    private static String mPublisherAdUnitId;
    private static boolean isShowAdAfterLoaded;
    private static CustomAdListener mAdListener;
    private static double mAdPercentage;

    public static void init(Context context, String appId, double adPercentage) {
        // Repeat calls are ignored once an ad object exists, so a later adPercentage is not
        // applied.
        if (mInterstitialAd != null || mPublisherInterstitialAd != null) return;
        i.a(context, appId);
        mAdPercentage = adPercentage;

        initInterstitialAd(context);
    }

    /**
     * Exactly one of the two ad objects is non-null after this, and the listener is attached to
     * that one.
     */
    private static void initInterstitialAd(Context context) {
        if (isShowAdmob) {
            mPublisherInterstitialAd = null;
            mInterstitialAd = new h(context);
            mInterstitialAd.a(mInterstitialAdUnitId);
        } else {
            mInterstitialAd = null;
            mPublisherInterstitialAd = new f(context);
            mPublisherInterstitialAd.a(mPublisherAdUnitId);
        }
        initEventForAd(context);
    }

    /**
     * The first id is required; calling with no arguments throws. The optional second id is used
     * for the publisher ad.
     */
    public static void setInterstitialAdUnitId(String... id) {
        mInterstitialAdUnitId = id[0];
        if(id.length > 1)
            mPublisherAdUnitId = id[1];
    }

    /**
     * When no ad is ready, this starts a load and marks it to be shown as soon as it finishes.
     */
    public static void showAd() {
        if (mInterstitialAd != null && mInterstitialAd.b()) {
            mInterstitialAd.c();
        } else if (mPublisherInterstitialAd != null && mPublisherInterstitialAd.b()) {
            mPublisherInterstitialAd.c();
        } else
            requestNewInterstitialAd(true);
    }

    /**
     * The flag is stored globally, so the latest request decides whether the next loaded ad is
     * shown.
     */
    public static void requestNewInterstitialAd(boolean isShowAdAfterLoaded) {
        AdManager.isShowAdAfterLoaded = isShowAdAfterLoaded;
        if (mInterstitialAd != null) {
            // The unit id is reapplied only when none has been set yet.
            if (mInterstitialAd.a() == null || mInterstitialAd.a().equals(""))
                mInterstitialAd.a(mInterstitialAdUnitId);

            loadAdRequest(mInterstitialAd);
        } else if (mPublisherInterstitialAd != null) {
            if (mPublisherInterstitialAd.a() == null || mPublisherInterstitialAd.a().equals(""))
                mPublisherInterstitialAd.a(mPublisherAdUnitId);

            loadAdRequest(mPublisherInterstitialAd);

        }
    }

    /**
     * Builds a request carrying the fixed list of ids below.
     */
    public static c_2 initAdRequest() {
        return new c_2.a_2()
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .b("327316B94BC45C8DEE42E6EB61AD164E")
                .b("F471432C9D203D43B525865E6380C483")
                .b("0A514F0EBA7F62967079CBA641774A17")
                .b("9FAAAE18D1279BEBB60AB2FF379C475E")
                .a();
    }

    public static d initPublisherAdRequest() {
        return new d.a_2()
                .a("B3EEABB8EE11C2BE770B684D95219ECB")
                .a("327316B94BC45C8DEE42E6EB61AD164E")
                .a("F471432C9D203D43B525865E6380C483")
                .a("0A514F0EBA7F62967079CBA641774A17")
                .a("9FAAAE18D1279BEBB60AB2FF379C475E")
                .a();
    }

    /**
     * Overloads dispatch on the static type of the ad object passed in.
     */
    public static void loadAdRequest(h interstitialAd) {
        interstitialAd.a(initAdRequest());
    }

    public static void loadAdRequest(j interstitialAd) {
        interstitialAd.a(initAdRequest());
    }

    public static void loadAdRequest(f mPublisherInterstitialAd) {
        mPublisherInterstitialAd.a(initPublisherAdRequest());
    }

    private static void initEventForAd(final Context context) {
        a_2 AdListener = new a_2() {
            @Override
            public void a() {
                super.a();
                if (mAdListener != null)
                    mAdListener.onAdClosed();
            }

            @Override
            public void a(int i) {
                super.a(i);
                Log.i("AdLoadFailed", isShowAdmob ? "AdMob" : "AdMog");

                // on the first failure switch once to the other ad publisher and retry
                if (!isChangeAdPublisher) {
                    isShowAdmob = !isShowAdmob;
                    isChangeAdPublisher = true;
                    // Rebuilding creates a new ad object with the same shared listener code, then
                    // tries to show or load it right away.
                    initInterstitialAd(context);
                    showAd();
                } else if (mAdListener != null)
                    mAdListener.onAdFailedToLoad(i);
            }

            @Override
            public void b() {
                super.b();
                if (mAdListener != null)
                    mAdListener.onAdOpened();
            }

            @Override
            public void c() {
                super.c();
                // Showing comes before onAdLoaded is reported, so listeners see the load after
                // display has started.
                if (isShowAdAfterLoaded)
                    showAd();
                if (mAdListener != null)
                    mAdListener.onAdLoaded();
            }

        };

        if (mInterstitialAd != null)
            mInterstitialAd.a(AdListener);
        else if (mPublisherInterstitialAd != null)
            mPublisherInterstitialAd.a(AdListener);
    }

    /**
     * This replaces the internal listener, which stops the publisher fallback and the
     * CustomAdListener callbacks.
     */
    public static void setAdEvent(a_2 listener) {
        if(mInterstitialAd != null)
            mInterstitialAd.a(listener);
        else if(mPublisherInterstitialAd != null)
            mPublisherInterstitialAd.a(listener);
    }
}
