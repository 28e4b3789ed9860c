package com.mirono.mirono.adMobHandler.adInterfaces;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Each method is called from the matching rewarded-ad callback in AdMobHandler.
 */
public interface RewardedInterfaces {
    //user opened the ad
    void rewardedAdOpened();

    //user closed the ad
    void rewardedAdClosed();

    // user has earned rewards
    public void userEarnedReward(RewardItem rewardItem);

    //showing the ad failed
    public void rewardedAdFailedToShow(int errorCode);

}
