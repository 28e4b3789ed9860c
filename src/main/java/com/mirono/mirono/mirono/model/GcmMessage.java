/*
 * A push message model holding a database id, serial, type, title, alert text, URI and a long
 * date, made Parcelable for passing between components. The type is stored as an int code and
 * exposed as a GcmMessageType by indexing values(). Two nested holders list the JSON keys used by
 * each push provider. ParseMessage covers Parse payloads, which GcmManager reads. OnesignalMessage
 * adds expiry and package-update keys and names the alert and URI keys differently.
 */
package com.mirono.mirono.mirono.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GcmMessage implements Parcelable {
    public static final String GCM_MESSAGE_KEY = "gcm_message";
    /**
     * Boxed so it can be null before the row exists. It must be set before writeToParcel, which
     * unboxes it into writeLong.
     */
    private Long id;          //id in database
    private String serial;
    /**
     * GcmMessageType code, which defaults to 0, so a fresh instance reports NEWS.
     */
    private int type ;
    private String title;
    private String alert;
    private String uri;
    private long date;

    public GcmMessage() {
    }

    /**
     * Takes the date as a boxed Long and unboxes it into the primitive field, so a null date
     * throws NullPointerException.
     */
    public GcmMessage(long id, String sr, int ty, String title, String alert, String uri, Long date) {
        this.id = id;
        serial = sr;
        type = ty;
        this.title = title;
        this.alert = alert;
        this.uri = uri;
        this.date = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes date before uri, and createFromParcel reads in this same order, so the two must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(serial);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(alert);
        dest.writeLong(date);
        dest.writeString(uri);
    }

    public static final Parcelable.Creator<GcmMessage> CREATOR = new Parcelable.Creator<GcmMessage>() {
        public GcmMessage createFromParcel(Parcel pc) {
            long id = pc.readLong();
            String serial = pc.readString();
            int type = pc.readInt();
            String title = pc.readString();
            String alert = pc.readString();
            long longDate = pc.readLong();
            String uri = pc.readString();

            GcmMessage m = new GcmMessage(id, serial, type, title, alert, uri, longDate);
            return m;
        }


        public GcmMessage[] newArray(int size) {
            return new GcmMessage[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * Code 0 gives NEWS and code 1 gives UPDATE, while any other code throws
     * ArrayIndexOutOfBoundsException.
     */
    public GcmMessageType getType() {
        return GcmMessageType.values()[type];
    }

    public void setType(GcmMessageType type) {
        this.type = type.getValue();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }


    /**
     * Message kinds whose codes equal their ordinals, which getType and GcmManager depend on when
     * they index values().
     */
    public enum GcmMessageType {

        NEWS(0), UPDATE(1);

        private int type;

        GcmMessageType(int type) {
            this.type = type;

        }

        public int getValue() {
            return type;
        }
    }


    //keys of a push message sent using the Parse platform
    public static class ParseMessage {
        public static final String MESSAGE_SERIAL_KEY = "serial";
        public static final String MESSAGE_TYPE_KEY = "type";
        public static final String MESSAGE_TITLE_KEY = "title";
        public static final String MESSAGE_ALERT_KEY = "alert";
        public static final String MESSAGE_DATE_KEY = "date";
        public static final String MESSAGE_URI_KEY = "uri";
    }



    /**
     * Keys for OneSignal payloads. Unlike ParseMessage, the alert is under body and the URI under
     * launchUrl, and an expireDate key is added.
     */
    public static class OnesignalMessage {

        public static final String MESSAGE_SERIAL_KEY = "serial";
        public static final String MESSAGE_TYPE_KEY = "type";
        public static final String MESSAGE_TITLE_KEY = "title";
        public static final String MESSAGE_ALERT_KEY = "body";
        public static final String MESSAGE_DATE_KEY = "date";
        public static final String MESSAGE_EXPIRE_DATE_KEY = "expireDate";
        public static final String MESSAGE_URI_KEY = "launchUrl";

        //keys to determine if packages should be updated after receiving this message
        public static final String MESSAGE_UPDATE_PACKAGES_START_DATE_KEY = "PUS_DATE";
        public static final String MESSAGE_UPDATE_PACKAGES_END_DATE_KEY = "PUE_DATE";
        public static final String MESSAGE_UPDATE_PACKAGES_FLAG_KEY = "packageUpdateFlag";

    }
}
