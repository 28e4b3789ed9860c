/*
 * Forwards every read and write of app settings, credentials, screen texts, intro images and
 * counters to a DataHolder obtained from Core. The constructor registers the given Activity on
 * that holder and then caches the holder in a field. After that, each setter and getter is a
 * one-line delegation, so no value is kept in this object itself. Writes made here are visible to
 * any other code reading the same holder, and no accessor may run before construction finishes.
 */
package com.mirono.mirono.repository;

import android.app.Activity;

import com.mirono.mirono.core.Core;
import com.mirono.mirono.core.DataHolder;

/**
 * Each interface method maps one-to-one onto a DataHolder method for the same field, so adding a
 * field means adding a pair of accessors on both sides.
 */
public class BaseRepository implements BaseInitRepository {
    /**
     * Kept from the constructor argument; the same reference is also handed to the holder.
     */
    private Activity activity;
    /**
     * Assigned once in the constructor and never reassigned, so every accessor below reads and
     * writes through this one reference.
     */
    private DataHolder dataHolder;

    public BaseRepository(Activity activity) {
        this.activity = activity;
        // The Activity is given to the holder before the holder is cached, so it is registered
        // before any accessor can run. A BaseRepository built later calls this again with its own
        // Activity.
        Core.getInstance().getDataHolder().setActivity(activity);

        // The holder is fetched again here rather than kept from the line above; every later call
        // goes through this cached reference.
        dataHolder = Core.getInstance().getDataHolder();
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        // Setters pass values through unchanged, so null or empty strings reach the holder as
        // given; any check must happen in the holder or the caller.
        dataHolder.setPhoneNumber(phoneNumber);
    }

    @Override
    public void setEmail(String email) {
        dataHolder.setEmail(email);
    }

    @Override
    public void setPassword(String password) {
        dataHolder.setPassword(password);
    }

    @Override
    public void setClientId(int clientId) {
        dataHolder.setClientId(clientId);
    }

    @Override
    public void setSplashText(String splashText) {
        dataHolder.setSplashText(splashText);
    }

    @Override
    public void setLoginText(String loginText) {
        dataHolder.setLoginText(loginText);
    }

    @Override
    public void setForgetPassText(String forgetPassText) {
        dataHolder.setForgetPassText(forgetPassText);
    }

    @Override
    public void setRegisterText(String registerText) {
        dataHolder.setRegisterText(registerText);
    }

    @Override
    public void setPhoneVerifText(String phoneVerifText) {
        dataHolder.setPhoneVerifText(phoneVerifText);
    }

    @Override
    public void setFcmToken(String fcmToken) {
        dataHolder.setFcmToken(fcmToken);
    }

    @Override
    public void setUuid(String uuid) {
        dataHolder.setUuid(uuid);
    }

    /**
     * The two int pairs here and below are stored as separate values; this class does not link an
     * internet value to its count.
     */
    @Override
    public void setPOneInternet(int pOneInternet) {
        dataHolder.setPOneInternet(pOneInternet);

    }

    @Override
    public void setPOneCount(int pOneCount) {
        dataHolder.setPOneCount(pOneCount);

    }

    @Override
    public void setPTwoInternet(int pTwoInternet) {
        dataHolder.setPTwoInternet(pTwoInternet);

    }

    @Override
    public void setPTwoCount(int pTwoCount) {
        dataHolder.setPTwoCount(pTwoCount);

    }

    /**
     * The sign-in flag is held next to the credentials; setting it to false here does not clear
     * the stored email or password.
     */
    @Override
    public void setIsSignedIn(boolean isSignedIn) {
        dataHolder.setIsSignedIn(isSignedIn);
    }

    @Override
    public void setLocalVersion(String localVersion) {
        dataHolder.setLocalVersion(localVersion);
    }

    @Override
    public void setIntroPic1(String introPic1) {
        dataHolder.setIntroPic1(introPic1);
    }

    @Override
    public void setIntroPic2(String introPic2) {
        dataHolder.setIntroPic2(introPic2);
    }

