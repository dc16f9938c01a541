package com.weldano.android.shellbaysupplier.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not parse.
     */
    public static Date str2Date(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Milliseconds of the date, 0 for null.
     */
    public static long getMillis(Date date) {
        return date == null ? 0 : date.getTime();
    }
}
