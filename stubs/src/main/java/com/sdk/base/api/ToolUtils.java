// Stand-in for the CUCC sign-in library's tools; this stand-in caches nothing to clear.
package com.sdk.base.api;

import android.content.Context;

public class ToolUtils {
    public static void clearCache(Context context) {
    }
}
