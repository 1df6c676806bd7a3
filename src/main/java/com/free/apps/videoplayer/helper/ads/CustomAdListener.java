/*
 * Base callbacks for ad events; each method is empty, so subclasses override only those they need.
 */
package com.free.apps.videoplayer.helper.ads;

public abstract class CustomAdListener {

    public void onAdClosed() {

    }

    public void onAdOpened() {

    }

    public void onAdLoaded() {

    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
