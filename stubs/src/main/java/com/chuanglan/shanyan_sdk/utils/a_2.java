// Replacement for the one-tap login helpers that take the message out of a carrier's answer.
package com.chuanglan.shanyan_sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    /**
     * The "msg" field of JSON text, else the text itself.
     */
    public static String a(String data) {
        if (e.a(data)) {
            return data;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("msg")) {
                return jsonObject.optString("msg");
            }
        } catch (JSONException ignored) {
        }
        return data;
    }

    public static String a(JSONObject jsonObject) {
        return jsonObject.optString("desc");
    }

    /**
     * The "desc" field, else the whole answer.
     */
    public static String b(JSONObject jsonObject) {
        return jsonObject.has("desc") ? jsonObject.optString("desc") : jsonObject.toString();
    }
}
