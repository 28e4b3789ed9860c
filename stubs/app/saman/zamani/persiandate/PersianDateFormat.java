// Stand-in for PersianDate's PersianDateFormat: the library's default pattern "l j F Y H:i:s"
// (weekday day month year time, Persian names, Latin digits) written with ICU4J's SimpleDateFormat.
package saman.zamani.persiandate;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.ULocale;

public class PersianDateFormat {

    private final SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM y HH:mm:ss",
            new ULocale("fa_IR@calendar=persian;numbers=latn"));

    public String format(PersianDate date) {
        format.setTimeZone(date.calendar.getTimeZone());
        return format.format(date.calendar.getTime());
    }
}
