// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. No ad is ever shown, so no value is ever paid.
package com.google.android.libraries.ads.mobile.sdk.common;

/** The money an ad earned. */
public final class AdValue {
    private final long valueMicros;
    private final String currencyCode;

    public AdValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }
}
