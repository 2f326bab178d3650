/*
 * Formats epoch milliseconds with the given pattern and locale, building a new formatter on each
 * call.
 */
package app.listeners;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String format(long millis, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(millis));
    }
}
