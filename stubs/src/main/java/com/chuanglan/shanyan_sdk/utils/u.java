// Replacement for the one-tap login helpers' settings store: one SharedPreferences file.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class u {
    public static final String FILE = "operator_auth";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String b(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static int b(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void a(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
