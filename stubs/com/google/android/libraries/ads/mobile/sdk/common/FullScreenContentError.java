// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. No ad is ever shown, so this error is never raised.
package com.google.android.libraries.ads.mobile.sdk.common;

/** Why a full-screen ad failed to show. */
public final class FullScreenContentError {
    private final String message;

    public FullScreenContentError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "FullScreenContentError(message=" + message + ")";
    }
}
