/*
 * Models one word entry with its package id, category and sub-category codes, lock, prepared and
 * first-play flags, and status type, date and flag, plus an optional details string. It moves
 * between Android components as a Parcelable and is turned into a JSONObject for export.
 * writeToParcel and CREATOR share a twelve-field order, with the three booleans carried as bytes,
 * while toJSONObject writes eleven keys and leaves out numDetails. The three constructors differ
 * only in how many trailing fields they fill.
 */
package com.mirono.mirono.mirono.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirono.mirono.mirono.enumeration.GameCategories;

import org.json.JSONObject;

public class Word implements Parcelable {

    // ** private ** //

    private long id;
    private long pkgId;
    private String wordName;
    private int categoryType;
    private boolean isLocked;
    private boolean isPrepared;
    private boolean isFirstPlay;
    private int statusType;
    private long statusDate;
    private int statusFlag;

    /**
     * Both trailing fields stay at 0 and null unless the larger constructors or their setters fill
     * them.
     */
    private int subCategoryType;
    private String numDetails;

    // ** empty constructor ** //

    public Word() {

    }

    // ** parameterized constructor without sub category type ** //

    public Word(long id, long pkgId, String wordName, int categoryType, boolean isLocked, boolean isPrepared, boolean isFirstPlay, int statusType, long statusDate, int statusFlag) {
        // Leaves subCategoryType at 0 and numDetails at null.
        this.id = id;
        this.pkgId = pkgId;
        this.wordName = wordName;
        this.categoryType = categoryType;
        this.isLocked = isLocked;
        this.isPrepared = isPrepared;
        this.isFirstPlay = isFirstPlay;
        this.statusType = statusType;
        this.statusDate = statusDate;
        this.statusFlag = statusFlag;
    }

    // ** parameterized constructor ** //


    public Word(long id, long pkgId, String wordName, int categoryType, boolean isLocked, boolean isPrepared, boolean isFirstPlay, int statusType, long statusDate, int statusFlag, int subCategoryType) {
        // Leaves numDetails at null; CREATOR does not use this constructor.
        this.id = id;
        this.pkgId = pkgId;
        this.wordName = wordName;
        this.categoryType = categoryType;
        this.isLocked = isLocked;
        this.isPrepared = isPrepared;
        this.isFirstPlay = isFirstPlay;
        this.statusType = statusType;
        this.statusDate = statusDate;
        this.statusFlag = statusFlag;
        this.subCategoryType = subCategoryType;
    }

    // ** parameterized constructor contain details ** //

    public Word(long id, long pkgId, String wordName, int categoryType, boolean isLocked, boolean isPrepared, boolean isFirstPlay, int statusType, long statusDate, int statusFlag, int subCategoryType, String numDetails) {
        // The only constructor CREATOR calls, since it is the one taking every parcelled field.
        this.id = id;
        this.pkgId = pkgId;
        this.wordName = wordName;
        this.categoryType = categoryType;
        this.isLocked = isLocked;
        this.isPrepared = isPrepared;
        this.isFirstPlay = isFirstPlay;
        this.statusType = statusType;
        this.statusDate = statusDate;
        this.statusFlag = statusFlag;
        this.subCategoryType = subCategoryType;
        this.numDetails = numDetails;
    }

    // ** getters & setters ** //

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPkgId() {
        return pkgId;
    }

    public void setPkgId(long pkgId) {
        this.pkgId = pkgId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setCategoryType(GameCategories gameCategory) {
        // Stores only the enum's int code, so getCategoryType returns a number, not the enum; a
        // null argument throws a NullPointerException.
        this.categoryType = gameCategory.getValue();
    }

    public boolean isFirstPlay() {
        return isFirstPlay;
    }

    public void setIsFirstPlay(boolean isFirstPlay) {
        this.isFirstPlay = isFirstPlay;
    }

    public String getWordName() {
        return wordName;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setIsPrepared(boolean isPrepared) {
        this.isPrepared = isPrepared;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public long getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(long statusDate) {
        this.statusDate = statusDate;
    }

    public int getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(int statusFlag) {
        this.statusFlag = statusFlag;
    }


    public int getSubCategoryType() {
        return subCategoryType;
    }

    public void setSubCategoryType(int subCategoryType) {
        this.subCategoryType = subCategoryType;
    }

    public String getNumDetails() {
        return numDetails;
    }

    public void setNumDetails(String details) {
        this.numDetails = details;
    }

    // ** parcelable ** //

    public static final Parcelable.Creator<Word> CREATOR =
            new Parcelable.Creator<Word>() {
                @Override
                public Word createFromParcel(Parcel parcel) {
                    // Java evaluates arguments left to right, so the reads run in parameter order
                    // and must match writeToParcel exactly: long, long, string, int, three bytes,
                    // int, long, int, int, string. Each byte becomes true when it is not 0.
                    return new Word(parcel.readLong(),
                                    parcel.readLong(),
                                    parcel.readString(),
                                    parcel.readInt(),
                                    parcel.readByte() != 0,
                                    parcel.readByte() != 0,
                                    parcel.readByte() != 0,
                                    parcel.readInt(),
                                    parcel.readLong(),
                                    parcel.readInt(),
                                    parcel.readInt(),
                                    parcel.readString());
                }

                @Override
                public Word[] newArray(int size) {
                    // Allocates a null-filled array of the requested size for the platform to
                    // fill.
                    return new Word[size];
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
        parcel.writeLong(getId());
        parcel.writeLong(getPkgId());
        parcel.writeString(getWordName());
        parcel.writeInt(getCategoryType());
        // Booleans are written as single bytes, 1 for true and 0 for false, because the reader
        // turns any non-zero byte back into true; for example, isLocked true writes 1 and reads
        // back as true.
        parcel.writeByte((byte) (isLocked() ? 1 : 0));
        parcel.writeByte((byte) (isPrepared() ? 1 : 0));
        parcel.writeByte((byte) (isFirstPlay() ? 1 : 0));
        parcel.writeInt(getStatusType());
        parcel.writeLong(getStatusDate());
        parcel.writeInt(getStatusFlag());
        parcel.writeInt(getSubCategoryType());
        // Written last, so the details string is also read last; a null value survives the round
        // trip.
        parcel.writeString(getNumDetails());
    }

    // ** to json ** //

    public JSONObject toJSONObject() {
        JSONObject jsonWordObj = new JSONObject();

        try {

            // Booleans go in as JSON booleans, and ids and dates go in as numbers. Putting a null
            // wordName removes the nam_word_wrd key instead of storing null.
            jsonWordObj.put("_id",
                            getId());
            jsonWordObj.put("pkg_id",
                            getPkgId());
            jsonWordObj.put("nam_word_wrd",
                            getWordName());
            jsonWordObj.put("typ_category_wrd",
                            getCategoryType());
            jsonWordObj.put("flg_lock_wrd",
                            isLocked());
            jsonWordObj.put("flg_isprepared_wrd",
                            isPrepared());
            jsonWordObj.put("flg_firstplay_wrd",
                            isFirstPlay());
            jsonWordObj.put("typ_status_wrd",
                            getStatusType());
            jsonWordObj.put("dat_status_wrd",
                            getStatusDate());
            jsonWordObj.put("flg_status_wrd",
                            getStatusFlag());
            // numDetails is not written, so it appears only in the parcel form.
            jsonWordObj.put("typ_sub_category_wrd",
                            getSubCategoryType());

        } catch (Exception e) {
            // Any failure is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }

        return jsonWordObj;
    }
}
