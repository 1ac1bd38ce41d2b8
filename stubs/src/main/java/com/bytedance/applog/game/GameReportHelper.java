// Stand-in for the AppLog library's game events: each call is only logged.
package com.bytedance.applog.game;

import android.util.Log;

import com.bytedance.applog.AppLog;

public class GameReportHelper {
    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean success, int amount) {
        Log.i(AppLog.TAG, "purchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber
                + " " + paymentChannel + " " + currency + " " + success + " " + amount);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i(AppLog.TAG, "register " + method + " " + success);
    }
}
