// Stand-in for the AppLog library: each call is only logged under tag "AppLog".
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    public static final String TAG = "AppLog";

    public static void setEncryptAndCompress(boolean enabled) {
        Log.i(TAG, "setEncryptAndCompress " + enabled);
    }

    public static void init(Context context, InitConfig config, Context activityContext) {
        Log.i(TAG, "init " + config);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }
}
