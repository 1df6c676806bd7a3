/*
 * Shows the splash screen while locale, device location and remote UI settings are prepared, then
 * shows an interstitial ad before opening the main screen. onCreate applies the saved locale
 * before inflating the layout. It then resolves the device location asynchronously, saves it,
 * reapplies the locale and starts UIConfig.init. Whether that chain succeeds or fails, init()
 * runs: it notifies language listeners and, after a short delay, loads the ad. The main screen
 * opens when the ad fails to load or is closed. isOpenedApp is shared with the ad listener and is
 * cleared in onPause or onStop while the delay subscription is still live. Once cleared, the ad
 * callbacks neither show the ad nor navigate.
 */
package com.free.apps.videoplayer.screen.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.helper.Common;
import com.free.apps.videoplayer.helper.ObservableRX;
import com.free.apps.videoplayer.helper.SharedPreferencesHelper;
import com.free.apps.videoplayer.helper.UIConfig;
import com.free.apps.videoplayer.helper.ads.AdManager;

import com.google.android.gms.ads.AdListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.jdeferred.DonePipe;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds between finishing setup and requesting the ad.
     */
    private static final int TIME_OF_SPLASH_SCREEN = 100;
    private Disposable mDisposable;
    private boolean isOpenedApp = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network state is read once here and passed to both the location lookup and
        // UIConfig.init.
        boolean isNetworkAvailable = Common.isNetworkAvailable();
        Common.initialHelper(getApplicationContext());
        setLocalization();
        setContentView(R.layout.activity_splash_screen);

        // Get device location.
        Common.initialHelper(getApplicationContext());
        // The second argument is the saved flag for whether a location was already obtained,
        // passed through to the lookup.
        Common.getDeviceLocation(isNetworkAvailable, SharedPreferencesHelper.isGotDeviceLocation())
                .then((DonePipe<String, Object, Object, Object>) result -> {
                    if (result != null) {
                        // A null result keeps any previously saved location.
                        SharedPreferencesHelper.putString(SharedPreferencesHelper.SHARED_PREFS_DEVICE_LOCATION, result);
                    }
                    // The locale is applied again because the saved location may have changed the
                    // country code used by getCountryCode.
                    setLocalization();
                    // Returning UIConfig.init's promise chains it, so always() waits for it as
                    // well.
                    return UIConfig.init(getPackageName(), getLanguage(), getApplicationContext(), isNetworkAvailable);
                }).always((s, throwable, completion) -> init());
    }

    private void init() {
        // Observers registered under this id are told the language may have changed before the
        // main screen opens.
        ObservableRX.notify(R.id.observable_on_language_change, true);
        // Observable.just(0) with delay acts as a one-shot timer. The subscription is kept so
        // onPause or onStop can cancel it before initAd runs.
        mDisposable = Observable.just(0)
                .delay(TIME_OF_SPLASH_SCREEN, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(integer -> initAd());
    }

    private void startMainActivity() {
        // CLEAR_TOP removes activities above an existing MainActivity in the task. The splash is
        // finished so Back does not return to it.
        Intent mainActivityIntent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(mainActivityIntent);
    }

    private void initAd() {
        AdManager.setInterstitialAdUnitId(getString(R.string.admob_ad_interstitial));
        
        // The listener is registered before showAd so load, failure and close events reach it.
        AdManager.setAdEvent(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Each callback checks isOpenedApp so nothing is shown and no screen is opened
                // after the splash has been paused or stopped.
                if (isOpenedApp) {
                    AdManager.showAd();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (isOpenedApp) {
                    startMainActivity();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (isOpenedApp) {
                    startMainActivity();
                }
            }
        });
        
        AdManager.showAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared only when the timer subscription is not yet disposed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            isOpenedApp = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            isOpenedApp = false;
        }
    }

    private void setLocalization() {
        String language = getLanguage();
        String countryCode = getCountryCode();
        // For example, stored language "vi" and country "vn" give the locale vi_VN.
        // updateConfiguration then makes later resource lookups use it.
        Locale locale = new Locale(language, countryCode);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    private String getLanguage() {
        // SharedPreferencesHelper receives the current configuration's language in lower case,
        // e.g. "en".
        return SharedPreferencesHelper.getDeviceLanguage(getResources().getConfiguration().locale.getLanguage().toLowerCase());
    }

    private String getCountryCode() {
        // The same pattern as getLanguage, but for the country, e.g. "us".
        return SharedPreferencesHelper.getDeviceLocale(getResources().getConfiguration().locale.getCountry().toLowerCase());
    }
}
