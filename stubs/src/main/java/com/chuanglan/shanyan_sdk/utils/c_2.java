// Replacement for the one-tap login helpers' unit conversion.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;

public class c_2 {
    /**
     * dp to px, rounded half up.
     */
    public static int a(Context context, float dp) {
        return (int) (0.5F + context.getResources().getDisplayMetrics().density * dp);
    }
}
