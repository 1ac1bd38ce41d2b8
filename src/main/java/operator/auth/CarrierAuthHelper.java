/*
 * Requests a one-time access code from one of several carrier SDK paths and reports the outcome
 * through AuthCallback. The carrier path is chosen from the operator code and from switch values
 * read under keys such as woSwitch, cuccSwitch, ctccSwitch and cmccSwitch. authenticate starts a
 * new session and dispatches to one start method, which launches an asynchronous SDK request and
 * returns at once. The SDK listener then either passes the access code to reportToken, which wraps
 * and encrypts it into a token for notifyToken, or reports a failure through notifyResult. All
 * paths share context, authnHelper and encryptKey, which init2 sets, and the callback, which
 * setCallback sets, so both must be called before authenticate.
 */
package operator.auth;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.chuanglan.shanyan_sdk.utils.a_2;
import com.chuanglan.shanyan_sdk.utils.b_2;
import com.chuanglan.shanyan_sdk.utils.d_2;
import com.chuanglan.shanyan_sdk.utils.e;
import com.chuanglan.shanyan_sdk.utils.m;
import com.chuanglan.shanyan_sdk.utils.u;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.sdk.base.api.CallBack;
import com.sdk.base.api.ToolUtils;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;
import com.unikuwei.mianmi.account.shield.ResultListener;
import com.unikuwei.mianmi.account.shield.UniAccountHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A process-wide singleton whose fields are read by every authentication path. No field is set in
 * the constructor, so until init2 runs they are all null.
 */
public class CarrierAuthHelper {
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * cannot see a reference to an object that is not fully constructed.
     */
    private static volatile CarrierAuthHelper instance;
    private Context context;
    private AuthCallback callback;
    /**
     * Only the default branch of authenticate, through startCmAuth, uses this. If it is null,
     * startCmAuth throws NullPointerException inside authenticate's try, and that is reported as
     * 1014.
     */
    private GenAuthnHelper authnHelper;
    /**
     * reportToken passes this through b_2.a and splits the result at index 16. The result must
     * therefore be at least 16 characters long, or the request fails with 1014.
     */
    private String encryptKey;

    private CarrierAuthHelper() {
    }

    /**
     * The lock is taken only while instance is still null. The second null check inside the lock
     * stops two threads that both passed the first check from each creating an instance.
     */
    public static CarrierAuthHelper getInstance() {
        if (instance == null) {
            synchronized (CarrierAuthHelper.class) {
                if (instance == null) {
                    instance = new CarrierAuthHelper();
                }
            }
        }
        return instance;
    }

    private void startWoAuth(String opr, long startTime, long timeout, String logType) {
        String woClientId = u.b(context, "woClientId", "");
        String woClientSecret = u.b(context, "woClientSecret", "");
        UniAccountHelper.getInstance().init(context, woClientId, woClientSecret);
        m.b("ProcessShanYanLogger", "start  wo auth", woClientId);
        // This path multiplies the timeout by 1000, so the default of 4 is passed to mobileAuth as
        // 4000.
        int getPhoneInfoTimeOut = u.b(context, "getPhoneInfoTimeOut", 4);
        UniAccountHelper.getInstance().mobileAuth(getPhoneInfoTimeOut * 1000, new ResultListener() {
            @Override
            public void onResult(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    m.a("ProcessShanYanLogger", "wo auth", jsonObject);
                    int resultCode = jsonObject.optInt("resultCode");
                    String resultData = jsonObject.optString("resultData");
                    String resultMsg = jsonObject.optString("resultMsg");
                    if (resultCode == 0) {
                        // Success needs resultCode 0 and resultData accepted by e.b. The access
                        // code is read as accessCode from the nested JSON inside resultData.
                        if (e.b(resultData)) {
                            JSONObject jsonObjectResultData = new JSONObject(resultData);
                            String accessToken = jsonObjectResultData.optString("accessCode");
                            // authInfo is empty because only the CTCC path supplies a gwAuth
                            // value.
                            reportToken(opr, accessToken, "", logType, startTime, timeout);
                        } else {
                            // For example, resultCode 0 with resultData that e.b rejects is
                            // reported as 2003 with code "0" and the SDK's resultMsg.
                            notifyResult(2003, opr, e.a(resultCode, resultMsg, data), 11, resultCode + "",
                                    resultMsg,
                                    SystemClock.uptimeMillis() - startTime, startTime, timeout);
                        }
                    } else {
                        notifyResult(2003, opr, e.a(resultCode, resultMsg, data), 11, resultCode + "",
                                resultMsg, SystemClock.uptimeMillis() - startTime, startTime, timeout);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    m.c("ExceptionShanYanTask",
                            "mCUCCAuth--Exception_e=" + ex.toString());
                    // This also catches malformed JSON in data or resultData. It is reported as
                    // 1014, but the code string passed is "2003".
                    notifyResult(1014, opr, e.a(1014, ex.getClass().getSimpleName(),
                            "mCUCCAuth--Exception_e=" + ex.toString()), 11, "2003", ex.getClass().getSimpleName(),
                            SystemClock.uptimeMillis() - startTime, startTime, timeout);
                }
            }
        });
    }

