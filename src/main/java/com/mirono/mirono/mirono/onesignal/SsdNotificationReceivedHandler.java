/*
 * Saves received push messages and reads date values out of a notification's JSON. The static
 * insert method maps each PushMessage field to the column names that the PushMessage Cursor
 * constructor reads back. It then inserts the row through the ContentResolver at the push message
 * table's content URI. The private helpers read 14-character date strings from a JSON object: one
 * tests expireDate against the current value from CalendarTool, and the other saves an update
 * window through GamePackageManager.
 */
package com.mirono.mirono.mirono.onesignal;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.mirono.mirono.game.util.CalendarTool;
import com.mirono.mirono.mirono.db.GameContract;
import com.mirono.mirono.mirono.util.GamePackageManager;

import org.json.JSONObject;

public class SsdNotificationReceivedHandler{
    /**
     * The helper that saves package update state uses this context, while insert takes its own
     * context as a parameter.
     */
    Context mContext;

    public SsdNotificationReceivedHandler(Context context){
        mContext = context;
    }

    /**
     * No _id is put here, and the new row's Uri comes from the resolver. It is logged under the
     * PUSH tag before being returned.
     */
    public static Uri insert(Context context,PushMessage pushMessage){

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("cod_notificationid_msg",pushMessage.getCodNotificationIdMsg());
        values.put("des_title_msg",pushMessage.getDesTitleMsg());
        values.put("des_body_msg",pushMessage.getDesBodyMsg());
        values.put("des_launchurl_msg",pushMessage.getDesLaunchUrlMsg());
        values.put("des_additionaldata_msg",pushMessage.getDesAdditionalDateMsg());
        values.put("des_smallicon_msg",pushMessage.getDesSmallIconMsg());
        values.put("des_largeicon_msg",pushMessage.getDesLargeIconMsg());
        values.put("des_bigpicture_msg",pushMessage.getDesBigPictureMsg());
        values.put("des_sound_msg",pushMessage.getDesSoundMsg());
        values.put("des_groupkey_msg",pushMessage.getDesGroupKeyMsg());
        values.put("des_groupmessage_msg",pushMessage.getDesGroupMessageMsg());
        values.put("des_rawpayload_msg",pushMessage.getDesRawPayloadMsg());
        values.put("dat_receivedate_msg",pushMessage.getDatReceiveDateMsg());
        values.put("flg_seen_msg",pushMessage.isFlgSeenMsg());
        // The type column is left out when no type is set. Reading back through the Cursor
        // constructor, only the stored values 1 and 2 give a type.
        if(pushMessage.getTypTypeMsg() != null)
            values.put("typ_type_msg",pushMessage.getTypTypeMsg().getValue());
        values.put("flg_favorite_msg",pushMessage.isFlgFavorite());

        // Insert the new row, returning its URI
        Uri uri = context.getContentResolver().insert(
                GameContract.PushMessageTable.CONTENT_URI,
                values
        );
        Log.d("PUSH",uri.toString());

        return uri;
    }

    // Dates are 14-digit numbers compared against the current Iranian date-time
    private boolean isMessageExpired(JSONObject jSONObject) {
        // A missing key or a string of any length other than 14 counts as not expired. A
        // 14-character value is parsed as a long, so non-digit characters throw
        // NumberFormatException.
        String optString = jSONObject.optString("expireDate", null);
        return optString != null && optString.length() == 14 && Long.valueOf(optString) < new CalendarTool().getSimpleIranianDateTime();
    }

    private void checkPackagesUpdateState(JSONObject jSONObject) {
        // Nothing is saved unless both PUS_DATE and PUE_DATE are present and exactly 14 characters
        // long. When they are, both are parsed as longs and saved with availability set to true.
        String optString = jSONObject.optString("PUS_DATE", null);
        String optString2 = jSONObject.optString("PUE_DATE", null);
        if (optString != null && optString2 != null && optString.length() == 14 && optString2.length() == 14) {
            long longValue = Long.valueOf(optString);
            long longValue2 = Long.valueOf(optString2);
            GamePackageManager.saveGamePackagesUpdateAvailability(mContext, true, longValue, longValue2);
        }
    }
}
