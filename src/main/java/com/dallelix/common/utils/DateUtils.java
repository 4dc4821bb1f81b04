/*
 * Formats dates with the given pattern string.
 */
package com.dallelix.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description : date formats
 */
public class DateUtils {

    /** date and time */
    public static final String TIME_FORMAT_3 = "yyyy-MM-dd HH:mm";
    /** date */
    public static final String TIME_FORMAT_4 = "yyyy-MM-dd";

    public static String dateToString(Date date, String format) {
        // A new formatter per call in the default locale.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}
