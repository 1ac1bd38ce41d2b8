// Stand-in for the GDT action library's purchase and register reports: each call is only logged.
package com.qq.gdt.action;

import android.util.Log;

public class a_2 {
    public static void a(String contentType, String contentName, String contentId, int contentNumber,
                         String paymentChannel, String currency, int value, boolean success) {
        Log.i(c_2.TAG, "purchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber
                + " " + paymentChannel + " " + currency + " " + value + " " + success);
    }

    public static void a(String method, boolean success) {
        Log.i(c_2.TAG, "register " + method + " " + success);
    }
}
