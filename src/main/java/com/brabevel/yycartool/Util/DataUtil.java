package com.brabevel.yycartool.Util;

import android.content.Context;

/**
 * The first-run flag, kept in SharedPreferences: true until it is set false.
 */
public class DataUtil {
    private static final String PREFS = "DataUtil";
    private static final String FIRST = "first";

    public static boolean getFirstData(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(FIRST, true);
    }

    public static void setFirstData(Context context, boolean first) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(FIRST, first).apply();
    }
}
