// Stand-in for Google Mobile Ads 17-19: never has an ad; loads fail. The callbacks do nothing by default.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
