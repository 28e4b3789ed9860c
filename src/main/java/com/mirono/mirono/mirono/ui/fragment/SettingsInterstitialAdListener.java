/*
 * Logs each interstitial ad event for a GameCategoriesFragment, adds 5 points to the game score
 * when the ad is clicked, and reopens the settings dialog once the ad closes.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.mirono.mirono.mirono.util.GameScoreManager;

class SettingsInterstitialAdListener extends AdListener {
    /**
     * Gives access to the fragment's context and its dialogs.
     */
    final GameCategoriesFragment fragment;

    SettingsInterstitialAdListener(GameCategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded() {
        Log.d("adsLog", "ads loaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("adsLog", "ads failed to load");
    }

    @Override
    public void onAdOpened() {
        Log.d("adsLog", "ads opened");
    }

    @Override
    public void onAdClicked() {
        Log.d("adsLog", "ads clicked");
        // The score is raised on the click, through the fragment's context, not when the ad
        // closes.
        GameScoreManager.increaseScore(this.fragment.mContext, 5);
    }

    @Override
    public void onAdLeftApplication() {
        Log.d("adsLog", "ads left app");
    }

    @Override
    public void onAdClosed() {
        Log.d("adsLog", "ads closed");
        this.fragment.dialogs.showSettingsDialog();
    }
}
