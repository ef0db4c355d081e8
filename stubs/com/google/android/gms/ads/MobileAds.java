// Stand-in for the Google Mobile Ads SDK's MobileAds: initialising it connects to no ad server;
// the stand-in only notes the call in the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context) {
        Log.i("Ads", "Mobile Ads stand-in initialised for " + context.getPackageName() + "; no ads are served.");
    }
}
