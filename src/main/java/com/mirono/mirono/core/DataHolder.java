/*
 * Fronts SharedPreferenceController: each preference getter and setter below forwards to a single
 * controller that is created lazily from the stored Activity and kept for the holder's lifetime.
 * setActivity must be called before the first preference access, since the controller is built
 * once with whatever activity is set then, and a later setActivity does not replace it. No values
 * are cached here, so every get reads through the controller.
 */
package com.mirono.mirono.core;

import android.app.Activity;

public class DataHolder {
    private Activity activity;
    private SharedPreferenceController sharedPreferenceController;



    /**
     * Creates the controller on the first call only; for example, setActivity(a), then a get, then
     * setActivity(b) leaves the controller built from a.
     */
    public SharedPreferenceController getSharedPreferenceController() {
        if (sharedPreferenceController == null)
            sharedPreferenceController = new SharedPreferenceController(activity);
        return sharedPreferenceController;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Affects the controller only if called before the first preference access; afterwards it
     * changes only what getActivity returns.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }



    //SharedPreferences////////////////////////////////////////////////////////////////////////////////////////////////////

    public void setIsSignedIn(boolean isSignedIn){
        // Sign-in state is passed straight through; this class adds no checks or defaults, so the
        // value returned when nothing was stored is whatever the controller gives.
        getSharedPreferenceController().setIsSignedIn(isSignedIn);
    }
    public boolean getIsSignedIn(){return getSharedPreferenceController().getIsSignedIn();}

    /**
     * Each pair of methods below is a plain pass-through: the argument goes to the controller
     * unchanged, with no null or format check at this level.
     */
    public void setPhoneNumber(String phoneNumber){getSharedPreferenceController().setPhoneNumber(phoneNumber);}
    public String getPhoneNumber(){return getSharedPreferenceController().getPhoneNumber();}
    public void setEmail(String email){getSharedPreferenceController().setEmail(email);}
    public String getEmail(){return getSharedPreferenceController().getEmail();}

    /**
     * Client id is an int here, unlike the other account values, which are strings.
     */
    public void setClientId(int clientId){getSharedPreferenceController().setClientId(clientId);}
    public int getClientId(){return getSharedPreferenceController().getClientId();}
    public void setPassword(String password){getSharedPreferenceController().setPassword(password);}
    public String getPassword(){return getSharedPreferenceController().getPassword();}




    /**
     * The splash text, and the sign-in screen texts after it, are passed as plain strings; any
     * null handling is left to the controller.
     */
    public void setSplashText(String splashText) {
        getSharedPreferenceController().setSplashText(splashText);

    }

    public String getSplashText() {
        return getSharedPreferenceController().getSplashText();
    }

    //SignIn Screens Texts
    public void setLoginText(String loginText){getSharedPreferenceController().setLoginText(loginText);}
    public String getLoginText(){return getSharedPreferenceController().getLoginText();}

    public void setForgetPassText(String forgetPassText){getSharedPreferenceController().setForgetPassText(forgetPassText);}
    public String getForgetPassText(){return getSharedPreferenceController().getForgetPassText();}

    public void setRegisterText(String registerText){getSharedPreferenceController().setRegisterText(registerText);}
    public String getRegisterText(){return getSharedPreferenceController().getRegisterText();}

    public void setPhoneVerifText(String phoneVerifText){getSharedPreferenceController().setPhoneVerifText(phoneVerifText);}
    public String getPhoneVerifText(){return getSharedPreferenceController().getPhoneVerifText();}

    //Mirono Internet & Count
    public void setPOneInternet(int pOneInternet){getSharedPreferenceController().setPOneInternet(pOneInternet);}
    /**
     * The pOne and pTwo values come in internet and count pairs of ints, each read and written
     * through its own controller call.
     */
    public int getPOneInternet(){return getSharedPreferenceController().getPOneInternet();}

