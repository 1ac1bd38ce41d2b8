// Stand-in for the CUCC sign-in library: it answers at once as the gateway would on a phone with
// a CUCC SIM and mobile data on, with a fresh access code, and refuses without app credentials.
package com.sdk.mobile.manager.oauth.cucc;

import android.content.Context;

import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;

import java.util.UUID;

public class OauthManager {
    private static final OauthManager sInstance = new OauthManager();

    public static OauthManager getInstance(Context context) {
        return sInstance;
    }

    /**
     * The timeout is ignored and the callback fires before returning; the real library waits on
     * the network.
     */
    public void getAuthoriseCode(int timeoutSeconds, CallBack<Object> callBack) {
        String seq = UUID.randomUUID().toString();
        if (SDKManager.appKey == null || SDKManager.appKey.isEmpty()
                || SDKManager.appId == null || SDKManager.appId.isEmpty()) {
            callBack.onFailed(1, 302001, "appId or appKey is empty", seq);
            return;
        }
        String accessCode = UUID.randomUUID().toString().replace("-", "");
        callBack.onSuccess(0, "success", 0, "{\"accessCode\":\"" + accessCode + "\"}", seq);
    }
}
