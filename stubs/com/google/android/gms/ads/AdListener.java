// Stand-in for the Google Mobile Ads SDK's AdListener: the events an ad view reports (none is sent here).
package com.google.android.gms.ads;

/**
 * No callback methods here, whereas the SDK's AdListener has onAdLoaded and others.
 */
public abstract class AdListener {
}
