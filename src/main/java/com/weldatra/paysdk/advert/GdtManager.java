/*
 * Lazily created singleton that forwards app-start, registration, purchase and privacy calls to an
 * external action-tracking library. It does so only after init has found both a user action set id
 * and a secret key in SdkConfig. init sets the initialized flag that every other method checks, so
 * calls made before init, or after an init with missing config, do nothing. Successful register
 * and purchase events are also sent to ThirdRecordUtil.uploadData with the stored action set id.
 */
package com.weldatra.paysdk.advert;

import android.app.Activity;
import android.app.Application;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.StringUtils;

public class GdtManager {
    private String userActionSetId = "";
    private static GdtManager sInstance = null;
    public static GdtManager instance(){
        if(sInstance == null)
            sInstance = new GdtManager();
        return sInstance;
    }
    private GdtManager() {
        initialized = false;
    }

    public void onResume(Activity activity) {
        if(initialized) {
            Logger.info("GDTManager", "GDT onResume");
            com.qq.gdt.action.c_2.c("START_APP");
        }
    }

    /**
     * Set true only when init finds both config values, and read by every tracking method as its
     * guard.
     */
    private boolean initialized = false;

    public void init(Application application) {
        userActionSetId = SdkConfig.getInstance().getGdtUserActionSetId();
        String secretKey = SdkConfig.getInstance().getGdtSecretKey();
        Logger.info("GDTManager", "gdt_userActionSetId:" + userActionSetId);
        // The secret key is never printed: an empty key logs as blank and any other key as three
        // asterisks.
        Logger.info("GDTManager", "gdt_SecretKey:" + (StringUtils.isEmpty(secretKey) ? "" : "***"));
        if (!StringUtils.isEmpty(userActionSetId) && !StringUtils.isEmpty(secretKey)) {
            Logger.info("GDTManager", "GDT init");
            initialized = true;
            com.qq.gdt.action.c_2.a(
                    application,
                    userActionSetId,
                    secretKey);
        } else{
            initialized = false;
        }
    }
    /**
     * Failed purchases are dropped. The same int money goes to the library call and to the upload,
     * where it becomes a decimal string, e.g. 600 becomes "600"; type "2" with isPay "1" is the
     * purchase form of the upload record.
     */
    public void onPurchase(String itemName, String paytype, int money, boolean isSuccess) {
        if(initialized && isSuccess){
            Logger.info("GDTManager", "GDT purchase");
            com.qq.gdt.action.a_2.a(
                    "gift",
                    itemName,
                    "001",
                    1,
                    paytype,
                    "CNY",
                    money,
                    true);
            ThirdRecordUtil.instance().uploadData("广点通", userActionSetId, "2", money + "", paytype, "1");
        }
    }

    /**
     * Register uploads use type "1" with empty price, pay name and pay flag.
     */
    public void onRegister(String uid, boolean isSuccess) {
        if(initialized && isSuccess) {
            Logger.info("GDTManager", "GDT register");
            com.qq.gdt.action.a_2.a(
                    uid,
                    true);
            ThirdRecordUtil.instance().uploadData("广点通", userActionSetId, "1", "", "", "");
        }
    }

    /**
     * Passes a callback whose b() always returns true, and does so only once init has succeeded.
     */
    public void openPrivacy() {
        if(initialized) {
            Logger.info("GDTManager", "GDT openPrivate");
            com.qq.gdt.action.c_2.a(new com.qq.gdt.action.d_2() {
                @Override
                public boolean b() {
                    return true;
                }
            });
        }
    }
}
