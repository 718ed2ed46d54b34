// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. No ad is ever filled, so no response carries an ad.
package com.google.android.libraries.ads.mobile.sdk.common;

/** Details of one ad response. */
public final class ResponseInfo {
    private final String responseId;

    public ResponseInfo(String responseId) {
        this.responseId = responseId;
    }
}
