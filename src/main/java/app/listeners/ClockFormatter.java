/*
 * Builds the widget clock text. One shared instance holds the patterns last set, a captured moment
 * and a locale, and each getter formats that moment with its own pattern. Patterns persist across
 * callers, so a widget that sets none inherits the last ones set.
 */
package app.listeners;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared by both widgets: each sets the patterns it draws with, then takes the time once through
 * update/refresh and reads every field of that same moment. No widget draws the year.
 */
public class ClockFormatter {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final ClockFormatter instance = new ClockFormatter();

    private String hourFormat = "HH";
    private String minuteFormat = "mm";
    private String monthFormat = "MMM";
    private String dateFormat = "dd";
    private String weekFormat = "EEE";
    private String dayFormat = "d";
    /**
     * Holds the moment the class loaded until update replaces it.
     */
    private Date now = new Date();
    private Locale locale = Locale.getDefault();

    public static ClockFormatter getInstance() {
        return instance;
    }

    public void setTimeFormat(String hours, String minutes) {
        hourFormat = hours;
        minuteFormat = minutes;
    }

    public void setDateFormat(String month, String date, String year) {
        monthFormat = month;
        dateFormat = date;
    }

    public void setWeekFormat(String week) {
        weekFormat = week;
    }

    public void setDayFormat(String day) {
        dayFormat = day;
    }

    public void update(Context context) {
        // The locale is read from the configuration each time, so a language change shows at the
        // next update.
        locale = context.getResources().getConfiguration().locale;
        now = new Date();
    }

    public void refresh(Context context) {
        update(context);
    }

    private String format(String pattern) {
        // A new formatter is built per call; at 14:05 the pattern "HH" gives "14" and "hh" gives
        // "02".
        return new SimpleDateFormat(pattern, locale).format(now);
    }

    public String getAmPm() {
        // The marker follows the locale, for example "PM" in English at 14:05.
        return format("a");
    }

    public String getHours() {
        return format(hourFormat);
    }

    public String getMinutes() {
        return format(minuteFormat);
    }

    public String getMonth() {
        return format(monthFormat);
    }

    public String getDate() {
        return format(dateFormat);
    }

    public String getDay() {
        return format(dayFormat);
    }

    public String getWeek() {
        return format(weekFormat);
    }
}
