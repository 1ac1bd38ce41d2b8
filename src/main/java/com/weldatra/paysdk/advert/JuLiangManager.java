/*
 * Starts the AppLog SDK when SdkConfig supplies a non-empty id. Lifecycle, purchase and register
 * calls are forwarded to AppLog or GameReportHelper only while that id is non-empty. There is no
 * separate flag: the jlId field itself is the guard, so an init with an empty id leaves every
 * other method inert. Successful purchases and registrations are also sent through
 * ThirdRecordUtil.uploadData.
 */
package com.weldatra.paysdk.advert;

import android.app.Application;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.StringUtils;

public class JuLiangManager{
    /**
     * Empty until init runs, and doubles as the enabled check for every other method.
     */
    private String jlId = "";
    private static JuLiangManager sInstance = null;
    public static JuLiangManager instance(){
        if(sInstance == null)
            sInstance = new JuLiangManager();
        return sInstance;
    }
    private JuLiangManager() {
    }

    public void init(Application application) {
        jlId = SdkConfig.getInstance().getJuLiangId();
        Logger.info("JuLiangManager", "jlId:" + jlId);
        if (!StringUtils.isEmpty(jlId)) {
            // InitConfig takes the app id and a channel string, fixed here to "default".
            InitConfig config = new InitConfig(jlId, "default");
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setLogEnable(true);
            config.setEnablePlay(true);
            // Called before AppLog.init so the setting is already in place when the SDK starts.
            AppLog.setEncryptAndCompress(false);
            AppLog.init(application.getApplicationContext(), config, MCApiFactory.getMCApi().getContext());
        }
    }

    public void onResume(Context context) {
        if(!StringUtils.isEmpty(jlId))
            AppLog.onResume(context);
    }

    public void onPause(Context context) {
        if(!StringUtils.isEmpty(jlId))
            AppLog.onPause(context);
    }

    /**
     * Logs every call, including failed ones, but reports and uploads only on success. Currency is
     * passed as the yen sign and the amount as an int, e.g. 600 uploads as "600".
     */
    public void onPurchase(String name, String payName, int money, boolean isSuccess) {
        Logger.info("JuLiangManager", "jlId: " + jlId);
        if (!StringUtils.isEmpty(jlId)) {
            Logger.info("JuLiangManager", "name: " + name + ", payName: " + payName + ", money: " + money + ", isSuccess: " + isSuccess);
            if(isSuccess) {
                GameReportHelper.onEventPurchase("gift", name, "001", 1, payName, "¥",
                        true, money);
                ThirdRecordUtil.instance().uploadData("巨量", jlId, "2", money + "", payName, "1");
            }
        }
    }

    /**
     * The account string goes to GameReportHelper; the upload carries type "1" with empty price,
     * pay name and pay flag.
     */
    public void onRegister(String account, boolean isSuccess) {
        if (!StringUtils.isEmpty(jlId) && isSuccess) {
            GameReportHelper.onEventRegister(account, true);
            ThirdRecordUtil.instance().uploadData("巨量", jlId, "1", "", "", "");
        }
    }
}
