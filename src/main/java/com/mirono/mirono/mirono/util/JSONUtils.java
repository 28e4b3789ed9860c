/*
 * Builds JSON request bodies for log batches, error-log batches, purchase info and a mobile user
 * record. The two log builders collect each item's own toJSONObject output into a rows array and
 * add the device id from DeviceID beside it. Each builder catches its errors and returns whatever
 * it had filled so far, so a failure yields a partial object rather than an exception.
 */
package com.mirono.mirono.mirono.util;

import android.content.Context;

import com.mirono.mirono.game.util.DeviceID;
import com.mirono.mirono.mirono.model.ErrorLogData;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.model.LogData;
import com.mirono.mirono.mirono.model.MobileUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    final static String LOG_DATA_ROWS_KEY = "rows";
    final static String DEVICE_ID_KEY = "deviceId";

    final static String USER_MOBILE_NUMBER_KEY = "num_mobile_muser";
    final static String USER_IMEI_KEY = "des_imei_muser";

    public static JSONObject buildLogDataJSON(Context context, List<LogData> items) {
        JSONObject jsonObject = new JSONObject();
        JSONArray rows = new JSONArray();
        try {
            for (LogData log :
                    items) {
                rows.put(log.toJSONObject());
            }
            jsonObject.put(LOG_DATA_ROWS_KEY, rows);
            jsonObject.put(DEVICE_ID_KEY, DeviceID.getID(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject buildErrorLogDataJSON(Context context, List<ErrorLogData> items) {
        JSONObject jsonObject = new JSONObject();
        JSONArray rows = new JSONArray();
        try {
            for (ErrorLogData log :
                    items) {
                rows.put(log.toJSONObject());
            }
            jsonObject.put(LOG_DATA_ROWS_KEY, rows);
            jsonObject.put(DEVICE_ID_KEY, DeviceID.getID(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject buildPurchaseInfoJSON(Context context, ArrayList<GamePackage> items, MobileUser mobileUser) {

        JSONObject jsonObject = new JSONObject();
        JSONArray rows = new JSONArray();
        try {
            // Key names here are upper case, unlike the lower-case constants used by
            // buildMobileUserJSON.
            jsonObject.put("NUM_DEVICEID_MUSER", DeviceID.getID(context));

            // A missing user or number is sent as 0. Otherwise the number string is parsed as a
            // long, and a non-numeric value throws a NumberFormatException, caught below, which
            // leaves out the IMEI and the package rows.
            if (mobileUser != null && mobileUser.getMobileNumber() != null)
                jsonObject.put("NUM_MOBILE_MUSER", Long.valueOf(mobileUser.getMobileNumber()));
            else
                jsonObject.put("NUM_MOBILE_MUSER", 0);
            jsonObject.put("DES_IMEI_MUSER", DeviceID.getIMEI());

            for (GamePackage gamePackage :
                    items) {
                JSONObject pkgdata = new JSONObject();
                pkgdata.put("DES_SKU_PKG", gamePackage.getSku());
                pkgdata.put("NUM_PRICE_PKG", gamePackage.getPrice());

                // The status date is sent as its string form, whatever type getStatusDate returns.
                String datetime = String.valueOf(gamePackage.getStatusDate());

                pkgdata.put("DAT_INSERT_BYINF", datetime);
                rows.put(pkgdata);
            }
            jsonObject.put("PKG", rows);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject buildMobileUserJSON(MobileUser mobileUser) {
        JSONObject jsonObject = new JSONObject();

        try {
            String mobileNumber = mobileUser.getMobileNumber();
            jsonObject.put(USER_IMEI_KEY, mobileUser.getImei());
            // A zero is prepended to the stored number string, so "123" becomes "0123".
            jsonObject.put(USER_MOBILE_NUMBER_KEY, "0" + mobileNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