    public void setPOneCount(int pOneCount){getSharedPreferenceController().setPOneCount(pOneCount);}
    public int getPOneCount(){return getSharedPreferenceController().getPOneCount();}
    //Mirono Internet & Count
    public void setPTwoInternet(int pTwoInternet){getSharedPreferenceController().setPTwoInternet(pTwoInternet);}
    public int getPTwoInternet(){return getSharedPreferenceController().getPTwoInternet();}

    public void setPTwoCount(int pTwoCount){getSharedPreferenceController().setPTwoCount(pTwoCount);}
    public int getPTwoCount(){return getSharedPreferenceController().getPTwoCount();}

    //firebase
    public void setFcmToken(String fcmToken){getSharedPreferenceController().setFcmToken(fcmToken);}
    /**
     * Token, uuid and local version are all strings here; the local version is kept as a string,
     * not an int.
     */
    public String getFcmToken(){return getSharedPreferenceController().getFcmToken();}
    //uuid
    public void setUuid(String uuid){getSharedPreferenceController().setUuid(uuid);}
    public String getUuid(){return getSharedPreferenceController().getUuid();}
    //version code
    public void setLocalVersion(String localVersion){getSharedPreferenceController().setLocalVersion(localVersion);}
    public String getLocalVersion(){return getSharedPreferenceController().getLocalVersion();}

    //mainScreen pictures
    public void setIntroPic1(String introPic1){getSharedPreferenceController().setIntroPic1(introPic1);}

    /**
     * The three intro pictures and three intro texts are set and read one slot at a time, so a
     * call for slot 2 passes only slot 2 to the controller.
     */
    public void setIntroPic2(String introPic2){getSharedPreferenceController().setIntroPic2(introPic2);}

    public void setIntroPic3(String introPic3){getSharedPreferenceController().setIntroPic3(introPic3);}
    //mainScree text
    //text of image
    public void setIntroText1(String introText1){getSharedPreferenceController().setIntroText1(introText1);}
    public void setIntroText2(String introText2){getSharedPreferenceController().setIntroText2(introText2);}
    public void setIntroText3(String introText3){getSharedPreferenceController().setIntroText3(introText3);}
    //data for mainscreen setted before
    public String getIntroPic1(){return getSharedPreferenceController().getIntroPic1();}
    public String getIntroPic2(){return getSharedPreferenceController().getIntroPic2();}
    public String getIntroPic3(){return getSharedPreferenceController().getIntroPic3();}
    public String getIntroText1(){return getSharedPreferenceController().getIntroText1();}
    public String getIntroText2(){return getSharedPreferenceController().getIntroText2();}
    public String getIntroText3(){return getSharedPreferenceController().getIntroText3();}

    //set some services
    //website
    public void setWebsiteAddress(String websiteAddress){getSharedPreferenceController().setWebsiteAddress(websiteAddress);}
    //rewarded ads
    public void setAdIntersReward(int adIntersReward){getSharedPreferenceController().setAdIntersReward(adIntersReward);}
    //adtype switcher
    public void setAdTypeSwitcher(int adTypeSwitcher){getSharedPreferenceController().setAdTypeSwitcher(adTypeSwitcher);}
    //payment
    public void setPaymentText(String paymentText){getSharedPreferenceController().setPaymentText(paymentText);}
    //instagram id
    public void setInstagramId(String instagramId){getSharedPreferenceController().setInstagramId(instagramId);}

    //get some services
    public String getWebsiteAddress(){return getSharedPreferenceController().getWebsiteAddress();}
    /**
     * The ad-related settings are ints, while the website, payment and Instagram values are
     * strings; each getter returns what the controller reports.
     */
    public int getAdIntersReward(){return getSharedPreferenceController().getAdIntersReward();}
    public int getAdTypeSwitcher(){return getSharedPreferenceController().getAdTypeSwitcher();}
    public String getPaymentText(){return getSharedPreferenceController().getPaymentText();}

    /**
     * Like the other getters, this goes through the controller on every call rather than reading a
     * copy kept in this class.
     */
    public String getInstagramId(){return getSharedPreferenceController().getInstagramId();}

}
