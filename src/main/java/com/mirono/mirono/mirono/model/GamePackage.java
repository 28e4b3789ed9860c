/*
 * A purchasable game package record carrying its SKU, category, price, purchase state and several
 * status and flag integers. It can be rebuilt from a Parcel through CREATOR and flattened into a
 * JSONObject whose keys look like database column names. The category is held as an int code and
 * turned back into a GameCategories constant by indexing values(), which works because those codes
 * equal the constants' ordinals. Identity between packages is decided by SKU alone, ignoring case.
 */
package com.mirono.mirono.mirono.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirono.mirono.mirono.enumeration.GameCategories;

import org.json.JSONObject;

public class GamePackage implements Parcelable {
    private String sku;
    /**
     * GameCategories code, from 0 to 9. A value outside that range makes getCategory throw
     * ArrayIndexOutOfBoundsException.
     */
    private int category;
    private String name;
    private String description;
    private int price;
    private boolean isBought ;
    private long id;
    private String key;
    private int statusType;
    private long statusDate;
    /**
     * These flags are plain ints rather than booleans, and they are written and read as ints in
     * both the parcel and the JSON.
     */
    private int statusFlag;
    private int isShownFlag;
    private int isSentFlag;

    public GamePackage(){

    }

    /**
     * Full constructor used by CREATOR. It takes every field, including the sent flag, so a parcel
     * round trip loses nothing.
     */
    public GamePackage(long id, String sku, int category, String name, String desc, int price, boolean isBought,
                       String key, int statusType, long statusDate, int statusFlag, int isShowFlag, int isSent){
        this.id = id;
        this.sku = sku;
        this.category = category;
        this.name = name;
        this.description = desc;
        this.price = price;
        this.isBought = isBought;
        this.key = key;
        this.statusType = statusType;
        this.statusDate = statusDate;
        this.statusFlag = statusFlag;
        this.isShownFlag = isShowFlag;
        this.isSentFlag = isSent;
    }

    /**
     * Same as the full constructor but without the sent flag, which starts at 0.
     */
    public GamePackage(long id, String sku, int category, String name, String desc, int price, boolean isBought,
                       String key, int statusType, long statusDate, int statusFlag, int isShowFlag){
        this.id = id;
        this.sku = sku;
        this.category = category;
        this.name = name;
        this.description = desc;
        this.price = price;
        this.isBought = isBought;
        this.key = key;
        this.statusType = statusType;
        this.statusDate = statusDate;
        this.statusFlag = statusFlag;
        this.isShownFlag = isShowFlag;
        this.isSentFlag = 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Indexes values() with the stored code, so code 9 gives BODY. This relies on each constant's
     * code matching its ordinal.
     */
    public GameCategories getCategory() {
        return GameCategories.values()[category];
    }

    /**
     * Stores only the integer code, and a null category throws NullPointerException from getValue.
     */
    public void setCategory(GameCategories category) {
        this.category = category.getValue();
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isBought() {
        return isBought;
    }

    public void setIsBought(boolean isBought) {
        this.isBought = isBought;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public void setStatusFlag(int flag) {
        this.statusFlag = flag;
    }

    public int getIsShownFlag() {
        return isShownFlag;
    }

    public void setIsShownFlag(int shownFlag) {
        this.isShownFlag = shownFlag;
    }

    public int getIsSentFlag() {
        return isSentFlag;
    }

    public void setIsSentFlag(int isSentFlag) {
        this.isSentFlag = isSentFlag;
    }

    /**
     * Two packages match when both SKUs are non-null and equal ignoring case, so "ABC" matches
     * "abc"; a null argument or a null SKU on either side gives false. Because the parameter type
     * is GamePackage, this overloads equals and is chosen only when the argument's static type is
     * GamePackage. Calls through equals(Object), such as those made by collections, use Object's
     * identity check instead.
     */
    public boolean equals(GamePackage gp) {
        if(getSku() != null && gp != null && gp.getSku() != null)
            return getSku().equalsIgnoreCase(gp.getSku());
        else
            return false;
    }

    /**
     * Puts all thirteen fields under column-style keys. The category goes in as the GameCategories
     * constant from getCategory, not as its int code, and isBought goes in as a boolean. Any
     * exception during the puts is printed and the object built so far is returned.
     */
    public JSONObject toJSONObject(){
        JSONObject json = new JSONObject() ;
        try
        {
            json.put("_id", getId());
            json.put("des_sku_pkg", getSku());
            json.put("typ_category_pkg", getCategory());
            json.put("nam_name_pkg", getName());
            json.put("des_description_pkg", getDescription());
            json.put("num_price_pkg", getPrice());
            json.put("flg_isbought_pkg", isBought());
            json.put("num_key_pkg", getKey());
            json.put("typ_status_pkg", getStatusType());
            json.put("dat_status_pkg", getStatusDate());
            json.put("flg_status_pkg", getStatusFlag());
            json.put("flg_shown_pkg", getIsShownFlag());
            json.put("flg_sent_pkg", getIsSentFlag());
        }
        catch (Exception e){e.printStackTrace();}
        return json ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that createFromParcel must read back in the same
     * sequence. isBought is packed into one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(sku);
        dest.writeInt(category);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(price) ;
        dest.writeByte((byte) (isBought ? 1 : 0));
        dest.writeString(key);
        dest.writeInt(statusType);
        dest.writeLong(statusDate);
        dest.writeInt(statusFlag) ;
        dest.writeInt(isShownFlag) ;
        dest.writeInt(isSentFlag);
    }

    public static final Parcelable.Creator<GamePackage> CREATOR = new Parcelable.Creator<GamePackage>()
    {
        public GamePackage createFromParcel(Parcel pc)
        {
            long id = pc.readLong() ;
            String sku = pc.readString() ;
            int category = pc.readInt() ;
            String name = pc.readString() ;
            String description = pc.readString() ;
            int price = pc.readInt() ;
            // Any non-zero byte reads as bought, matching the 1 or 0 written by writeToParcel.
            boolean isBought = pc.readByte() != 0 ;
            String key = pc.readString() ;
            int statusType = pc.readInt() ;
            long statusDate = pc.readLong() ;
            int statusFlag = pc.readInt() ;
            int isShownFlag = pc.readInt() ;
            int isSentFlag = pc.readInt() ;
            return new GamePackage(id, sku , category, name, description,
                    price , isBought, key, statusType, statusDate, statusFlag, isShownFlag, isSentFlag) ;
        }
        public GamePackage[] newArray(int size)
        {
            return new GamePackage[size];
        }
    };
}
