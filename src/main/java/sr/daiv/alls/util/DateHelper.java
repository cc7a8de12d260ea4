/*
 * A lazily created, shared formatter that writes dates as Chinese text: year 年, month 月, day 日,
 * then 24-hour time.
 */
package sr.daiv.alls.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
    private static DateHelper instance;

    private DateHelper() {
    }

    public static synchronized DateHelper getInstance() {
        if (instance == null) {
            instance = new DateHelper();
        }
        return instance;
    }

    /**
     * The time text stored in action_records.act_time.
     */
    public String formatChinese(Date date) {
        // A new SimpleDateFormat is made on each call, because one instance is not thread-safe.
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA).format(date);
    }
}
