// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. No rewarded ad is ever filled, so nothing implements this.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;

/** A loaded rewarded ad. */
public interface RewardedAd {
    RewardedAdEventCallback getAdEventCallback();

    void setAdEventCallback(RewardedAdEventCallback callback);

    void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener);
}
