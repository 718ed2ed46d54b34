// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions;

import java.util.ArrayList;
import java.util.List;

/** A request for native ads of the given types. */
public final class NativeAdRequest extends AdRequest {
    private final List<NativeAd.NativeAdType> nativeAdTypes;
    private final VideoOptions videoOptions;

    private NativeAdRequest(String adUnitId, List<NativeAd.NativeAdType> nativeAdTypes, VideoOptions videoOptions) {
        super(adUnitId);
        this.nativeAdTypes = nativeAdTypes;
        this.videoOptions = videoOptions;
    }

    public static final class Builder {
        private final String adUnitId;
        private final List<NativeAd.NativeAdType> nativeAdTypes;
        private VideoOptions videoOptions;

        public Builder(String adUnitId, List<NativeAd.NativeAdType> nativeAdTypes) {
            this.adUnitId = adUnitId;
            this.nativeAdTypes = new ArrayList<>(nativeAdTypes);
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(adUnitId, nativeAdTypes, videoOptions);
        }
    }
}
