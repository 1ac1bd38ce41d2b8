// Replacement for the one-tap login helpers' app information.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;

public class f {
    /**
     * The app's label.
     */
    public static String e(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
