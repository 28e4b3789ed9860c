/*
 * String constants shared across the app: keys for stored values and JSON fields, keys for
 * server-provided texts and links, and font asset paths. Callers pass these names instead of
 * literals so that code that writes a value and code that reads it agree on one spelling.
 */
package com.mirono.mirono;

public class Constants {

    public static final String PACKAGE_NAME = "me.khoshmaze.khoshmaze";

    /**
     * Key name under which the Firebase Cloud Messaging registration token is meant to be stored.
     */
    public static final String FCM_TOKEN = "fcm_token";

    /**
     * Keys for the three intro screens' pictures and texts. StartActivity also reads INTRO_PIC_1
     * from its "PaymentTitle" preferences as the restart dialog's message.
     */
    public static final String INTRO_PIC_1 = "intro-pic1";
    public static final String INTRO_PIC_2 = "intro-pic2";
    public static final String INTRO_PIC_3 = "intro-pic3";
    public static final String INTRO_TEXT_1 = "intro-txt1";
    public static final String INTRO_TEXT_2 = "intro-txt2";
    public static final String INTRO_TEXT_3 = "intro-txt3";

    public static final String SPLASH_TEXT = "splash_text";
    public static final String LOGIN_TEXT = "login_text";
    public static final String FORGET_PASS_TEXT = "forget_pass_text";
    public static final String PAYMENT_TEXT = "payment_text";

    public static final String WEBSITE = "website";
    public static final String INSTAGRAM = "instagram";

    public static final String LOCAL_VERSION = "localVersion";
    public static final String UUID = "UUID";
    /**
     * Used both as a lookup key in DataBaseTools.InfoTools and as the JSON field name in the
     * payment payload, so renaming it changes both.
     */
    public static final String CLIENT_ID = "client_id";
    public static final String PASSWORD = "password";
    public static final String PHONE_NUMBER = "phone_number";
    /**
     * Asset paths relative to the assets folder, in the form passed to FontManager.getTypeface.
     */
    public static final String FONT_IRAN_SANS_BOLD = "fonts/iran_sans_bold.ttf";
    public static final String FONT_IRAN_SANS_REGULAR = "fonts/iran_sans_regular.ttf";
    public static final String REWARD = "reward";

    public static final String REGISTER = "register";

    public static final String EMAIL = "email";
    public static final String SIGNED_IN = "signed_in";
    public static final String PACKAGE_ONE_COUNT = "p_one_count";
    public static final String PACKAGE_ONE_INTERNET = "p_one_internet";
    public static final String PACKAGE_TWO_COUNT = "p_two_count";
    public static final String PACKAGE_TWO_INTERNET = "p_two_internet";
    public static final String PHONE_VERIF = "phone_verif";

    public static final String SWITCHER = "intersAdCounter";

}
