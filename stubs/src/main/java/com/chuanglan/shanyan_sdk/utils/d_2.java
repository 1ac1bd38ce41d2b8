// Replacement for the one-tap login helpers' id maker.
package com.chuanglan.shanyan_sdk.utils;

import java.util.UUID;

public class d_2 {
    /**
     * A random UUID without dashes.
     */
    public static String a() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
