// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. No ad is ever filled, so only onAdFailedToPreload is ever called.
package com.google.android.libraries.ads.mobile.sdk.common;

/** Told by a preloader how its loads went. */
public interface PreloadCallback {
    default void onAdPreloaded(String preloadId, ResponseInfo responseInfo) {}

    default void onAdFailedToPreload(String preloadId, LoadAdError adError) {}

    default void onAdsExhausted(String preloadId) {}
}
