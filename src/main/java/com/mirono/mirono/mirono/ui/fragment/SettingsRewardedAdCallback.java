/*
 * Handles rewarded ad events for a GameCategoriesFragment. The reward amount is added to the game
 * score, and closing the ad clears the shared isRewTurn flag and shows the settings dialog again.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.mirono.mirono.mirono.util.GameScoreManager;

class SettingsRewardedAdCallback extends RewardedAdCallback {
    final GameCategoriesFragment fragment;

    SettingsRewardedAdCallback(GameCategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRewardedAdOpened() {
        Log.d("adsLogs", "opened");
    }

    @Override
    public void onRewardedAdClosed() {
        // isRewTurn is static, so clearing it affects every GameCategoriesFragment instance.
        GameCategoriesFragment.isRewTurn = false;
        Log.d("adsLogs", "closed");
        this.fragment.dialogs.showSettingsDialog();
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
        // Adds the reward amount as given; for example, a reward of 10 adds 10 points. A failure
        // to show only logs, and neither scores nor reopens the dialog.
        GameScoreManager.increaseScore(this.fragment.mContext, rewardItem.getAmount());
    }

    @Override
    public void onRewardedAdFailedToShow(int errorCode) {
        Log.d("adsLogs", "failed to show,error : " + errorCode);
    }
}
