/*
 * Holds one received push notification: an optional row id, its text, link and image strings, a
 * receive time as a long, seen and favorite flags, and a type. The Parceler @Parcel annotation
 * pairs it with PushMessage$$Parcelable, which creates an empty instance and assigns the fields
 * directly. The Cursor constructor rebuilds a message from a database row using the same column
 * names that SsdNotificationReceivedHandler.insert writes. The type is stored in the database as
 * its number but travels in a parcel as its constant name.
 */
package com.mirono.mirono.mirono.onesignal;

import android.database.Cursor;

import org.parceler.Parcel;

@Parcel
public class PushMessage {
    public static final String MESSAGE_KEY="message_key";
    /**
     * The id is a Long so it can be null for a message that has no row yet. The parcel code writes
     * a marker for null, and the Cursor constructor always fills it from _id.
     */
    Long id;
    String codNotificationIdMsg;
    String desTitleMsg;
    String desBodyMsg;
    String desLaunchUrlMsg;
    String desAdditionalDateMsg;
    String desSmallIconMsg;
    String desLargeIconMsg;
    String desBigPictureMsg;
    String desSoundMsg;
    String desGroupKeyMsg;
    String desGroupMessageMsg;
    String desRawPayloadMsg;
    long datReceiveDateMsg;
    boolean flgSeenMsg;
    /**
     * The type stays null when unset. This includes rows whose type column holds anything other
     * than 1 or 2.
     */
    PushMessageType typTypeMsg;
    boolean flgFavorite;

    /**
     * Each constant carries the integer that insert writes to typ_type_msg through getValue. The
     * Cursor constructor maps 1 and 2 back to these constants.
     */
    public enum PushMessageType {
        Discount(1),
        NEW_APP(2);

        private int type;

        PushMessageType(int type) {
            this.type = type;
        }

        public  int getValue(){
            return type;
        }
    }


    /**
     * Assigns every field as given, with no checks, so nulls are kept as they are.
     */
    public PushMessage(Long id, String codNotificationIdMsg, String desTitleMsg, String desBodyMsg, String desLaunchUrlMsg, String desAdditionalDateMsg, String desSmallIconMsg, String desLargeIconMsg, String desBigPictureMsg, String desSoundMsg, String desGroupKeyMsg, String desGroupMessageMsg, String desRawPayloadMsg, long datReceiveDateMsg, boolean flgSeenMsg, PushMessageType typTypeMsg, boolean flgFavorite) {
        this.id = id;
        this.codNotificationIdMsg = codNotificationIdMsg;
        this.desTitleMsg = desTitleMsg;
        this.desBodyMsg = desBodyMsg;
        this.desLaunchUrlMsg = desLaunchUrlMsg;
        this.desAdditionalDateMsg = desAdditionalDateMsg;
        this.desSmallIconMsg = desSmallIconMsg;
        this.desLargeIconMsg = desLargeIconMsg;
        this.desBigPictureMsg = desBigPictureMsg;
        this.desSoundMsg = desSoundMsg;
        this.desGroupKeyMsg = desGroupKeyMsg;
        this.desGroupMessageMsg = desGroupMessageMsg;
        this.desRawPayloadMsg = desRawPayloadMsg;
        this.datReceiveDateMsg = datReceiveDateMsg;
        this.flgSeenMsg = flgSeenMsg;
        this.typTypeMsg = typTypeMsg;
        this.flgFavorite = flgFavorite;
    }

