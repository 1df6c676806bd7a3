// Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served here; the app
// only needs its ad calls to answer, so this stand-in serves no ads).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
