/*
 * An error log entry that adds a description and an error time to the inherited id and send
 * fields.
 */
package com.mirono.mirono.mirono.model;

import org.json.JSONObject;

public class ErrorLogData extends BaseLogData {
    private String errorDescription;
    private long errorDate;

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public long getErrorDate() {
        return errorDate;
    }

    public void setErrorDate(long errorDate) {
        this.errorDate = errorDate;
    }

    /**
     * Writes four keys: the two own fields plus the inherited send count and send date, leaving
     * the id out. An exception during a put is printed and the partly built object is still
     * returned.
     */
    public JSONObject toJSONObject(){
        JSONObject json = new JSONObject() ;
        try
        {
            json.put("des_description_errlg", getErrorDescription());
            json.put("dat_exe_errlg", getErrorDate());
            json.put("flg_sendcount_errlg", getSendCount());
            json.put("dat_senddate_errlg", getSendDate());
        }
        catch (Exception e){e.printStackTrace();}
        return json ;
    }
}
