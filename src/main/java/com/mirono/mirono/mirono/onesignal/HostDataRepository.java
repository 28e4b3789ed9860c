/*
 * Offers static getters and setters that read and write single values in the app's default
 * SharedPreferences, one fixed key per value, such as language, host ids, amounts, tokens, an IMEI
 * and a device push token. Every call fetches the store through getDefaultPreferences, so the
 * class keeps no state and values persist across runs. Each getter returns a hard-coded fallback
 * when its key has never been written. Each setter saves with apply(), which updates memory at
 * once and writes to disk in the background.
 */
package com.mirono.mirono.mirono.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class HostDataRepository {

    // ** variable ** //

    public static String PUSH_MESSAGE_TOKEN = "MESSAGE_TOKEN";

    // private static SharedPreferences
    private static SharedPreferences getDefaultPreferences(Context context) {
        // Any Context of the app can be passed, because the default preferences file is named from
        // the package, so all Contexts see the same values.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    //sdk_language
    public static String getSdkLanguage(Context context) {
        // Returns "fa" until setSdkLanguage stores another value.
        return getDefaultPreferences(context).getString("sdk_language", "fa");
    }

    public static void setSdkLanguage(Context context, String value) {
        // Nothing is returned and no failure is reported; a getter called right after already sees
        // the new value.
        getDefaultPreferences(context).edit().putString("sdk_language", value).apply();
    }

    //test_host_id
    public static int getHostId(Context context) {
        // Each key must always be written and read with the same type; reading a key stored as
        // another type throws ClassCastException.
        return getDefaultPreferences(context).getInt("test_host_id", 99);
    }

    public static void setHostId(Context context, int value) {
        getDefaultPreferences(context).edit().putInt("test_host_id", value).apply();
    }

    //test_host_tran
    public static long getHostTranId(Context context) {
        // This getter and getHostRegTranId use separate keys but share the fallback 2000, so an
        // unset value cannot be told apart from a stored 2000.
        return getDefaultPreferences(context).getLong("test_host_tran", 2000);
    }

    public static void setHostTranId(Context context, long value) {
        getDefaultPreferences(context).edit().putLong("test_host_tran", value).apply();
    }

    //test_host_reg_tran
    public static long getHostRegTranId(Context context) {
        return getDefaultPreferences(context).getLong("test_host_reg_tran", 2000);
    }

    public static void setHostRegTranId(Context context, long value) {
        getDefaultPreferences(context).edit().putLong("test_host_reg_tran", value).apply();
    }

    //test_host_op
    public static int getHostOpCode(Context context) {
        return getDefaultPreferences(context).getInt("test_host_op", 102);
    }

    public static void setHostOpCode(Context context, int value) {
        getDefaultPreferences(context).edit().putInt("test_host_op", value).apply();
    }

    //test_mobile_number
    public static String getHostMobileNumber(Context context) {
        // The fallback here is the empty string, so callers see "" rather than null when nothing
        // is stored.
        return getDefaultPreferences(context).getString("test_mobile_number", "");
    }

    public static void setHostMobileNumber(Context context, String value) {
        getDefaultPreferences(context).edit().putString("test_mobile_number", value).apply();
    }

    //test_amount
    public static long getHostAmount(Context context) {
        // Zero is returned when no amount was saved, which cannot be told apart from a stored 0.
        return getDefaultPreferences(context).getLong("test_amount", 0);
    }

    public static void setHostAmount(Context context, long value) {
        getDefaultPreferences(context).edit().putLong("test_amount", value).apply();
    }

    //test_merchantcode
    public static String getHostMerchantCode(Context context) {
        return getDefaultPreferences(context).getString("test_merchantcode", "MERCHANT_CODE");
    }

    public static void setHostMerchantCode(Context context, String value) {
        getDefaultPreferences(context).edit().putString("test_merchantcode", value).apply();
    }

    //test_ibanshare
    public static String getIbanShare(Context context) {
        return getDefaultPreferences(context).getString("test_ibanshare", "");
    }

    public static void setIbanShare(Context context, String value) {
        getDefaultPreferences(context).edit().putString("test_ibanshare", value).apply();
    }

    //test_paymentID
    public static String getPaymentID(Context context) {
        return getDefaultPreferences(context).getString("test_paymentID", "");
    }

    public static void setPaymentID(Context context, String value) {
        getDefaultPreferences(context).edit().putString("test_paymentID", value).apply();
    }

    //test_distMobileNumber
    public static String getDistributorMobileNumber(Context context) {
        return getDefaultPreferences(context).getString("test_distMobileNumber", "");
    }

    public static void setDistributorMobileNumber(Context context, String value) {
        getDefaultPreferences(context).edit().putString("test_distMobileNumber", value).apply();
    }

    //test_token
    public static String getHostToken(Context context) {
        return getDefaultPreferences(context).getString("test_token", "");
    }

    public static void setHostToken(Context context, String value) {
        getDefaultPreferences(context).edit().putString("test_token", value).apply();
    }

    //test_host_api
    public static String getHostAPIKey(Context context) {
        // Shares the fallback "api" with getHostEncoded; the two keys are stored independently.
        return getDefaultPreferences(context).getString("test_host_api", "api");
    }

    public static void setHostAPIKey(Context context, String value) {
        getDefaultPreferences(context).edit().putString("test_host_api", value).apply();
    }

    //test_host_time
    public static long getHostReqTime(Context context) {
        // Returns 0 until a request time is stored.
        return getDefaultPreferences(context).getLong("test_host_time", 0);
    }

    public static void setHostReqTime(Context context, long value) {
        getDefaultPreferences(context).edit().putLong("test_host_time", value).apply();
    }

    //test_host_encode
    public static String getHostEncoded(Context context) {
        return getDefaultPreferences(context).getString("test_host_encode", "api");
    }

    public static void setHostEncoded(Context context, String value) {
        getDefaultPreferences(context).edit().putString("test_host_encode", value).apply();
    }

    //sdk_version
    public static String getSdkVersion(Context context) {
        return getDefaultPreferences(context).getString("sdk_version", "");
    }

    public static void setSdkVersion(Context context, String value) {
        getDefaultPreferences(context).edit().putString("sdk_version", value).apply();
    }

    //retry_count
    public static int getHostRetry(Context context) {
        // Stored under test_host_ret; that key, not retry_count, is the one any other reader must
        // use.
        return getDefaultPreferences(context).getInt("test_host_ret", 0);
    }

    public static void setHostRetry(Context context, int value) {
        getDefaultPreferences(context).edit().putInt("test_host_ret", value).apply();
    }

    // host_IMEI
    public static void setIMEI(Context context, String imei) {
        getDefaultPreferences(context).edit().putString("host_imei", imei).apply();
    }

    public static String getIMEI(Context context) {
        // Falls back to the fixed fifteen-character default when no IMEI has been saved.
        return getDefaultPreferences(context).getString("host_imei", "111111111111111");
    }


    // ** device push token ** //

    // set push token
    public static void setDevicePushToken(Context context,
                                          String token) {
        // Uses PUSH_MESSAGE_TOKEN as the key, the same one getDevicePushToken reads.
        getDefaultPreferences(context).edit().putString(PUSH_MESSAGE_TOKEN,
                                                        token)
                .apply();
    }

    // get push token
    public static String getDevicePushToken(Context context) {
        // Unlike the other string getters, this returns null, not an empty string, when no token
        // has been stored, so callers must check for null.
        return getDefaultPreferences(context).getString(PUSH_MESSAGE_TOKEN,
                                                        null);
    }
}
