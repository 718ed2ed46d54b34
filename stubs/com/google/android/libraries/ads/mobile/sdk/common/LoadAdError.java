// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. Every load ends with this error (NO_FILL).
package com.google.android.libraries.ads.mobile.sdk.common;

/** Why an ad failed to load. */
public final class LoadAdError {
    public enum ErrorCode { NO_FILL }

    private final ErrorCode code;
    private final String message;

    public LoadAdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError(code=" + code + ", message=" + message + ")";
    }
}
