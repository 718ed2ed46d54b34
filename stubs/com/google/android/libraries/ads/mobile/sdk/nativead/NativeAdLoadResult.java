// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. No native ad is ever filled, so no result is ever made.
package com.google.android.libraries.ads.mobile.sdk.nativead;

/** What a native ad request brought. */
public abstract class NativeAdLoadResult {
    private NativeAdLoadResult() {}

    /** The request brought a native ad. */
    public static final class NativeAdSuccess extends NativeAdLoadResult {
        private final NativeAd ad;

        public NativeAdSuccess(NativeAd ad) {
            this.ad = ad;
        }

        public NativeAd getAd() {
            return ad;
        }
    }
}
