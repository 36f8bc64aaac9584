/*
 * Formats dates and elapsed times as display text. convertDateToString gives a fixed timestamp.
 * TwitterTimeDifferentitaion gives a relative age measured against the device clock. counter gives
 * a minutes or hours-and-minutes duration measured against SystemClock.uptimeMillis. The patterns
 * use the default locale, so month names follow the device language.
 */
package digi.app.selogsef.helper;

import android.os.SystemClock;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeService {

    public static String convertDateToString(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        return formatter.format(date);
    }

    public static String TwitterTimeDifferentitaion(Date toDate) {

        String twitterFormat = "EEE MMM dd HH:mm:ss Z yyyy";
        SimpleDateFormat sf = new SimpleDateFormat(twitterFormat);

        String text = null;

        ParsePosition pos = new ParsePosition(0);
        long dateMillis = toDate.getTime();
        long nowMillis = new Date().getTime();
        // Every unit below comes from whole-number division, so the remainder is dropped: a
        // difference of 90 minutes gives hour 1 and prints "1 hour ago".
        long dateDiff = nowMillis - dateMillis;
        long second = dateDiff / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        long day = hour / 24;
        // More than 7 whole days prints a "dd MMM yy" date, while exactly 7 days still prints "7
        // days ago".
        if (day > 7) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yy");
            String dateString = formatter.format(toDate);
            text = dateString;
        } else {
            if (day > 0) {
                text = day + " day";
                // The plural s is added only above 1, so one day prints "1 day ago".
                if (day > 1) {
                    text += "s";
                }
            } else if (hour > 0) {
                text = hour + " hour";
                if (hour > 1) {
                    text += "s";
                }
            } else if (minute > 0) {
                text = minute + " minute";
                if (minute > 1) {
                    text += "s";
                }
            } else {
                text = second + " second";
                if (second > 1) {
                    text += "s";
                }
            }
            text += " ago";
        }

        return text;
    }

    /**
     * startTime must come from SystemClock.uptimeMillis(), which does not count deep sleep. For
     * example, 150000 ms gives "2 minutes" and 5400000 ms gives "1 hours 30 minutes".
     */
    public static String counter(long startTime) {
        long timeSwapBuff = 0L;
        long timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
        long updatedTime = timeSwapBuff + timeInMilliseconds;
        // Seconds are cut off, not rounded, so 59999 ms gives "0 minutes".
        int secs = (int) (updatedTime / 1000);
        int mins = secs / 60;
        secs = secs % 60;
        int hours = mins / 60;
        mins = mins % 60;
        int milliseconds = (int) (updatedTime % 1000);
        String counter = "";
        // Hours appear only from 3600000 ms on; below that, only the minutes are shown.
        if (hours > 0) {
            counter = hours + " hours " + mins + " minutes";
        } else {
            counter = mins + " minutes";
        }
        return counter;
    }

}
