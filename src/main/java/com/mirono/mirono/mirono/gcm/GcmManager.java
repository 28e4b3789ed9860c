package com.mirono.mirono.mirono.gcm;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.mirono.mirono.game.util.CalendarTool;
import com.mirono.mirono.mirono.db.GameContract;
import com.mirono.mirono.mirono.model.GcmMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmManager {


    /**
     * Gets {@link GcmMessage}, Inserts it in database.
     * It checks if {@link GcmMessage#getDate()} is 0 then sets current Iranian Date
     *
     * @return the url of {@link com.mirono.mirono.mirono.db.GameContract.GcmTable}
     * which has been inserted, null otherwise
     */
    public static Uri insert(Context context, GcmMessage message) {

        // Null title, alert, type or uri are not put, so this insert writes no value for those
        // columns.
        ContentValues values = new ContentValues();
        if (message.getTitle() != null) {
            values.put("des_title_gcm", message.getTitle());
        }

        if (message.getAlert() != null) {
            values.put("des_alert_gcm", message.getAlert());
        }

        if (message.getType() != null) {
            values.put("typ_type_gcm", message.getType().getValue());
        }
        // setDate changes the caller's message, so later checks on the same object see the stored
        // date.
        if (message.getDate() == 0) {
            CalendarTool calendar = new CalendarTool();
            message.setDate(calendar.getSimpleIranianDateTime());
        }
        values.put("dat_date_gcm", message.getDate());

        if (message.getUri() != null) {
            values.put("des_uri_gcm", message.getUri());
        }

        Uri uri;
        Log.d("gcm_insert", "values : " + values.toString());
        uri = context.getContentResolver().insert(GameContract.GcmTable.CONTENT_URI, values);

        return uri;
    }

    /**
     * Checks if a message which has all {@link com.mirono.mirono.mirono.db.GameContract.GcmColumns}
     * has been received before or not
     *
     * @param message the message which should be checked if has been received before or not
     * @return true if a message which has all {@link com.mirono.mirono.mirono.db.GameContract.GcmColumns}
     * has been received before, false otherwise
     */
    public static boolean hasGcmMessageReceived(Context context, GcmMessage message) {
        // Every column must match. A message differing in any field, including date, counts as not
        // received.
        final String GCM_MESSAGE_SELECTION_BY_ALL_COLUMNS = "typ_type_gcm = ? and " +
                "des_title_gcm = ? and " +
                "des_alert_gcm = ? and " +
                "dat_date_gcm = ? and " +
                "des_uri_gcm = ? " ;

        String[] args = new String[]{String.valueOf(message.getType().getValue()),
                message.getTitle(), message.getAlert(), String.valueOf(message.getDate()), message.getUri()};

        Cursor c = context.getContentResolver().query(GameContract.GcmTable.CONTENT_URI, null,
                GCM_MESSAGE_SELECTION_BY_ALL_COLUMNS, args, null);

        return c.getCount() > 0 ;
    }


    //region utilities to support push Notification using Parse
    public static final String PARSE_DATA_KEY = "com.parse.Data";

    public static GcmMessage.GcmMessageType getGcmMessageType(Intent intent) {
        try {
            JSONObject json = new JSONObject(intent.getStringExtra(PARSE_DATA_KEY));
            // optInt gives 0 for a missing or non-numeric type, so such messages read as NEWS. A
            // malformed payload returns null.
            return GcmMessage.GcmMessageType.values()[json.optInt(GcmMessage.ParseMessage.MESSAGE_TYPE_KEY)];

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gets a JSONObject from {@link Intent}'s extra
     */
    public static JSONObject getJsonFromParseIntent(Intent intent) {
        try {
            JSONObject jsonObject = new JSONObject(intent.getStringExtra(PARSE_DATA_KEY));
            return jsonObject;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Gets {@link GcmMessage} from an {@link Intent}
     *
     * @param intent {@link Intent} which has content of a push message
     *               which has been send via push notification
     * @return {@link GcmMessage} have all fields inside
     */
    public static GcmMessage getGcmMessageFromParse(Intent intent) {

        if (intent == null) return null;
        JSONObject json;
        try {
            // Any exception here, not only JSONException, ends in a null return.
            json = new JSONObject(intent.getStringExtra(PARSE_DATA_KEY));
            return getGcmMessageFromParse(json);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static GcmMessage getGcmMessageFromParse(JSONObject json) {
        GcmMessage m = new GcmMessage();

        // optString returns an empty string for a missing key, never null. So absent serial,
        // title, alert and uri are set to "".
        String serial = json.optString(GcmMessage.ParseMessage.MESSAGE_SERIAL_KEY);
        if (serial != null) {
            m.setSerial(serial);
        }
        m.setType(GcmMessage.GcmMessageType.values()[json.optInt(GcmMessage.ParseMessage.MESSAGE_TYPE_KEY)]);

        String title;
        title = json.optString(GcmMessage.ParseMessage.MESSAGE_TITLE_KEY);
        if (title != null) {
            m.setTitle(title);
        }

        String alert;
        alert = json.optString(GcmMessage.ParseMessage.MESSAGE_ALERT_KEY);
        if (alert != null) {
            m.setAlert(alert);
        }

        String uri = json.optString(GcmMessage.ParseMessage.MESSAGE_URI_KEY);
        if (uri != null) {
            m.setUri(uri);
        }
        // A missing date stays 0, so insert later stamps the current Iranian date-time.
        long date = json.optLong(GcmMessage.ParseMessage.MESSAGE_DATE_KEY);
        if (date != 0) {
            m.setDate(date);
        }

        return m;
    }

    //endregion
}
