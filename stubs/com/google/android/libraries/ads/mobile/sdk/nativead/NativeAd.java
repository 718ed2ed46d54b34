// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. No native ad is ever filled, so nothing implements this.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.drawable.Drawable;

/** A loaded native ad: its assets, shown by the app's own views. */
public interface NativeAd {
    enum NativeAdType { NATIVE }

    /** An image asset of a native ad. */
    interface Image {
        Drawable getDrawable();
    }

    String getHeadline();

    String getBody();

    String getCallToAction();

    String getAdvertiser();

    String getStore();

    Double getStarRating();

    Image getIcon();

    void destroy();
}
