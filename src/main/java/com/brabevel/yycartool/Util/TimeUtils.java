package com.brabevel.yycartool.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static long sLastID;

    /**
     * A new ID from the current time in milliseconds; a call in the same millisecond as the one
     * before it takes the next number, so IDs never repeat.
     */
    public static synchronized String createID() {
        sLastID = Math.max(System.currentTimeMillis(), sLastID + 1);
        return String.valueOf(sLastID);
    }

    /**
     * Today's date, like 2024年03月05日.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
    }
}
