/*
 * Converts a "date hour" string into short labels for list rows. changeAP reads the second
 * space-separated token as an hour and maps it to a 12-hour label. changeW reads the first token
 * as a yyyy-MM-dd date, parses it to a Date and then to epoch milliseconds through the private
 * helpers, and formats its weekday. Neither method keeps state between calls, and both return "-"
 * for null or empty input.
 */
package com.syrerix.air.quality.toolsUtil;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Turns the hour part of "date hour" into a 12-hour label such as "1PM".
     */
    public static String changeAP(String time) {
        // "-" is also the result when anything below throws, because the empty catch leaves str
        // unchanged.
        String str = "-";
        if (TextUtils.isEmpty(time)) {
            return str;
        }
        try {
            // Input with no space throws ArrayIndexOutOfBoundsException, and a non-numeric hour
            // throws NumberFormatException; both end in "-". A token of "07" parses to 7, giving
            // "7AM", and "13" gives "1PM".
            switch (Integer.valueOf(time.split(" ")[1])) {
                case 0:
                    str = "12AM";
                    break;
                case 1:
                    str = "1AM";
                    break;
                case 2:
                    str = "2AM";
                    break;
                case 3:
                    str = "3AM";
                    break;
                case 4:
                    str = "4AM";
                    break;
                case 5:
                    str = "5AM";
                    break;
                case 6:
                    str = "6AM";
                    break;
                case 7:
                    str = "7AM";
                    break;
                case 8:
                    str = "8AM";
                    break;
                case 9:
                    str = "9AM";
                    break;
                case 10:
                    str = "10AM";
                    break;
                case 11:
                    str = "11AM";
                    break;
                case 12:
                    str = "12PM";
                    break;
                case 13:
                    str = "1PM";
                    break;
                case 14:
                    str = "2PM";
                    break;
                case 15:
                    str = "3PM";
                    break;
                case 16:
                    str = "4PM";
                    break;
                case 17:
                    str = "5PM";
                    break;
                case 18:
                    str = "6PM";
                    break;
                case 19:
                    str = "7PM";
                    break;
                case 20:
                    str = "8PM";
                    break;
                case 21:
                    str = "9PM";
                    break;
                case 22:
                    str = "10PM";
                    break;
                case 23:
                    str = "11PM";
                    break;
                // A numeric hour outside 0..23, such as 24 or -1, yields "0" rather than "-".
                default:
                    str = "0";
                    break;
            }
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * Turns the "yyyy-MM-dd" part of the time into a short English weekday name such as "Mon".
     */
    public static String changeW(String time) {
        // It stays "-" on any parse failure.
        String weekday = "-";
        if (TextUtils.isEmpty(time)) {
            return weekday;
        }
        try {
            // Only the text before the first space is parsed, so a bare date and a "date hour"
            // string both work.
            String[] str = time.split(" ");
            // Locale.ENGLISH keeps the abbreviation in English whatever the device language.
            SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.ENGLISH);
            // DateFormat.format accepts a Number as epoch milliseconds, which is why the Date is
            // turned into a long first.
            weekday = format.format(dateToLong(stringToDate(str[0], "yyyy-MM-dd")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return weekday;
    }

    private static Date stringToDate(String dateStr, String formatType) throws ParseException {
        // Parsing uses the device's default locale and SimpleDateFormat's lenient default. A
        // ParseException propagates to changeW, which then returns "-".
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        return sdf.parse(dateStr);
    }

    private static long dateToLong(Date date) {
        return date.getTime();
    }
}
