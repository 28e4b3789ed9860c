/*
 * Shared fields for log records: a row id, a send count and a send date held as a long.
 * ErrorLogData extends this class and writes the last two into its JSON.
 */
package com.mirono.mirono.mirono.model;

public class BaseLogData {
    private long id;
    private int sendCount;
    private long sendDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public long getSendDate() {
        return sendDate;
    }

    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }
}
