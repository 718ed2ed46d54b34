// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. Not an SDK class: the shared bookkeeping of the stand-in preloaders.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The preloaders of one ad format, by preload id. Each started preloader tries one load, which never
 * fills: its callback hears "no fill" on the main thread, unless it was destroyed first.
 */
public final class PreloaderRegistry {
    private final Map<String, PreloadCallback> active = new ConcurrentHashMap<>();

    /** Returns false when a preloader with this id is already running. */
    public boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallback callback) {
        if (active.putIfAbsent(preloadId, callback) != null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (active.get(preloadId) == callback) {
                callback.onAdFailedToPreload(preloadId, new LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill."));
            }
        });
        return true;
    }

    /** Returns false when no preloader with this id was running. */
    public boolean destroy(String preloadId) {
        return active.remove(preloadId) != null;
    }
}
