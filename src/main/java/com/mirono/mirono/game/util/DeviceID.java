/*
 * Produces a device identifier, caches it in a static field and persists it through
 * SharedPreferencesTools. getID stores the given context statically, loads the saved value and,
 * when that value is the marker "device_id_not_found", generates and saves a new one. A new ID is
 * the SHA-1 hex of ANDROID_ID; if ANDROID_ID is null or equals the literal checked in generateID,
 * the telephony device ID is used when READ_PHONE_STATE is granted, and otherwise a random UUID.
 * getIMEI reads the context set by getID, so getID must be called first.
 */
package com.mirono.mirono.game.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * @brief Get IMEI or Hash of ANDROID_ID
 */
public class DeviceID {

    /**
     * Cached result, so later getID calls skip the preference lookup.
     */
    private static String ID = null;
    private static String TAG = "deviceId";

    /**
     * Written by getID and read by generateID and getIMEI.
     */
    static Context context ;

    public static String getID(Context context) {

        DeviceID.context = context ;
        if (ID == null) {
            ID = SharedPreferencesTools.getDeviceID(context);
        }
        // The marker means nothing was saved, so an ID is generated and stored for later runs.
        if (ID.equals("device_id_not_found")) {
            ID = generateID();

            if (ID != null) {

                SharedPreferencesTools.saveDeviceID(DeviceID.context, ID);

            }
        }
        return ID;
    }

    private static String generateID() {

        String id = "";
        String androidId = Settings.Secure.getString(DeviceID.context.getContentResolver(), Settings.Secure.ANDROID_ID);
       // Fallback chain: a null or literal-matching ANDROID_ID is replaced by the telephony ID,
       // and then by a random UUID.
       if ("9774d56d682e549c".equals(androidId)||androidId==null) {

            if (ActivityCompat.checkSelfPermission(DeviceID.context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                androidId = null;
            } else {

                final TelephonyManager mTelephony = (TelephonyManager) DeviceID.context.getSystemService(Context.TELEPHONY_SERVICE);
                androidId = mTelephony.getDeviceId();

            }

            // A UUID differs on each generation, so the ID stays stable across runs only because
            // getID saves it.
            if (androidId==null)
                androidId = UUID.randomUUID().toString();
            id = getHash(androidId);
        } else {
            id = getHash(androidId);
        }

        return id;
    }

    private static String getHash(String androidId) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        byte[] thedigest = null;
        try {
            thedigest = md.digest(androidId.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final StringBuilder sbuilder = new StringBuilder();
        // A SHA-1 digest is 20 bytes and "%02X" writes each as two uppercase hex digits, giving 40
        // characters; a byte of -1 becomes "FF".
        for (byte b : thedigest) {
            sbuilder.append(String.format("%02X", b));
        }

        return sbuilder.toString();
    }

    public static String getIMEI() {

        String androidId = null;
        // Returns the text "not found" when permission is missing; otherwise it returns whatever
        // getDeviceId reports.
        if (ActivityCompat.checkSelfPermission(DeviceID.context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            androidId = "not found";
        } else {

            final TelephonyManager mTelephony = (TelephonyManager) DeviceID.context.getSystemService(Context.TELEPHONY_SERVICE);
            androidId = mTelephony.getDeviceId();
        }

        return androidId;

    }
}
