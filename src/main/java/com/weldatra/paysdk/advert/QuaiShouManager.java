/*
 * Starts an external tracking library with an app id, an app name and a channel string from
 * SdkConfig, then forwards activity resume and pause, registration and purchase to it. init must
 * run first: it needs both id and name to be non-empty, and it sets the initialized flag that
 * every other method checks. Successful register and purchase calls are also uploaded through
 * ThirdRecordUtil with the stored app id.
 */
package com.weldatra.paysdk.advert;

import android.app.Activity;
import android.app.Application;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.StringUtils;

public class QuaiShouManager{
    private String appId;
    private static QuaiShouManager sInstance = null;
    public static QuaiShouManager instance(){
        if(sInstance == null)
            sInstance = new QuaiShouManager();
        return sInstance;
    }
    private QuaiShouManager() {
        initialized = false;
    }

    private boolean initialized = false;

    public void init(Application application) {
        appId = SdkConfig.getInstance().getKuaiShouAppId();
        String appName = SdkConfig.getInstance().getKuaiShouAppName();
        Logger.error("QuaiShouLogin", "appId:" + appId + ", appName:" + appName);
        if (!StringUtils.isEmpty(appId) && !StringUtils.isEmpty(appName)) {
            initialized = true;
            // The application context, appId and appName are passed in that order. The channel
            // argument joins the SdkConfig prefix and suffix with "||", e.g. prefix "a" and suffix
            // "b" give "a||b".
            c.c.a.a.c_2.a(c.c.a.a.d_2.a_2.a(application.getApplicationContext()).b(appId).c(appName).a(SdkConfig.getInstance().getChannelPrefix() + "||" + SdkConfig.getInstance().getChannelSuffix()).a(true).a());
            c.c.a.a.c_2.a();
        } else {
            initialized = false;
        }
    }

    public void onResume(Activity activity) {
        if (initialized) {
            c.c.a.a.c_2.b(activity);
        }
    }

    public void onPause(Activity activity) {
        if (initialized) {
            c.c.a.a.c_2.a(activity);
        }
    }

    public void onRegister(boolean isSuccess) {
        if (initialized && isSuccess) {
            // Here the upload runs before the library call, while onPurchase does the reverse.
            ThirdRecordUtil.instance().uploadData("快手", appId, "1", "", "", "");
            c.c.a.a.c_2.b();
        }
    }

    /**
     * money is a double, so the uploaded price string keeps a decimal part, e.g. 6.0 becomes "6.0"
     * rather than "6".
     */
    public void onPurchase(double money, String payName, boolean isSuccess) {
        if (initialized && isSuccess) {
            c.c.a.a.c_2.a(money);
            ThirdRecordUtil.instance().uploadData("快手", appId, "2", money + "", payName, "1");
        }
    }
}
