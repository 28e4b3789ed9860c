/*
 * Persists sign-in state, account details, server-supplied screen texts, intro content, two pairs
 * of plan numbers and ad settings in one private SharedPreferences file named "internet_ad". Each
 * value has a package-private setter that writes one key through edit().apply() and a getter that
 * reads the same key back with a fixed default, so callers can read before anything was saved. The
 * methods share only the prefs instance and need no call order, but a getter returns its default
 * until the matching setter has run.
 */
package com.mirono.mirono.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirono.mirono.R;

public class SharedPreferenceController {
    /**
     * Package-private, so other classes in core can read or write raw keys directly, bypassing the
     * typed accessors.
     */
    SharedPreferences prefs;
    /**
     * Kept only so getLoginText can resolve its fallback from string resources.
     */
    private Context context;

    public SharedPreferenceController(Context context) {
        this.context = context;
        // Android hands back the same SharedPreferences object for the same name within a process,
        // so separate controllers see each other's writes.
        this.prefs = context.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);

    }

    void setIsSignedIn(boolean signedIn) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following getter sees the new value even before the write finishes.
        this.prefs.edit().putBoolean("signed_in", signedIn).apply();
    }

    boolean getIsSignedIn() {
        // Default false means a fresh install reads as signed out.
        return this.prefs.getBoolean("signed_in", false);
    }

    void setClientId(int id) {
        this.prefs.edit().putInt("client_id", id).apply();
    }

    int getClientId() {
        // Returns 0 when no id has been stored.
        return this.prefs.getInt("client_id", 0);
    }

    void setEmail(String email) {
        this.prefs.edit().putString("email", email).apply();
    }

    String getEmail() {
        return this.prefs.getString("email", "");
    }

    void setPhoneNumber(String phoneNumber) {
        this.prefs.edit().putString("phone_number", phoneNumber).apply();
    }

    String getPhoneNumber() {
        return this.prefs.getString("phone_number", "");
    }

    void setPassword(String password) {
        this.prefs.edit().putString("password", password).apply();
    }

    String getPassword() {
        return this.prefs.getString("password", "");
    }


    void setSplashText(String text) {
        this.prefs.edit().putString("splash_text", text).apply();
    }

    String getSplashText() {
        return this.prefs.getString("splash_text", "");
    }


    void setLoginText(String text) {
        this.prefs.edit().putString("login_text", text).apply();
    }

    String getLoginText() {
        // Unlike the other text getters, the fallback is the login_text string resource rather
        // than an empty string, looked up through the stored context on every call.
        return this.prefs.getString("login_text",context.getResources().getString(R.string.login_text));
    }


    void setForgetPassText(String text) {
        this.prefs.edit().putString("forget_pass_text", text).apply();
    }

    String getForgetPassText() {
        return this.prefs.getString("forget_pass_text", "");
    }

    void setRegisterText(String text) {
        // Stored under "register", not a key matching the method name; getRegisterText reads the
        // same key.
        this.prefs.edit().putString("register", text).apply();
    }

    String getRegisterText() {
        return this.prefs.getString("register", "");
    }

    void setPhoneVerifText(String text) {
        this.prefs.edit().putString("phone_verif", text).apply();
    }

    String getPhoneVerifText() {
        return this.prefs.getString("phone_verif", "");
    }


    void setPOneInternet(int el) {
        this.prefs.edit().putInt("p_one_internet", el).apply();
    }

    int getPOneInternet() {
        // The four plan values all default to 0 until a setter stores them.
        return this.prefs.getInt("p_one_internet", 0);
    }

    void setPOneCount(int el) {
        this.prefs.edit().putInt("p_one_count", el).apply();
    }

    int getPOneCount() {
        return this.prefs.getInt("p_one_count", 0);
    }

    void setPTwoInternet(int el) {
        this.prefs.edit().putInt("p_two_internet", el).apply();
    }

    int getPTwoInternet() {
        return this.prefs.getInt("p_two_internet", 0);
    }

    void setPTwoCount(int el) {
        this.prefs.edit().putInt("p_two_count", el).apply();
    }

    int getPTwoCount() {
        return this.prefs.getInt("p_two_count", 0);
    }

    void setFcmToken(String el) {
        this.prefs.edit().putString("fcm_token", el).apply();
    }

    String getFcmToken() {
        return this.prefs.getString("fcm_token", "");
    }

    void setUuid(String el) {
        this.prefs.edit().putString("UUID", el).apply();
    }

    String getUuid() {
        return this.prefs.getString("UUID", "");
    }

    void setLocalVersion(String el) {
        this.prefs.edit().putString("localVersion", el).apply();
    }

    String getLocalVersion() {
        return this.prefs.getString("localVersion", "");
    }

    void setIntroPic1(String el) {
        this.prefs.edit().putString("intro-pic1", el).apply();
    }

    void setIntroPic2(String el) {
        this.prefs.edit().putString("intro-pic2", el).apply();
    }

    void setIntroPic3(String el) {
        this.prefs.edit().putString("intro-pic3", el).apply();
    }

    void setIntroText1(String el) {
        this.prefs.edit().putString("intro-txt1", el).apply();
    }

    void setIntroText2(String el) {
        this.prefs.edit().putString("intro-txt2", el).apply();
    }

    void setIntroText3(String el) {
        this.prefs.edit().putString("intro-txt3", el).apply();
    }

    String getIntroPic1() {
        return this.prefs.getString("intro-pic1", "");
    }

    String getIntroPic2() {
        return this.prefs.getString("intro-pic2", "همگام سازی با سرور انجام نگرفت لطفا پاپیتا را ببندید دوباره باز کنید.");
    }

    String getIntroPic3() {
        return this.prefs.getString("intro-pic3", "");
    }

    String getIntroText1() {
        // The three intro texts fall back to built-in strings, so intro screens have text before
        // any value has been stored.
        return this.prefs.getString("intro-txt1", "فقط با 49 تومان برای مدت نامحدود فرزند دلبند خود را در دوره آموزشی پاپیتا با متد جدید و به روز اروپا ثبت نام کنید.");
    }

    String getIntroText2() {
        return this.prefs.getString("intro-txt2", "از 4 ترم اول پاپیتا راضی هستید ؟ پس برای اینکه فرزند عزیز شما به سطح بالاتری در آموزش زبان انگلیسی برسد و شما از انگلیسی صحبت کردن دلبندتان لذت ببرید 6 ترم بعدی را به مبلغ 15 هزار تومان خریداری کنید.");
    }

    String getIntroText3() {
        return this.prefs.getString("intro-txt3", "کاربر گرامی ; شماره موبایل در این بخش برای ارائه پشتیبانی بهتر در صورت بروز مشکلات یا سئوالات شما عزیزان دریافت می شود و هیچ کاربرد دیگری برای پاپیتا ندارد. از اعتماد و حسن نیت شما  در حمایت از پاپیتا سپاسگزاریم.");
    }

    void setWebsiteAddress(String el){
        this.prefs.edit().putString("website", el).apply();

    }

    void setAdIntersReward(int el){
        this.prefs.edit().putInt("reward", el).apply();
    }

    void setAdTypeSwitcher(int el){
        // Stored under "intersAdCounter"; getAdTypeSwitcher reads that same key.
        this.prefs.edit().putInt("intersAdCounter", el).apply();
    }

    void setPaymentText(String el){
        this.prefs.edit().putString("payment_text", el).apply();
    }

    void setInstagramId(String id) {
        this.prefs.edit().putString("instagram", id).apply();
    }

    String getWebsiteAddress() {
        return this.prefs.getString("website", "http://site.example");
    }

    int getAdIntersReward(){
        // Returns 10 until setAdIntersReward stores a value.
        return this.prefs.getInt("reward", 10);
    }

    int getAdTypeSwitcher(){
        // Returns 3 until setAdTypeSwitcher stores a value.
        return this.prefs.getInt("intersAdCounter", 3);
    }

    String getPaymentText(){
        return this.prefs.getString("payment_text", "برای خرید پاپیتا کلیک کنید.");
    }
    String getInstagramId() {
        return this.prefs.getString("instagram", "sample_account");
    }
}
