/*
 * Splash display callbacks; the presenter calls only setLoadingProgress.
 */
package com.mirono.mirono.splashScreen;

public interface SplashScreenView {
    void showLoading();

    void hideLoading();

    void setToast();

    void setLoadingProgress(int progress);

}
