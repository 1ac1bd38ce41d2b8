// Replacement for the one-tap login helpers' text checks and result detail.
package com.chuanglan.shanyan_sdk.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class e {
    public static boolean a(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean b(String s) {
        return !a(s);
    }

    /**
     * The code, message and detail of a result as JSON text.
     */
    public static String a(int code, String msg, String detail) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("detail", detail);
        return new JSONObject(map).toString();
    }
}
