/*
 * Collects device identifiers and uploads ad-attribution records for the GDT, JuLiang and QuaiShou
 * managers. CallFromReflect starts the MdidSdkHelper identifier SDK with this object as the
 * listener. The OAID arrives later through onSupport and is cached in the oaid field. uploadData
 * builds a RecordUploadRequest from the cached OAID, a lazily read Android ID, the IMEI when
 * READ_PHONE_STATE is granted, and the pending orderNo, then clears orderNo. If uploadData runs
 * before onSupport has delivered, the record goes out with an empty OAID.
 */
package com.weldatra.paysdk.advert;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.config.login.LoginState;
import com.weldatra.paysdk.net.record.RecordUploadRequest;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ThirdRecordUtil implements IIdentifierListener {
    private static final String TAG = "ThirdRecordUtil";
    /**
     * Becomes true once InitCert succeeds, after which later calls skip the certificate step.
     */
    private boolean isCertInit = false;

    private static ThirdRecordUtil recordUtil = null;

    public static ThirdRecordUtil instance() {
        if (recordUtil == null)
            recordUtil = new ThirdRecordUtil();
        return recordUtil;
    }

    private ThirdRecordUtil() {
    }

    /**
     * Filled by onSupport, and stays empty until the identifier SDK reports.
     */
    public String oaid = "";
    public String androidId = "";
    /**
     * Attached to the next uploadData call and then reset, so each order number goes out with one
     * record.
     */
    public String orderNo = "";

    /**
     * Appends a newline after every line read, the last one included. It returns an empty string
     * for an empty asset or when opening or reading fails.
     */
    public static String loadPemFromAssetFile(Context ctx, String assetName){
        Log.i(TAG, "loadPemFromAssetFile " + assetName);
        try (InputStream in = ctx.getAssets().open(assetName);
             BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
    }

    /**
     * Certificate setup is retried on each call until it succeeds. Errors (not Exceptions) thrown
     * by the SDK are caught and printed. The InitSdk result code is only logged; the OAID itself
     * arrives through onSupport.
     */
    public void CallFromReflect(Context context) {
        if (!isCertInit) {
            try {
                // The asset name is the package name plus ".cert.pem", e.g.
                // com.example.game.cert.pem.
                isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, context.getPackageName() + ".cert.pem"));
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                Logger.error(TAG, "getDeviceIds: cert init failed");
            }
        }
        // Stays 0 if InitSdk throws, which falls through to the unknown-code branch.
        int errCode = 0;
        try {

            // 设置超时时间
            MdidSdkHelper.setGlobalTimeout(5000L);
        } catch (Error e) {
            e.printStackTrace();
        }
        try {

            // this is the listener, so onSupport is called on this singleton.
            errCode = MdidSdkHelper.InitSdk(context, true, true, false, false, this);
        } catch (Error e) {
            e.printStackTrace();
        }

        // Each branch only logs, at error level, the success codes included; none changes any
        // state.
        if (errCode == 1008616) {
            Logger.error(TAG, "cert not init or check not pass");
        } else if (errCode == 1008612) {
            Logger.error(TAG, "device not supported");
        } else if (errCode == 1008613) {
            Logger.error(TAG, "failed to load config file");
        } else if (errCode == 1008611) {
            Logger.error(TAG, "manufacturer not supported");
        } else if (errCode == 1008615) {
            Logger.error(TAG, "sdk call error");
        } else if (errCode == 1008614) {
            Logger.error(TAG, "result delay (async)");
        } else if (errCode == 1008610) {
            Logger.error(TAG, "result ok (sync)");
        } else {
            Logger.error(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }

    /**
     * Read once and cached. While LoginState does not allow device info, it returns empty and
     * tries again on the next call.
     */
    public String androidId() {
        if(StringUtils.isEmpty(androidId)) {
            if (LoginState.getInstance().deviceInfoAllowed) {
                ContentResolver contentResolver = MCApiFactory.getMCApi().getContext().getContentResolver();
                androidId = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID);
            }
        }
        return androidId;
    }

    /**
     * An IllegalArgumentException from the check counts as not granted.
     */
    public boolean checkReadPhoneStatePermission() {
        boolean flag = false;
        try {
            int per = ContextCompat.checkSelfPermission(MCApiFactory
                    .getMCApi().getContext(),
                    Manifest.permission.READ_PHONE_STATE);
            if (per == PackageManager.PERMISSION_GRANTED) {
                flag = true;
            }
        } catch (IllegalArgumentException e) {
        }
        return flag;
    }

    /**
     * Returns "" without the permission, when getDeviceId throws, or when it yields an empty
     * value; the result is always logged.
     */
    public String getDeviceNo() {
        String deviceId = "";
        if (!checkReadPhoneStatePermission()) {
            return deviceId;
        }
        TelephonyManager manager = (TelephonyManager) MCApiFactory
                .getMCApi().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            deviceId = manager.getDeviceId();
        } catch (Exception exception) {
            Logger.error(TAG, exception.toString());
        }
        if (StringUtils.isEmpty(deviceId)) {
            Logger.error(TAG, "设备号IMEI is null");
            deviceId = "";
        }
        Logger.info(TAG, "设备号IMEI: " + deviceId);
        return deviceId;
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        // A null supplier leaves any previously stored oaid in place.
        if(idSupplier==null){
            Logger.error(TAG, "onSupport: supplier is null");
            return;
        }
        oaid = idSupplier.getOAID();
        Logger.debug(TAG,"oaid:" + oaid);
    }

    /**
     * Callers pass type "1" for register, with empty price, pay name and pay flag, and type "2"
     * for purchase, with the price as a string and isPay "1". The device number and Android ID are
     * fetched on each call, while oaid is whatever onSupport last stored.
     */
    public void uploadData(String adType, String actionSetId, String type, String price, String payName, String isPay){
        RecordUploadRequest request = new RecordUploadRequest();
        request.deviceNo = getDeviceNo();
        request.oaid = oaid;
        request.androidId = androidId();
        request.actionSetId = actionSetId;
        request.type = type;
        request.price = price;
        request.orderNo = orderNo;
        request.payName = payName;
        request.isPay = isPay;
        request.adType = adType;
        request.send(null);
        // Cleared after sending so the order number is not attached to a later record.
        orderNo = "";
    }
}
