// Stand-in for the CUCC wo channel sign-in library: it answers at once as the gateway would on a
// phone with a CUCC SIM and mobile data on, with a fresh access code, and refuses empty
// credentials.
package com.unikuwei.mianmi.account.shield;

import android.content.Context;

import java.util.UUID;

public class UniAccountHelper {
    private static final UniAccountHelper sInstance = new UniAccountHelper();
    private String clientId;
    private String clientSecret;

    public static UniAccountHelper getInstance() {
        return sInstance;
    }

    public void init(Context context, String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * timeoutMillis is ignored and the listener fires before returning, unlike the real library,
     * which waits on the network.
     */
    public void mobileAuth(int timeoutMillis, ResultListener listener) {
        if (clientId == null || clientId.isEmpty() || clientSecret == null || clientSecret.isEmpty()) {
            listener.onResult("{\"resultCode\":1,\"resultMsg\":\"clientId or clientSecret is empty\"}");
            return;
        }
        String accessCode = UUID.randomUUID().toString().replace("-", "");
        listener.onResult("{\"resultCode\":0,\"resultMsg\":\"success\",\"resultData\":{\"accessCode\":\""
                + accessCode + "\"}}");
    }
}
