/*
 * Turns incoming push data into PushMessage objects, stores them through the app's content
 * provider and shows them as system notifications. Three parsers build a message: one from a JSON
 * payload plus optional custom keys, and two from intent extras, one reading the extras directly
 * and one reading only the JSON under the "me.cheshmak.data" key. insert writes a parsed message
 * as one row, and showNotification or showNotification2 post it. When a message has no launch URL,
 * tapping the notification opens PushMessagesActivity with the same "title", "message" and
 * "me.cheshmak.data" extras that the extras-based parsers read back, so the three parts must agree
 * on those keys.
 */
package com.mirono.mirono.mirono.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.CalendarTool;
import com.mirono.mirono.mirono.db.GameContract;
import com.mirono.mirono.mirono.ui.activity.PushMessagesActivity;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.TextStyler;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
    /**
     * One channel id shared by both notification builders; showNotification2 registers the channel
     * under it on API 26 and later.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "10001" ;
    /**
     * org.json reads a JSON null through getString as this text, so a value equal to it, ignoring
     * case, counts as absent.
     */
    public static final String NULL_STRING_IN_JSON = "null";
    /**
     * Payload keys; of these, getPushMessageFromPushe reads only the title, content, iconUrl and
     * imageUrl keys.
     */
    public static final String PUSHE_TITLE_KEY = "title";
    public static final String PUSHE_CONTENT_KEY = "content";
    public static final String PUSHE_TICKER_KEY = "ticker";
    public static final String PUSHE_BIG_TITLE_KEY = "bigTitle";
    public static final String PUSHE_BIG_CONTENT_KEY = "bigContent";
    public static final String PUSHE_SUMMARY_KEY = "summary";
    public static final String PUSHE_IMAGE_URL_KEY = "imageUrl";
    public static final String PUSHE_ICON_URL_KEY = "iconUrl";
    public static final String PUSHE_TYPE_KEY = "types";

    /**
     * Always returns a message, never null, even when parsing stops partway. getString throws when
     * a key is missing, so a payload without iconUrl or imageUrl skips every later step: receive
     * date, flags and type stay unset.
     */
    public static PushMessage getPushMessageFromPushe(final JSONObject pushePayload, final JSONObject customKeys){

        PushMessage pushMessage = new PushMessage();
        pushMessage.setId(0l);
        try {
            pushMessage.setDesTitleMsg(pushePayload.getString(PUSHE_TITLE_KEY));
            pushMessage.setDesBodyMsg(pushePayload.getString(PUSHE_CONTENT_KEY));

            // The custom keys are kept as their JSON text only when there is at least one key.
            if (customKeys != null && customKeys.length() != 0){
                pushMessage.setDesAdditionalDateMsg(customKeys.toString());
            }

            String iconUrl = pushePayload.getString(PUSHE_ICON_URL_KEY);
            if (iconUrl != null && !iconUrl.equalsIgnoreCase(NULL_STRING_IN_JSON)){pushMessage.setDesLargeIconMsg(iconUrl);}
            String imageUrl = pushePayload.getString(PUSHE_IMAGE_URL_KEY);
            if (imageUrl != null && !imageUrl.equalsIgnoreCase(NULL_STRING_IN_JSON)){pushMessage.setDesBigPictureMsg(imageUrl);}
            pushMessage.setDesRawPayloadMsg(pushMessage.toString());
            // The receive date is taken on this device at parse time, not from the payload.
            pushMessage.setDatReceiveDateMsg(new CalendarTool().getSimpleIranianDateTime());
            pushMessage.setFlgSeenMsg(false);
            pushMessage.setFlgFavorite(false);

            if (customKeys != null && customKeys.length() != 0) {
                // A missing or non-numeric "typ_type_msg" defaults to 1. For example 1 gives
                // Discount and 2 gives NEW_APP, while 3 matches no case and leaves the type null,
                // so insert later writes no type column.
                int pushType = customKeys.optInt("typ_type_msg", 1);
                PushMessage.PushMessageType pushMessageType = null;
                switch (pushType) {
                    case 1:
                        pushMessageType = PushMessage.PushMessageType.Discount;
                        break;
                    case 2:
                        pushMessageType = PushMessage.PushMessageType.NEW_APP;
                        break;
                }
                pushMessage.setTypTypeMsg(pushMessageType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  pushMessage;
    }
    /**
     * Maps each message field onto its table column and inserts one row through the content
     * resolver. It returns the new row's URI, which is also logged.
     */
    public static Uri insert(Context context, PushMessage pushMessage){
        ContentValues values = new ContentValues();

        values.put("cod_notificationid_msg", pushMessage.getCodNotificationIdMsg());
        values.put("des_title_msg", pushMessage.getDesTitleMsg());
        values.put("des_body_msg", pushMessage.getDesBodyMsg());
        values.put("des_launchurl_msg", pushMessage.getDesLaunchUrlMsg());
        values.put("des_additionaldata_msg", pushMessage.getDesAdditionalDateMsg());
        values.put("des_smallicon_msg", pushMessage.getDesSmallIconMsg());
        values.put("des_largeicon_msg", pushMessage.getDesLargeIconMsg());
        values.put("des_bigpicture_msg", pushMessage.getDesBigPictureMsg());
        values.put("des_sound_msg", pushMessage.getDesSoundMsg());
        values.put("des_groupkey_msg", pushMessage.getDesGroupKeyMsg());
        values.put("des_groupmessage_msg", pushMessage.getDesGroupMessageMsg());
        values.put("des_rawpayload_msg", pushMessage.getDesRawPayloadMsg());
        values.put("dat_receivedate_msg", pushMessage.getDatReceiveDateMsg());
        values.put("flg_seen_msg", pushMessage.isFlgSeenMsg());
        // The type is stored by its getValue() code and only when one is set. Otherwise the row
        // gets no "typ_type_msg" value from this call.
        if(pushMessage.getTypTypeMsg()!=null)
            values.put("typ_type_msg", pushMessage.getTypTypeMsg().getValue());
                values.put("flg_favorite_msg", pushMessage.isFlgFavorite());

        Uri uri = context.getContentResolver().insert(GameContract.PushMessageTable.CONTENT_URI, values);
        Log.d("PUSH",uri.toString());
        return uri;
    }


    /**
     * Reads a message from an intent's extras, as built by the notification methods below. It
     * returns null only when the intent has no extras at all.
     */
    public static PushMessage getPushMessageFromCheshmakNotification(Intent intent){
        Bundle b = intent.getExtras();
        if(b==null)
        {
            return null;
        }
        PushMessage pushMessage = new PushMessage();
        pushMessage.setDesTitleMsg(b.getString("title"));
        pushMessage.setDesBodyMsg(b.getString("message"));
        // Title and body come straight from the extras; the optional JSON string under this key
        // adds the icons, type, big picture and launch URL.
        String s = b.getString("me.cheshmak.data");
        if(s!=null) {

            try {
                // The raw string is stored before parsing, so malformed JSON still leaves the text
                // on the message even though the catch drops every field after it.
                pushMessage.setDesAdditionalDateMsg(s);
                JSONObject jso = new JSONObject(s);
                if(jso.has("des_smallicon_msg"))
                    pushMessage.setDesSmallIconMsg(jso.getString("des_smallicon_msg"));
                if(jso.has("des_largeicon_msg"))
                    pushMessage.setDesLargeIconMsg(jso.getString("des_largeicon_msg"));
                // The number indexes the enum constants in declaration order, and getInt also
                // accepts a numeric string. An index outside the constants throws, and the catch
                // then skips the big picture and launch URL.
                if(jso.has("typ_type_msg"))
                    pushMessage.setTypTypeMsg(PushMessage.PushMessageType.values()[jso.getInt("typ_type_msg")]);
                else
                    pushMessage.setTypTypeMsg(PushMessage.PushMessageType.Discount);
                if(jso.has("des_bigpicture_msg"))
                    pushMessage.setDesBigPictureMsg(jso.getString("des_bigpicture_msg"));
                if(jso.has("des_launchurl_msg"))
                    pushMessage.setDesLaunchUrlMsg(jso.getString("des_launchurl_msg"));


            } catch (Exception e) {

            }
        }
        // Date and flags are set even when the data string is missing or failed to parse.
        pushMessage.setDatReceiveDateMsg(new CalendarTool().getSimpleIranianDateTime());
        pushMessage.setFlgSeenMsg(false);
        pushMessage.setFlgFavorite(false);


        return pushMessage;
    }

    /**
     * Like the extras-based parser above, but it also returns null when the data string is
     * missing. Title and body are read from inside the JSON instead of from separate extras.
     */
    public static PushMessage getPushMessageFromCheshmakData(Intent intent){
        Bundle b = intent.getExtras();
        if(b==null)
        {
            return null;
        }
        PushMessage pushMessage = new PushMessage();
        String s = b.getString("me.cheshmak.data");
        if(s==null)
            return null;
        if(s!=null) {

            try {
                pushMessage.setDesAdditionalDateMsg(s);
                JSONObject jso = new JSONObject(s);

                if(jso.has("des_title_msg"))
                    pushMessage.setDesTitleMsg(jso.getString("des_title_msg"));
                if(jso.has("des_body_msg"))
                    pushMessage.setDesBodyMsg(jso.getString("des_body_msg"));

                if(jso.has("des_smallicon_msg"))
                    pushMessage.setDesSmallIconMsg(jso.getString("des_smallicon_msg"));
                if(jso.has("des_largeicon_msg"))
                    pushMessage.setDesLargeIconMsg(jso.getString("des_largeicon_msg"));
                if(jso.has("typ_type_msg"))
                    pushMessage.setTypTypeMsg(PushMessage.PushMessageType.values()[jso.getInt("typ_type_msg")]);
                else
                    pushMessage.setTypTypeMsg(PushMessage.PushMessageType.Discount);
                if(jso.has("des_bigpicture_msg"))
                    pushMessage.setDesBigPictureMsg(jso.getString("des_bigpicture_msg"));
                if(jso.has("des_launchurl_msg"))
                    pushMessage.setDesLaunchUrlMsg(jso.getString("des_launchurl_msg"));


            } catch (Exception e) {

            }
        }
        pushMessage.setDatReceiveDateMsg(new CalendarTool().getSimpleIranianDateTime());
        pushMessage.setFlgSeenMsg(false);
        pushMessage.setFlgFavorite(false);


        return pushMessage;
    }

    /**
     * Compares a 14-character "expireDate" numerically with the current CalendarTool value, so
     * both must use the same digit layout. A missing value or any other length means not expired.
     * A 14-character value containing non-digits throws NumberFormatException out of this method.
     */
    private boolean isMessageExpired(JSONObject messageJsonObject){

        String expireDate = messageJsonObject.optString("expireDate", null);
        if(expireDate != null && expireDate.length() == 14){
            if(Long.valueOf(expireDate) < new CalendarTool().getSimpleIranianDateTime()){
                return true;
            }else{
                return false;
            }
        }

        return false;
    }

    /**
     * Acts only when "PUS_DATE" and "PUE_DATE" are both present and each is exactly 14 characters.
     * It then saves true with both parsed as longs; a non-numeric value throws
     * NumberFormatException.
     */
    private void checkPackagesUpdateState(Context context, JSONObject messageJsonObject){
        String pusDate = messageJsonObject.optString("PUS_DATE", null);
        String pueDate = messageJsonObject.optString("PUE_DATE", null);

        if( pusDate != null && pueDate != null
                && pusDate.length() == 14 && pueDate.length() == 14){
            GamePackageManager.saveGamePackagesUpdateAvailability(context, true, Long.valueOf(pusDate), Long.valueOf(pueDate));
        }
    }

    /**
     * Builds and posts a notification, loading the big picture itself. Because a URL picture is
     * fetched synchronously through getBitmapFromUrl, the call blocks until that load ends.
     */
    public static void showNotification2(Context context, PushMessage pushMessage) {
        Intent intent;
        // With a launch URL, the tap opens that URI with ACTION_VIEW. Otherwise it opens the
        // in-app messages screen with extras the extras-based parsers can read back.
        if(pushMessage.getDesLaunchUrlMsg()!=null)
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushMessage.getDesLaunchUrlMsg()));
        else {
            intent = new Intent(context.getApplicationContext(), PushMessagesActivity.class);
            intent.putExtra("title", pushMessage.getDesTitleMsg());
            intent.putExtra("message", pushMessage.getDesBodyMsg());
            intent.putExtra("me.cheshmak.data", pushMessage.getDesAdditionalDateMsg());
        }


        Bitmap icon = BackgroundHelper.getBitmapFromDrawable(context , R.mipmap.ic_launcher);
        Bitmap picture;
        // A null value means no picture. A value starting with "http", which also covers "https",
        // is downloaded. Anything else is treated as the name of a drawable in this app.
        if(pushMessage.getDesBigPictureMsg() == null)
            picture = null;
        else if(pushMessage.getDesBigPictureMsg().startsWith("http"))
            picture = getBitmapFromUrl(context,pushMessage.getDesBigPictureMsg());
        else
            picture = BitmapFactory.decodeResource(context.getResources(),
                    getImage(pushMessage.getDesBigPictureMsg(),context.getApplicationContext()));

        Log.i("recieveMsg","recievded");
        NotificationManager notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Ids fall in 0 to 99, so a new notification that draws an id already on screen replaces
        // that one.
        int notificationID = new Random().nextInt(100);

        // FLAG_ACTIVITY_NEW_TASK lets the activity start from outside an activity context.
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance by clearing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and
        // creates a fresh one, so the tap carries this message's extras.
        PendingIntent pendingIntent=PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // From API 16 the framework builder is used directly, including the big-picture style.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder noti = new Notification.Builder(context.getApplicationContext())
                    .setContentTitle(pushMessage.getDesTitleMsg())
                    .setContentText(pushMessage.getDesBodyMsg())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                    .setStyle(new Notification.BigPictureStyle()
                            .bigPicture(picture))/*Notification with Image*/
                    .setLargeIcon(icon);
            // From API 26 a notification needs a channel. Creating a channel whose id already
            // exists does not add a second one, so repeating this on every call is harmless.
            if (Build.VERSION.SDK_INT >= 26){
                String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);

                noti.setChannelId(NOTIFICATION_CHANNEL_ID);
                notificationManager.createNotificationChannel(notificationChannel);
            }
                    notificationManager.notify(notificationID, noti.build());
        }else{
            // Below API 16 the compat builder is used, and title and body pass through
            // setTextNotification first.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            notification.setContentTitle(setTextNotification(context, pushMessage.getDesTitleMsg()));
            notification.setContentText(setTextNotification(context, pushMessage.getDesBodyMsg()));
            notification.setSmallIcon(R.drawable.ic_stat_onesignal_default);
            notification.setLargeIcon(icon);
            notification.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
            notification.setContentIntent(pendingIntent);
            notificationManager.notify(notificationID, notification.build());
            NotificationManagerCompat.from(context).notify(notificationID,notification.build());

        }

    }

    /**
     * Posts a notification using a bitmap the caller has already loaded, so unlike
     * showNotification2 it does no network work. The tap target and request-code handling match
     * showNotification2, and auto-cancel removes the notification once it is tapped.
     */
    public static void showNotification(Context context,PushMessage pushMessage,Bitmap bitmap) {

        int notificationId = new Random().nextInt(100);
        Intent intent;
        if(pushMessage.getDesLaunchUrlMsg()!=null)
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushMessage.getDesLaunchUrlMsg()));
        else {
            intent = new Intent(context.getApplicationContext(), PushMessagesActivity.class);
            intent.putExtra("title", pushMessage.getDesTitleMsg());
            intent.putExtra("message", pushMessage.getDesBodyMsg());
            intent.putExtra("me.cheshmak.data", pushMessage.getDesAdditionalDateMsg());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap icon = BackgroundHelper.getBitmapFromDrawable(context , R.mipmap.ic_launcher);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setLargeIcon(icon)
                .setContentTitle(pushMessage.getDesTitleMsg())
                .setContentText(pushMessage.getDesBodyMsg())
                .setAutoCancel(true);

        // With a picture the expanded view shows it and uses the body as summary text; without one
        // the expanded view shows the full body text.
        if(bitmap != null){
            notificationBuilder
                    .setStyle(
                            new NotificationCompat.BigPictureStyle()
                                    .setBigContentTitle(pushMessage.getDesTitleMsg())
                                    .setSummaryText(pushMessage.getDesBodyMsg())
                                    .bigPicture(bitmap));
        }else{
            notificationBuilder
                    .setStyle(
                            new NotificationCompat.BigTextStyle()
                                    .setBigContentTitle(pushMessage.getDesTitleMsg())
                                    .bigText(pushMessage.getDesBodyMsg()));
        }

        Notification notification = notificationBuilder.build();
        NotificationManagerCompat.from(context).notify(notificationId,notification);
    }

    /**
     * Loads the URL through Glide and waits on the returned future, blocking the calling thread.
     * Any exception is printed and turns into null, so callers must handle a null bitmap.
     */
    public static Bitmap getBitmapFromUrl(Context context, String url) {

        try {

            return Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no drawable
     * has that name.
     */
    public static int getImage(String imageName,Context context) {

        int drawableResourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());

        return drawableResourceId;
    }

    /**
     * Styles the text with TextStyler in the KOODAK font and returns its String form for use as
     * notification text.
     */
    public static String setTextNotification(Context context , String txt) {
        String contentText = String.valueOf(TextStyler.styleWithTypeface(context, txt, Font.KOODAK));
        return contentText;
    }
}