    /**
     * Builds a JSON object from the access code and session values, encrypts it, and prefixes it
     * into a token string that goes to notifyToken with 2000. Every exception is caught and
     * reported as 1014, so callers never see a failure from here.
     */
    private void reportToken(String opr, String accessToken, String authInfo, String logType, long startTime,
                             long timeout) {
        try {
            String appid = u.b(context, "appId", "");
            String accountFlag = u.b(context, "accountFlag", "");
            //加密
            JSONObject object = new JSONObject();
            object.put("ap", appid);
            object.put("tk", accessToken);
            // "au" is added only for logType 3 or 7. These are the only values authenticate passes
            // to startCtAuth, so every CTCC token carries it.
            if ("3".equals(logType) || "7".equals(logType)) {//电信
                object.put("au", authInfo);
            }
            object.put("dd", u.b(context, "DID", ""));
            object.put("ud", u.b(context, "uuid", ""));
            object.put("vs", "2.3.4.5");
            object.put("tp", "1");
            // "nlt" is added only for logType "2", the cuccSwitch == 1 path; logType "6" does not
            // get it.
            if ("2".equals(logType)) {
                object.put("nlt", "1");
            }
            String encryptKey = b_2.a(this.encryptKey);
            // A derived key shorter than 16 characters throws StringIndexOutOfBoundsException
            // here, which is caught below and reported as 1014.
            String aesKey = encryptKey.substring(0, 16);
            String aesIv = encryptKey.substring(16);
            // URL_SAFE, NO_WRAP and NO_PADDING keep '+', '/', '=' and line breaks out of the
            // payload, so it can be appended after the dash as one token string.
            String payload = Base64.encodeToString(
                    b_2.a(object.toString().getBytes("utf-8"), aesKey, aesIv),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            JSONObject object2 = new JSONObject();
            // Example: logType "4", appid "abc" and payload "XYZ" give "A4abc-XYZ" when
            // accountFlag passes e.b and equals "1", and "A4-XYZ" otherwise.
            object2.put("token", (e.b(accountFlag) && "1".equals(accountFlag)) ?
                    "A" + logType + appid + "-" + payload : "A" + logType + "-" + payload);
            // Both the wrapped JSON and the raw access code are passed on. costTime is measured
            // with uptimeMillis, so startTime must come from SystemClock.uptimeMillis and not from
            // wall-clock time.
            notifyToken(2000, opr, object2.toString(), accessToken, SystemClock.uptimeMillis() - startTime,
                    startTime, timeout);
        } catch (Exception ex) {
            ex.printStackTrace();
            m.c("ExceptionShanYanTask", "phoneNumVerify--Exception_e=" + ex.toString());
            notifyResult(1014, opr, e.a(1014, ex.getClass().getSimpleName(), "phoneNumVerify--Exception_e=" + ex.toString()
            ), 11, "1014", ex.getClass().getSimpleName(), SystemClock.uptimeMillis() - startTime, startTime,
                    timeout);
        }
    }

    /**
     * SDKManager.init takes the app key before the app id. Unlike the other paths, the timeout is
     * passed unscaled, so the default of 4 reaches getAuthoriseCode as 4.
     */
    private void startCuAuth(String opr, long startTime, long timeout, String logType) {
        String cuccAppid = u.b(context, "cuccAppid", "");
        String cuccAppkey = u.b(context, "cuccAppkey", "");
        SDKManager.init(this.context, cuccAppkey, cuccAppid);
        m.b("ProcessShanYanLogger", "start cu auth", cuccAppid);
        int getPhoneInfoTimeOut = u.b(context, "getPhoneInfoTimeOut", 4);
        OauthManager.getInstance(context).getAuthoriseCode(getPhoneInfoTimeOut, new CallBack<Object>() {
            @Override
            public void onSuccess(int code, String msg, int resultcode, Object data, String seq) {
                try {
                    m.a("ProcessShanYanLogger", "cu auth onsuccess", code, msg, resultcode, data,
                            seq);
                    if (code == 0) {
                        // If data is null, this throws NullPointerException, which the catch below
                        // reports as 1014 with code "2003".
                        JSONObject jsonObject = new JSONObject(data.toString());
                        String accessCode = jsonObject.optString("accessCode");
                        // Only a non-empty accessCode counts as success. reportToken runs
                        // synchronously, so notifyToken or notifyResult has already fired before
                        // clearCache is called.
                        if (!accessCode.isEmpty()) {
                            reportToken(opr, accessCode, "", logType, startTime, timeout);
                            ToolUtils.clearCache(context);
                        } else {
                            notifyResult(2003, opr, e.a(resultcode, msg, "_code=" + code + "_msg=" + msg +
                                    "_status=" + resultcode + "_response=" + data + "_seq=" +
                                    seq), 11, resultcode + "",
                                    msg, SystemClock.uptimeMillis() - startTime, startTime, timeout);
                        }
                    } else {
                        notifyResult(2003, opr, e.a(resultcode, msg, "_code=" + code + "_msg=" + msg +
                                        "_status=" + resultcode + "_response=" + data + "_seq=" +
                                        seq), 11, resultcode + "",
                                msg, SystemClock.uptimeMillis() - startTime, startTime, timeout);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();

                    m.c("ExceptionShanYanTask",
                            "mCUCCAuth--Exception_e=" + ex.toString());
                    notifyResult(1014, opr, e.a(1014, ex.getClass().getSimpleName(),
                            "mCUCCAuth--Exception_e=" + ex.toString()), 11, "2003", ex.getClass().getSimpleName(),
                            SystemClock.uptimeMillis() - startTime, startTime, timeout);
                }
            }

            @Override
            public void onFailed(int code, int resultcode, String msg, String seq) {
                // Failure details include code, msg, status and seq, and are reported as 2003 with
                // resultcode as the code string.
                notifyResult(2003, opr, e.a(resultcode, msg, "_code=" + code + "_msg=" + msg + "_status" +
                                "=" + resultcode + "_seq=" + seq), 11, resultcode + "",
                        msg, SystemClock.uptimeMillis() - startTime, startTime, timeout);
                m.a("ProcessShanYanLogger", "cu auth onfailed", code, msg, resultcode, seq);
            }
        });

    }

    private void startCtAuth(String opr, long startTime, long timeout, String logType) {
        int getPhoneInfoTimeOut = u.b(context, "getPhoneInfoTimeOut", 4);
        // overTime is always a multiple of 1000, so halving it is exact. The default of 4 gives
        // CtSetting(2000, 2000, 4000).
        int overTime = getPhoneInfoTimeOut * 1000;
        CtSetting ctSetting = new CtSetting(overTime / 2, overTime / 2,
                overTime);
        CtAuth.getInstance().requestPreLogin(ctSetting, new cn.com.chinatelecom.account.api.ResultListener() {
            @Override
            public void onResult(String data) {
                try {
                    // All three failure branches report 2003 with code "2003" and the raw data as
                    // the message. The detail carries the SDK result in the non-zero case and 2003
                    // when data is rejected by e.b.
                    if (e.b(data)) {
                        m.a("ProcessShanYanLogger", "ct auth", data);
                        JSONObject jsonObject = new JSONObject(data);
                        int result = jsonObject.optInt("result");
                        if (result == 0) {
                            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                            if (jsonObjectData != null) {
                                String accessToken = jsonObjectData.optString("accessCode");
                                String authInfo = jsonObjectData.optString("gwAuth");
                                // gwAuth travels as authInfo and becomes "au" in reportToken.
                                reportToken(opr, accessToken, authInfo, logType, startTime, timeout);
                            } else {
                                notifyResult(2003,
                                        opr, e.a(result, a_2.a(data),
                                                data), 11, "2003", data,
                                        SystemClock.uptimeMillis() - startTime, startTime, timeout);
                            }
                        } else {
                            notifyResult(2003,
                                    opr, e.a(result, a_2.a(data), data), 11,
                                    "2003", data,
                                    SystemClock.uptimeMillis() - startTime, startTime, timeout);
                        }
                    } else {
                        notifyResult(2003,
                                opr, e.a(2003, a_2.a(data), data), 11,
                                "2003", data,
                                SystemClock.uptimeMillis() - startTime, startTime, timeout);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    m.c("ExceptionShanYanTask",
                            "mCTCCAuth--Exception_e=" + ex.toString());
                    notifyResult(1014, opr, e.a(1014, ex.getClass().getSimpleName(),
                            "mCTCCAuth--Exception_e=" + ex.toString()), 11, "2003", ex.getClass().getSimpleName(),
                            SystemClock.uptimeMillis() - startTime, startTime, timeout);
                }
            }
        });
    }

    /**
     * This path uses the authnHelper given to init2 and passes no timeout of its own.
     */
    private void startCmAuth(String opr, long startTime, long timeout, String logType) {
        String cmAppid = u.b(context, "cmccAppid", "");
        String cmAppkey = u.b(context, "cmccAppkey", "");
        m.b("ProcessShanYanLogger", "start  cm preinfo", cmAppid);
        authnHelper.mobileAuth(cmAppid, cmAppkey, new GenTokenListener() {
            @Override
            public void onGetTokenComplete(int i, JSONObject jsonObject) {
                try {
                    if (jsonObject != null) {
                        m.a("ProcessShanYanLogger", "cm auth", jsonObject, i);
                        if (jsonObject.has("token")) {
                            String token = jsonObject.optString("token");
                            int resultCode = jsonObject.optInt("resultCode");
                            // Success needs both a non-empty token and resultCode 103000. For
                            // example, a non-empty token with resultCode 0 is still reported as
                            // 2003 with code "0".
                            if (token.isEmpty() || resultCode != 103000) {
                                notifyResult(2003, opr,
                                        e.a(2003, a_2.b(jsonObject), "getPhoneInfo()" +
                                                jsonObject.toString()),
                                        11, resultCode + "", a_2.a(jsonObject), SystemClock.uptimeMillis() - startTime
                                        , startTime, timeout);
                            } else {
                                reportToken(opr, token, "", logType, startTime, timeout);
                            }
                        } else {
                            // A response without a "token" key is reported with code "2003" rather
                            // than the SDK resultCode.
                            notifyResult(2003, opr,
                                    e.a(2003, a_2.b(jsonObject), "getPhoneInfo()" +
                                            jsonObject.toString()),
                                    11, "2003", a_2.a(jsonObject), SystemClock.uptimeMillis() - startTime
                                    , startTime, timeout);
                        }
                    } else {
                        // jsonObject is null in this branch, so the detail always ends in
                        // "getPhoneInfo()null" and uses 1023 as its code.
                        notifyResult(2003,
                                opr, e.a(1023, "SDK获取token失败", "getPhoneInfo()" + (jsonObject != null ?
                                        jsonObject.toString() : null)), 11, "2003", "SDK获取token失败",
                                SystemClock.uptimeMillis() - startTime, startTime, timeout);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    m.c("ExceptionShanYanTask",
                            "mCMCCAuth--Exception_e=" + ex.toString());
                    notifyResult(1014, opr, e.a(1014, ex.getClass().getSimpleName(),
                            "mCMCCAuth--Exception_e=" + ex.toString()), 11, "1014", ex.getClass().getSimpleName(),
                            SystemClock.uptimeMillis() - startTime, startTime, timeout);
                }
            }
        });
    }

    /**
     * This does nothing when no callback is set, so results are dropped. Across this class, stage
     * is always 11, and resultCode is 2003 for carrier failures, 1014 for exceptions and 1001 for
     * a closed channel.
     */
    public void notifyResult(int resultCode, String operator, String detail, int stage, String code, String msg,
                             long costTime, long startTime, long timeout) {
        if (callback != null) {
            callback.onAuthResult(resultCode, operator, detail, stage, code, msg, costTime, startTime, timeout);
        }
    }

    /**
     * Called only from reportToken, always with resultCode 2000.
     */
    public void notifyToken(int resultCode, String operator, String token, String rawToken, long costTime,
                            long startTime, long timeout) {
        if (callback != null) {
            callback.onTokenReady(resultCode, operator, token, rawToken, costTime, startTime, timeout);
        }
    }

    /**
     * Nothing is validated here. Every path reads context, and reportToken reads encryptKey, so
     * this must run before authenticate.
     */
    public void init2(Context context, GenAuthnHelper authnHelper, String encryptKey) {
        this.context = context;
        this.authnHelper = authnHelper;
        this.encryptKey = encryptKey;
    }

    /**
     * The notify methods read this field when each result arrives, so replacing it while a request
     * is pending sends that result to the new callback.
     */
    public void setCallback(AuthCallback cb) {
        this.callback = cb;
    }

    /**
     * prepareSession runs first, so onStart fires and a fresh uuid exists before any carrier
     * request starts. The start methods return once the request is launched, and results arrive
     * later through the listeners.
     */
    public void authenticate(String opr, long startTime, long timeout) {
        // UUID 会话
        prepareSession();
        // 分运营商触发本机号码校验
        try {
            m.b("ProcessShanYanLogger", "start--operatorType=" + opr);
            // A null opr makes this switch throw NullPointerException, which is reported below
            // as 1014. Any value other than CUCC or CTCC takes the CMCC path.
            switch (opr) {
                case "CUCC":
                    // Both switches are read up front, but woSwitch wins. cuccSwitch is consulted
                    // only when woSwitch is neither 1 nor 2; for example, woSwitch 0 with
                    // cuccSwitch 2 calls startCuAuth with "6".
                    int cuccSwitch = u.b(context, "cuccSwitch", 1);
                    int woSwitch = u.b(context, "woSwitch", 1);
                    if (woSwitch == 1) {
                        startWoAuth(opr, startTime, timeout, "4");
                        return;
                    } else if (woSwitch == 2) {
                        startWoAuth(opr, startTime, timeout, "8");
                        return;
                    } else {
                        if (cuccSwitch == 1) {
                            startCuAuth(opr, startTime, timeout, "2");
                            return;
                        } else if (cuccSwitch == 2) {
                            startCuAuth(opr, startTime, timeout, "6");
                            return;
                        } else {
                            // A closed channel is reported as 1001 with code "1020" and message
                            // "check_error", and no SDK call is made.
                            notifyResult(1001, opr,
                                    e.a(1001, "联通运营商通道未开启", "联通运营商通道未开启"), 11, "1020",
                                    "check_error",
                                    SystemClock.uptimeMillis() - startTime, startTime,
                                    timeout);
                        }
                        // Every other branch of this case returns, so this break is what stops the
                        // CUCC case from falling through into CTCC.
                        break;
                    }
                case "CTCC":
                    int ctccSwitch = u.b(context, "ctccSwitch", 1);
                    if (ctccSwitch == 1) {
                        startCtAuth(opr, startTime, timeout, "3");
                        return;
                    } else if (ctccSwitch == 2) {
                        startCtAuth(opr, startTime, timeout, "7");
                        return;
                    } else {
                        notifyResult(1001, opr,
                                e.a(1001, "电信运营商通道未开启",
                                        "电信运营商通道未开启"), 11, "1020", "check_error",
                                SystemClock.uptimeMillis() - startTime,
                                startTime, timeout);
                    }
                    break;
                default:
                    // This branch covers "CMCC" and any other non-null operator code.
                    int cmccSwitch = u.b(context, "cmccSwitch", 1);
                    if (cmccSwitch == 1) {
                        startCmAuth(opr, startTime, timeout, "1");
                        return;
                    } else if (cmccSwitch == 2) {
                        startCmAuth(opr, startTime, timeout, "5");
                        return;
                    } else {
                        notifyResult(1001, opr,
                                e.a(1001, "移动运营商通道未开启",
                                        "移动运营商通道未开启"), 11, "1020", "check_error",
                                SystemClock.uptimeMillis() - startTime,
                                startTime, timeout);
                    }
                    break;
            }
        } catch (Exception ex) {
            // This catches only what is thrown while a request is being started, such as a null
            // opr or a null authnHelper. Failures inside the asynchronous listeners are handled
            // there.
            ex.printStackTrace();
            notifyResult(1014, opr, e.a(1014, ex.getClass().getSimpleName(),
                    "authenticate--Exception_e=" + ex.toString()), 11, "1014", ex.getClass().getSimpleName(),
                    SystemClock.uptimeMillis() - startTime, startTime, timeout);
        }
    }

    /**
     * The uuid is the millisecond timestamp joined with the string from d_2.a, saved under the key
     * "uuid" that reportToken reads into "ud". Calling this again before a pending response
     * arrives means that response carries the newer uuid.
     */
    public void prepareSession() {
        // 生成并保存 UUID
        String uuid = System.currentTimeMillis() + d_2.a();
        u.a(context, "uuid", uuid);
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * onStart fires once per authenticate call. Each path in this class then ends in onAuthResult
     * for a failure or onTokenReady for a success, both carrying startTime, timeout and a costTime
     * measured with uptimeMillis.
     */
    public interface AuthCallback {
        void onStart();

        void onAuthResult(int resultCode, String operator, String detail, int stage, String code, String msg,
                          long costTime, long startTime, long timeout);

        void onTokenReady(int resultCode, String operator, String token, String rawToken, long costTime, long startTime,
                          long timeout);
    }
}
