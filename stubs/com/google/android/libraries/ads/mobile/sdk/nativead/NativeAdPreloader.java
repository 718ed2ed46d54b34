// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. No ad is ever filled: loads report "no fill" and nothing is available.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration;
import com.google.android.libraries.ads.mobile.sdk.common.PreloaderRegistry;

/** Keeps native ads loaded in the background. */
public final class NativeAdPreloader {
    private static final PreloaderRegistry PRELOADERS = new PreloaderRegistry();

    private NativeAdPreloader() {}

    public static boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallback callback) {
        return PRELOADERS.start(preloadId, configuration, callback);
    }

    public static NativeAdLoadResult pollAd(String preloadId) {
        return null;
    }
}
