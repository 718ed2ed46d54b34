// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. No interstitial ad is ever filled, so nothing implements this.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;

/** A loaded interstitial ad. */
public interface InterstitialAd {
    InterstitialAdEventCallback getAdEventCallback();

    void setAdEventCallback(InterstitialAdEventCallback callback);

    void show(Activity activity);
}
