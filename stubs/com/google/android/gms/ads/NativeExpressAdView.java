// Stand-in for Google Mobile Ads' NativeExpressAdView (play-services-ads is not served here): an
// empty view; no ad is ever filled, and with no listener to tell, a load does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
