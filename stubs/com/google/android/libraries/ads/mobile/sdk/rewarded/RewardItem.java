// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk), which
// cannot be had here. No rewarded ad is ever shown, so no reward is ever given.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

/** The reward a rewarded ad gives. */
public interface RewardItem {
}
