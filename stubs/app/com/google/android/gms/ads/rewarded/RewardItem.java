// Stand-in for Google Mobile Ads 17-19: never has an ad, so no reward is ever given.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    int getAmount();

    String getType();
}
