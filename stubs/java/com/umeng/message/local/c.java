// Stand-in for Umeng push (not served by any registry): reads the date of a local notification, under the name the callers use.
package com.umeng.message.local;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class c {
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * "2026-12-24 20:00:00" gives that local time in milliseconds.
     */
    public static long a(String date) throws ParseException {
        return new SimpleDateFormat(DATE_FORMAT).parse(date).getTime();
    }
}