    @Override
    public void setIntroPic3(String introPic3) {
        dataHolder.setIntroPic3(introPic3);
    }
    @Override
    public void setIntroText1(String introText1) {
        dataHolder.setIntroText1(introText1);
    }

    @Override
    public void setIntroText2(String introText2) {
        dataHolder.setIntroText2(introText2);
    }

    @Override
    public void setIntroText3(String introText3) {
        dataHolder.setIntroText3(introText3);
    }

    @Override
    public void setWebsiteAddress(String address) {
        dataHolder.setWebsiteAddress(address);
    }

    @Override
    public void setAdIntersReward(int adinters) {
        dataHolder.setAdIntersReward(adinters);
    }

    @Override
    public void setAdTypeSwitcher(int adSwitch) {
        dataHolder.setAdTypeSwitcher(adSwitch);
    }

    @Override
    public void setPaymentText(String payText) {
        dataHolder.setPaymentText(payText);
    }

    @Override
    public void setInstagramId(String instaId) {
        dataHolder.setInstagramId(instaId);
    }


    @Override
    public String getPhoneNumber() {
        return dataHolder.getPhoneNumber();
    }

    @Override
    public String getEmail() {
        return dataHolder.getEmail();
    }

    @Override
    public String getPassword() {
        return dataHolder.getPassword();
    }

    @Override
    public int getClientId() {
        return dataHolder.getClientId();
    }

    @Override
    public String getSplashText() {
        return dataHolder.getSplashText();
    }

    @Override
    public String getLoginText() {
        return dataHolder.getLoginText();
    }

    @Override
    public String getForgetPassText() {
        return dataHolder.getForgetPassText();
    }

    @Override
    public String getRegisterText() {
        return dataHolder.getRegisterText();
    }

    /**
     * Returns what setPhoneVerifText stored; the getter is spelled differently from the setter, so
     * callers must use both names as written.
     */
    @Override
    public String getPhoneVertifText() {
        return dataHolder.getPhoneVerifText();
    }

    @Override
    public String getFcmToken() {
        return dataHolder.getFcmToken();
    }

    @Override
    public String getUuid() {
        return dataHolder.getUuid();
    }

    @Override
    public int getPOneInternet() {
        return dataHolder.getPOneInternet();
    }

    @Override
    public int getPOneCount() {
        return dataHolder.getPOneCount();
    }

    @Override
    public int getPTwoInternet() {
        return dataHolder.getPTwoInternet();
    }

    @Override
    public int getPTwoCount() {
        return dataHolder.getPTwoCount();
    }

    /**
     * Returns the holder's boolean as is, so its value before any setIsSignedIn call depends on
     * DataHolder.
     */
    @Override
    public boolean getIsSignedIn() {
        return dataHolder.getIsSignedIn();
    }

    @Override
    public String getLocalVersion() {
        return dataHolder.getLocalVersion();
    }

    @Override
    public String getIntroPic1() {
        return dataHolder.getIntroPic1();
    }

    @Override
    public String getIntroPic2() {
        return dataHolder.getIntroPic2();
    }

    @Override
    public String getIntroPic3() {
        return dataHolder.getIntroPic3();
    }

    @Override
    public String getIntroText1() {
        return dataHolder.getIntroText1();
    }

    @Override
    public String getIntroText2() {
        return dataHolder.getIntroText2();
    }

    @Override
    public String getIntroText3() {
        return dataHolder.getIntroText3();
    }

    @Override
    public String getWebsiteAddress() {
        return dataHolder.getWebsiteAddress();
    }

    @Override
    public int getAdIntersReward() {
        return dataHolder.getAdIntersReward();
    }

    @Override
    public int getAdTypeSwitcher() {
        return dataHolder.getAdTypeSwitcher();
    }

    @Override
    public String getPaymentText() {
        return dataHolder.getPaymentText();
    }

    @Override
    public String getInstagramId() {
        // Like every getter here, this returns the holder's current value, so the result changes
        // whenever any code writes to the same holder.
        return dataHolder.getInstagramId();
    }
}
