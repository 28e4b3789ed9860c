// Stand-in for Google Mobile Ads 17-19: never has an ad; a load reports onRewardedAdFailedToLoad(3, no fill)
// on the main thread; isLoaded() is false and show() reports onRewardedAdFailedToShow(2, not ready).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdFailedToLoad(3); // ERROR_CODE_NO_FILL
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onRewardedAdFailedToShow(2); // ERROR_CODE_NOT_READY
    }
}
