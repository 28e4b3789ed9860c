/*
 * Packs the Persian-calendar date and time into one decimal number laid out as yyyyMMddHHmmss.
 */
package com.mirono.mirono.game.util;

import com.ibm.icu.util.PersianCalendar;

public class CalendarTool {

    private PersianCalendar persianCalendar;

    public CalendarTool() {
        // The calendar takes the current time only here, so each later call reports this moment.
        persianCalendar = new PersianCalendar();
    }

    /**
     * @return the Iranian (Jalali) date and time of now as yyyyMMddHHmmss
     */
    public long getSimpleIranianDateTime() {
        // Months count from zero, hence the +1; a time of 9:05:03 packs to 90503.
        long date = persianCalendar.get(PersianCalendar.YEAR) * 10000L
                + (persianCalendar.get(PersianCalendar.MONTH) + 1) * 100L
                + persianCalendar.get(PersianCalendar.DAY_OF_MONTH);
        long time = persianCalendar.get(PersianCalendar.HOUR_OF_DAY) * 10000L
                + persianCalendar.get(PersianCalendar.MINUTE) * 100L
                + persianCalendar.get(PersianCalendar.SECOND);
        return date * 1000000L + time;
    }
}
