/*
 * Carries one device registration record (id, IMEI, mobile number, email, insert date and
 * activation code) and lets Android pass it between components as a Parcelable. writeToParcel
 * writes the six fields in a fixed order, and CREATOR reads them back in that same order into the
 * six-argument constructor, so the two lists must change together.
 */
package com.mirono.mirono.mirono.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileUser implements Parcelable {

    // ** private ** //

    long id;
    String imei;
    String mobileNumber;
    String email;
    long insertDate;
    int activationCode;

    // ** empty constructor ** //

    public MobileUser() {

    }

    /**
     * Leaves id at its default of 0, for a record that has no id assigned yet.
     */
    public MobileUser(String imei,
                      String mobileNumber,
                      String email,
                      long insertDate,
                      int activationCode) {
        this.imei = imei;
        this.mobileNumber = mobileNumber;
        this.email = email;
        this.insertDate = insertDate;
        this.activationCode = activationCode;
    }

    /**
     * Used by CREATOR to rebuild an instance with all six fields, including the id read from the
     * parcel.
     */
    public MobileUser(long id,
                      String imei,
                      String mobileNumber,
                      String email,
                      long insertDate,
                      int activationCode) {
        this.id = id;
        this.imei = imei;
        this.mobileNumber = mobileNumber;
        this.email = email;
        this.insertDate = insertDate;
        this.activationCode = activationCode;
    }

    // ** getters & setters ** //


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(long insertDate) {
        this.insertDate = insertDate;
    }

    public int getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(int activationCode) {
        this.activationCode = activationCode;
    }


    // ** parcelable ** //

    public static Parcelable.Creator<MobileUser> CREATOR =
            new Parcelable.Creator<MobileUser>() {
                @Override
                public MobileUser createFromParcel(Parcel parcel) {

                    // Reads must follow the exact order and types of writeToParcel: long, three
                    // strings, long, int; any mismatch shifts every later field.
                    long id = parcel.readLong();
                    String imei = parcel.readString();
                    String mobileNumber = parcel.readString();
                    String email = parcel.readString();
                    long insertDate = parcel.readLong();
                    int activationCode = parcel.readInt();

                    return new MobileUser(id,
                                          imei,
                                          mobileNumber,
                                          email,
                                          insertDate,
                                          activationCode);
                }

                @Override
                public MobileUser[] newArray(int size) {
                    // Only allocates a null-filled array of the requested size for the platform to
                    // fill.
                    return new MobileUser[size];
                }
            };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel,
                              int i) {

        // The flags argument is ignored, so every field is written the same way whatever the
        // caller passes. Strings may be null, since Parcel.writeString accepts null and readString
        // returns it.
        parcel.writeLong(getId());
        parcel.writeString(getImei());
        parcel.writeString(getMobileNumber());
        parcel.writeString(getEmail());
        parcel.writeLong(getInsertDate());
        parcel.writeInt(getActivationCode());

    }
}
