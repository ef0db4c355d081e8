// Stand-in for the Google Mobile Ads SDK's AdView: a plain empty banner view that shows nothing
// and loads nothing; it only keeps the size and ad unit it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSize getAdSize() { return adSize; }
    /**
     * Repeat calls are allowed here; the SDK's AdView throws IllegalStateException when the size
     * is set twice.
     */
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    /** No ad server is reached, so no ad is shown. */
    public void loadAd(AdRequest request) {
    }
}