    /**
     * PushMessage$$Parcelable.read needs this constructor, because it builds an empty instance and
     * then sets each field. Fields start as null, 0 or false.
     */
    public PushMessage(){

    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first.
     * getColumnIndexOrThrow throws IllegalArgumentException if any named column is missing from
     * the projection.
     */
    public PushMessage(Cursor cursor){

        setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        setCodNotificationIdMsg(cursor.getString(cursor.getColumnIndexOrThrow("cod_notificationid_msg")));
        setDesTitleMsg(cursor.getString(cursor.getColumnIndexOrThrow("des_title_msg")));
        setDesBodyMsg(cursor.getString(cursor.getColumnIndexOrThrow("des_body_msg")));
        setDesLaunchUrlMsg(cursor.getString(cursor.getColumnIndexOrThrow("des_launchurl_msg")));
        setDesAdditionalDateMsg(cursor.getString(cursor.getColumnIndexOrThrow("des_additionaldata_msg")));
        setDesSmallIconMsg(cursor.getString(cursor.getColumnIndexOrThrow("des_smallicon_msg")));
        setDesLargeIconMsg(cursor.getString(cursor.getColumnIndexOrThrow("des_largeicon_msg")));
        setDesBigPictureMsg(cursor.getString(cursor.getColumnIndexOrThrow("des_bigpicture_msg")));
        setDesSoundMsg(cursor.getString(cursor.getColumnIndexOrThrow("des_sound_msg")));
        setDesGroupKeyMsg(cursor.getString(cursor.getColumnIndexOrThrow("des_groupkey_msg")));
        setDesGroupMessageMsg(cursor.getString(cursor.getColumnIndexOrThrow("des_groupmessage_msg")));
        setDesRawPayloadMsg(cursor.getString(cursor.getColumnIndexOrThrow("des_rawpayload_msg")));
        setDatReceiveDateMsg(cursor.getLong(cursor.getColumnIndexOrThrow("dat_receivedate_msg")));
        // The seen flag is true only when the stored value is exactly 1, so a value of 2 reads
        // back as false.
        setFlgSeenMsg(cursor.getInt(cursor.getColumnIndexOrThrow("flg_seen_msg")) == 1);

        // The value 0 and any value without a case leave the type null. For example, 2 gives
        // NEW_APP and 5 gives null.
        switch (cursor.getInt(cursor.getColumnIndexOrThrow("typ_type_msg"))){
            case 0:
                break;

            case 1:
                setTypTypeMsg(PushMessageType.Discount);
                break;

            case 2:
                setTypTypeMsg(PushMessageType.NEW_APP);
                break;
        }


        // Unlike the seen flag, any nonzero value counts as favorite here, so 2 reads back as
        // true.
        if(cursor.getInt(cursor.getColumnIndexOrThrow("flg_favorite_msg")) == 0)
            flgFavorite = false;
        else
            flgFavorite = true;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodNotificationIdMsg() {
        return codNotificationIdMsg;
    }

    public void setCodNotificationIdMsg(String codNotificationIdMsg) {
        this.codNotificationIdMsg = codNotificationIdMsg;
    }

    public String getDesTitleMsg() {
        return desTitleMsg;
    }

    public void setDesTitleMsg(String desTitleMsg) {
        this.desTitleMsg = desTitleMsg;
    }

    public String getDesBodyMsg() {
        return desBodyMsg;
    }

    public void setDesBodyMsg(String desBodyMsg) {
        this.desBodyMsg = desBodyMsg;
    }

    public String getDesLaunchUrlMsg() {
        return desLaunchUrlMsg;
    }

    public void setDesLaunchUrlMsg(String desLaunchUrlMsg) {
        this.desLaunchUrlMsg = desLaunchUrlMsg;
    }

    public String getDesAdditionalDateMsg() {
        return desAdditionalDateMsg;
    }

    public void setDesAdditionalDateMsg(String desAdditionalDateMsg) {
        this.desAdditionalDateMsg = desAdditionalDateMsg;
    }

    public String getDesSmallIconMsg() {
        return desSmallIconMsg;
    }

    public void setDesSmallIconMsg(String desSmallIconMsg) {
        this.desSmallIconMsg = desSmallIconMsg;
    }

    public String getDesLargeIconMsg() {
        return desLargeIconMsg;
    }

    public void setDesLargeIconMsg(String desLargeIconMsg) {
        this.desLargeIconMsg = desLargeIconMsg;
    }

    public String getDesBigPictureMsg() {
        return desBigPictureMsg;
    }

    public void setDesBigPictureMsg(String desBigPictureMsg) {
        this.desBigPictureMsg = desBigPictureMsg;
    }

    public String getDesSoundMsg() {
        return desSoundMsg;
    }

    public void setDesSoundMsg(String desSoundMsg) {
        this.desSoundMsg = desSoundMsg;
    }

    public String getDesGroupKeyMsg() {
        return desGroupKeyMsg;
    }

    public void setDesGroupKeyMsg(String desGroupKeyMsg) {
        this.desGroupKeyMsg = desGroupKeyMsg;
    }

    public String getDesGroupMessageMsg() {
        return desGroupMessageMsg;
    }

    public void setDesGroupMessageMsg(String desGroupMessageMsg) {
        this.desGroupMessageMsg = desGroupMessageMsg;
    }

    public String getDesRawPayloadMsg() {
        return desRawPayloadMsg;
    }

    public void setDesRawPayloadMsg(String desRawPayloadMsg) {
        this.desRawPayloadMsg = desRawPayloadMsg;
    }

    public long getDatReceiveDateMsg() {
        return datReceiveDateMsg;
    }

    public void setDatReceiveDateMsg(long datReceiveDateMsg) {
        this.datReceiveDateMsg = datReceiveDateMsg;
    }

    public boolean isFlgSeenMsg() {
        return flgSeenMsg;
    }

    public void setFlgSeenMsg(boolean flgSeenMsg) {
        this.flgSeenMsg = flgSeenMsg;
    }

    public PushMessageType getTypTypeMsg() {
        return typTypeMsg;
    }

    public void setTypTypeMsg(PushMessageType typTypeMsg) {
        this.typTypeMsg = typTypeMsg;
    }

    public boolean isFlgFavorite() {
        return flgFavorite;
    }

    public void setFlgFavorite(boolean flgFavorite) {
        this.flgFavorite = flgFavorite;
    }
}
