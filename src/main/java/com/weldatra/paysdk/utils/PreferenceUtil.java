/*
 * Keeps one boolean in the private "paysdk" preferences file: isFirstOpen reads it and markOpened
 * sets it. After one markOpened, every later isFirstOpen returns false, even in a new process.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's flags kept in SharedPreferences for the life of the install.
 */
public class PreferenceUtil {
    private static final String FILE = "paysdk";
    private static final String KEY_OPENED = "opened";
    private static final PreferenceUtil sInstance = new PreferenceUtil();

    public static PreferenceUtil getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * True until markOpened has run once on this install.
     */
    public boolean isFirstOpen(Context context) {
        return !prefs(context).getBoolean(KEY_OPENED, false);
    }

    public void markOpened(Context context) {
        // apply updates the in-memory copy at once, so an isFirstOpen right after this already
        // sees the flag set.
        prefs(context).edit().putBoolean(KEY_OPENED, true).apply();
    }
}
