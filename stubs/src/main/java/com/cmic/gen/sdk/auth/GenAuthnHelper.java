// Stand-in for the CMCC sign-in library: it answers at once as the gateway would on a phone with
// a CMCC SIM and mobile data on, with a fresh access token, and refuses empty app credentials.
package com.cmic.gen.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GenAuthnHelper {
    private static GenAuthnHelper sInstance;

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GenAuthnHelper();
        }
        return sInstance;
    }

    public void mobileAuth(String appId, String appKey, GenTokenListener listener) {
        JSONObject result = new JSONObject();
        try {
            if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
                result.put("resultCode", 102203);
                result.put("desc", "appId or appKey is empty");
            } else {
                result.put("resultCode", 103000);
                result.put("token", UUID.randomUUID().toString().replace("-", ""));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onGetTokenComplete(80000, result);
    }
}
