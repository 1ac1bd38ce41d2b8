// Stand-in for the GDT action library's entry points (init, actions, privacy answer): each call
// is only logged under tag "GDTAction".
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class c_2 {
    static final String TAG = "GDTAction";

    public static void a(Context context, String userActionSetId, String secretKey) {
        Log.i(TAG, "init " + userActionSetId);
    }

    public static void c(String action) {
        Log.i(TAG, "action " + action);
    }

    public static void a(d_2 privacyAnswerer) {
        Log.i(TAG, "privacy " + privacyAnswerer.b());
    }
}
