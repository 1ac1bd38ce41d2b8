/*
 * Wraps Umeng analytics in two steps. preInit, given the Application, reads the app key from
 * SdkConfig, sets the enabled flag and pre-initialises UMConfigure. init, given an Activity, runs
 * UMConfigure.init and keeps that activity for event reporting. enabled gates every method, so an
 * empty key makes the manager inert, and init called before preInit does nothing because enabled
 * starts false. Sign-in, sign-off and purchase are reported through MobclickAgent.
 */
package com.weldatra.paysdk.advert;

import android.app.Activity;
import android.app.Application;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmengManager {

    /**
     * 友盟sdk管理类
     */
    private static UmengManager sInstance = null;
    private String appKey = "";
    /**
     * Fixed channel name, used by both preInit and init.
     */
    private String channel = "Umeng";
    /**
     * Kept by init and passed as the context to onEventObject in onPurchase.
     */
    private Activity activity;
    private boolean enabled = false;

    public static UmengManager instance() {
        if (sInstance == null) {
            sInstance = new UmengManager();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        if (!enabled) {
            return;
        }
        this.activity = activity;
        // The last argument is the push secret, passed as an empty string.
        UMConfigure.init(activity, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public void preInit(Application application) {
        appKey = SdkConfig.getInstance().getUmengAppKey();
        if (StringUtils.isEmpty(appKey)) {
            enabled = false;
            return;
        } else {
            enabled = true;
        }
        //设置LOG开关
        UMConfigure.setLogEnabled(true);
        UMConfigure.preInit(application.getApplicationContext(), appKey, channel);
        // Page views are collected automatically.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void onSignIn(String accountID, String provider, boolean isSuccess) {
        if (!enabled) {
            return;
        }
        if (isSuccess) {
            // MobclickAgent takes the provider first, the reverse of this method's parameter
            // order.
            MobclickAgent.onProfileSignIn(provider, accountID);
        }
    }

    public void onSignOff() {
        if (!enabled) {
            return;
        }
        MobclickAgent.onProfileSignOff();
    }

    public void onPurchase(String goodsName, String payName, int money, boolean isSuccess) {
        if (!enabled) {
            return;
        }
        // Sent as the custom event "game_price" with the amount boxed as an Integer, e.g. 600 is
        // stored under goods_price.
        if (isSuccess) {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("goods_name", goodsName);
            objectMap.put("pay_type", payName);
            objectMap.put("goods_price", money);
            MobclickAgent.onEventObject(this.activity, "game_price", objectMap);
        }
    }
}
