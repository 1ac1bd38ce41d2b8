// Stand-in for the device-id library, a service of the device: it accepts any non-empty cert and
// then answers at once with this device's OAID.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

public class MdidSdkHelper {
    private static String cert = "";

    public static boolean InitCert(Context context, String pem) {
        cert = pem == null ? "" : pem;
        return !cert.isEmpty();
    }

    /**
     * The library's wait limit, which this stand-in, answering at once, does not need.
     */
    public static void setGlobalTimeout(long millis) {
    }

    /**
     * The logging flag and the oaid, vaid and aaid choices are ignored here, while the real
     * library uses them.
     */
    public static int InitSdk(Context context, boolean isLogOn, boolean oaid, boolean vaid, boolean aaid,
                              IIdentifierListener listener) {
        if (cert.isEmpty()) {
            return 1008616;
        }
        listener.onSupport(new IdSupplierImpl());
        return 1008610;
    }
}
