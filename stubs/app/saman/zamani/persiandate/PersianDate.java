// Stand-in for PersianDate (samanzamani): the Jalali (Solar Hijri) date of now, computed by ICU4J's PersianCalendar.
package saman.zamani.persiandate;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.PersianCalendar;

public class PersianDate {

    final PersianCalendar calendar = new PersianCalendar();

    public int getShYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getShMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getShDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
