// Replacement for the one-tap login helpers' logger: a debug, b info, c error, parts joined.
package com.chuanglan.shanyan_sdk.utils;

import android.util.Log;

public class m {
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static void a(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void b(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void c(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }
}
