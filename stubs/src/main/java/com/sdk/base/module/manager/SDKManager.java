// Stand-in for the CUCC sign-in library's setup: it keeps the app credentials.
package com.sdk.base.module.manager;

import android.content.Context;

public class SDKManager {
    public static String appKey;
    public static String appId;

    public static void init(Context context, String key, String id) {
        appKey = key;
        appId = id;
    }
}
