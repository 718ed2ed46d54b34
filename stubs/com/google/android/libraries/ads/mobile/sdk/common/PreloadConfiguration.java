// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. No ad is ever filled.
package com.google.android.libraries.ads.mobile.sdk.common;

/** What a preloader requests, and how many ads it keeps ready. */
public final class PreloadConfiguration {
    private final AdRequest request;
    private final int bufferSize;

    public PreloadConfiguration(AdRequest request, int bufferSize) {
        this.request = request;
        this.bufferSize = bufferSize;
    }
}
