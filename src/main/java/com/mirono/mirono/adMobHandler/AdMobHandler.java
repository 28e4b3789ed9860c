/*
 * Holds the rewarded and interstitial ad objects of Google Mobile Ads for one Activity, created in
 * the constructor with unit ids taken from string resources. loadRewardedAds starts an
 * asynchronous rewarded load whose result is only logged. setRewardedAdCallBack builds a callback
 * that passes each rewarded event on to the RewardedInterfaces listener. setRewardedInterfaces has
 * to come before any such event, because the callback calls the listener without a null check.
 */
package com.mirono.mirono.adMobHandler;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mirono.mirono.R;
import com.mirono.mirono.adMobHandler.adInterfaces.RewardedInterfaces;

public class AdMobHandler {
    private Activity context;
    private RewardedInterfaces rewardedInterfaces;

    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    private RewardedAdCallback rewardedCallBack;

    public AdMobHandler(Activity context) {
        this.context=context;

        // Only creates the ad object; no request is made until loadRewardedAds runs.
        rewardedAd = new RewardedAd(context,context.getString(R.string.rewarded_unit_id));

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.inters_unit_id));
    }

    public void setRewardedInterfaces(RewardedInterfaces rewardedInterfaces) {
        this.rewardedInterfaces = rewardedInterfaces;
    }

    //load ads rewarded admob
    public void loadRewardedAds(){
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.d("adsLog","rewarded loaded");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                Log.d("adsLog","rewarded failed to load");
            }
        };
        // loadAd returns at once; success or failure arrives later on adLoadCallback, which here
        // only writes to the log.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    //set rewarded Callback
    public void setRewardedAdCallBack(){
        // Only stores the callback in rewardedCallBack; nothing in this method loads or shows an
        // ad, and each call replaces the previous callback.
        rewardedCallBack = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad opened.
                rewardedInterfaces.rewardedAdOpened();
            }

            @Override
            public void onRewardedAdClosed() {
                // Ad closed.
                rewardedInterfaces.rewardedAdClosed();
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // User earned reward.
                rewardedInterfaces.userEarnedReward(rewardItem);
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // Ad failed to display.
                rewardedInterfaces.rewardedAdFailedToShow(errorCode);
            }
        };
    }

}
