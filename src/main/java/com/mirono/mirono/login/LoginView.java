/*
 * Callbacks a login screen implements for its presenter: phone input visibility, description
 * state, two separate loading indicators, dialogs and toasts.
 */
package com.mirono.mirono.login;

public interface LoginView {
    void showPhoneInput();
    void hidePhoneInput(String message);
    void setDescViewState(int state);
    void showBannedDialog();
    void showNoInternetDialog();
    void showServerDialog();
    void showUpdateDialog(String url, String title);
    void setToast(String message);
    void showLoading();
    void hideLoading();
    void showVerificationLoading();
    void hideVerificationLoading();
}
