// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. No app open ad is ever filled, so nothing implements this.
package com.google.android.libraries.ads.mobile.sdk.appopen;

import android.app.Activity;

/** A loaded app open ad. */
public interface AppOpenAd {
    AppOpenAdEventCallback getAdEventCallback();

    void setAdEventCallback(AppOpenAdEventCallback callback);

    void show(Activity activity);
}
