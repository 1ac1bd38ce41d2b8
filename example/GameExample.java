/*
 * Runs the SDK the way a game would, as one Robolectric test, and only prints what happens without
 * asserting anything. It fakes the phone's identifiers, starts MCApi and the four channel
 * managers, and reports a registration, a purchase and three session events. It then seeds the
 * carrier settings, asks CarrierAuthHelper to authenticate with three operators, and has
 * PrivacyTextBuilder fill a TextView with the agreement line. MCApi.init comes first because it
 * loads SdkConfig and keeps the context, and each channel is initialized before it reports
 * anything. At the end it pumps the main looper and prints the channels' log lines.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.utils.u;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.advert.GdtManager;
import com.weldatra.paysdk.advert.JuLiangManager;
import com.weldatra.paysdk.advert.QuaiShouManager;
import com.weldatra.paysdk.advert.SessionRecordUtil;
import com.weldatra.paysdk.advert.ThirdRecordUtil;
import com.weldatra.paysdk.advert.UmengManager;
import com.weldatra.paysdk.config.login.LoginState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import operator.auth.CarrierAuthHelper;
import operator.auth.PrivacyTextBuilder;
import operator.auth.PrivacyUiConfig;

/**
 * The game's part, under Robolectric: it starts the SDK, reports a registration and a purchase
 * through every ad channel, asks each carrier for a one-tap login and shows the agreement line.
 * Start stubs/RecordServer.java first: it prints the records and events that arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws Exception {
        // setup() drives the activity through create, start and resume, so it is already resumed
        // when it is handed to the SDK.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = activity.getApplication();
        // The phone: an IMEI the game may read, and an Android ID.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is granted before the id is set, since reading the device id on Android
        // requires READ_PHONE_STATE; the id is set on Robolectric's shadow TelephonyManager.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        // Must run before any other SDK call: it keeps the activity as the SDK context and reloads
        // SdkConfig from the app's assets.
        MCApiFactory.getMCApi().init(activity);
        LoginState.getInstance().deviceInfoAllowed = true; // the player accepted the privacy terms
        // preInit takes the Application and runs before init, which takes the activity.
        UmengManager.instance().preInit(app);
        UmengManager.instance().init(activity);
        GdtManager.instance().init(app);
        JuLiangManager.instance().init(app);
        QuaiShouManager.instance().init(app);
        ThirdRecordUtil.instance().CallFromReflect(activity);
        // The oaid field is read straight after CallFromReflect on this thread, so it prints
        // whatever the field holds at that moment, which can be null.
        System.out.println("OAID: " + ThirdRecordUtil.instance().oaid);
        // Each channel with a resume hook gets it after its init, as a game's onResume would call
        // it; openPrivacy follows GdtManager's resume, the order AdvertManagersTest expects in its
        // log.
        GdtManager.instance().onResume(activity);
        GdtManager.instance().openPrivacy();
        JuLiangManager.instance().onResume(activity);
        QuaiShouManager.instance().onResume(activity);

        // Every channel gets the registration; QuaiShouManager takes no player id, and
        // UmengManager gets a sign-in with a provider name instead.
        GdtManager.instance().onRegister("player-1", true);
        JuLiangManager.instance().onRegister("player-1", true);
        QuaiShouManager.instance().onRegister(true);
        UmengManager.instance().onSignIn("player-1", "phone", true);
        // Set on the shared ThirdRecordUtil instance before any purchase below is reported.
        ThirdRecordUtil.instance().orderNo = "order-1001";
        // The same pack goes to every channel; QuaiShouManager takes the amount as a double, so it
        // gets 6.0 where the others get the int 600.
        GdtManager.instance().onPurchase("gem pack", "wxpay", 600, true);
        JuLiangManager.instance().onPurchase("gem pack", "wxpay", 600, true);
        QuaiShouManager.instance().onPurchase(6.0, "wxpay", true);
        UmengManager.instance().onPurchase("gem pack", "wxpay", 600, true);
        // eventOncePerSession goes out at most once per session, as SessionRecordUtilTest expects;
        // reportEvent also carries a parameter string.
        SessionRecordUtil.instance().onEvent(SessionRecordUtil.instance().eventStart);
        SessionRecordUtil.instance().onEvent(SessionRecordUtil.instance().eventOncePerSession);
        SessionRecordUtil.instance().reportEvent(SessionRecordUtil.instance().eventProgress, "level-2");
        // JuLiangManager and QuaiShouManager get a pause to match their resume; GdtManager is
        // given none here.
        JuLiangManager.instance().onPause(activity);
        QuaiShouManager.instance().onPause(activity);

        // commit() writes synchronously, so these values are stored before the helper is
        // initialized below.
        app.getSharedPreferences(u.FILE, Context.MODE_PRIVATE).edit()
                .putString("appId", "example-app").putString("accountFlag", "1").putString("DID", "device-1")
                .putString("cmccAppid", "300000000001").putString("cmccAppkey", "cm-key")
                .putString("woClientId", "wo-client").putString("woClientSecret", "wo-secret").commit();
        CarrierAuthHelper helper = CarrierAuthHelper.getInstance();
        helper.init2(app, GenAuthnHelper.getInstance(app), "example-encrypt-key");
        // The callback is set before any authenticate call so every operator's outcome has a
        // receiver; the example prints onAuthResult as a failure and onTokenReady as a token.
        helper.setCallback(new CarrierAuthHelper.AuthCallback() {
            @Override
            public void onStart() {
                System.out.println("login started");
            }

            @Override
            public void onAuthResult(int resultCode, String operator, String detail, int stage, String code, String msg,
                                     long costTime, long startTime, long timeout) {
                System.out.println(operator + " failed: " + resultCode + " " + code + " " + detail);
            }

            @Override
            public void onTokenReady(int resultCode, String operator, String token, String rawToken, long costTime,
                                     long startTime, long timeout) {
                System.out.println(operator + " token: " + token);
            }
        });
        for (String operator : new String[]{"CMCC", "CUCC", "CTCC"}) {
            // One attempt per operator name, each with the current time as its start and 4000 as
            // its timeout.
            helper.authenticate(operator, System.currentTimeMillis(), 4000);
        }

        // The TextView sits in a FrameLayout inside a RelativeLayout set as the content view, so
        // it is attached before PrivacyTextBuilder runs; the FrameLayout is passed to the builder
        // as well.
        RelativeLayout screen = new RelativeLayout(activity);
        FrameLayout line = new FrameLayout(activity);
        TextView text = new TextView(activity);
        line.addView(text);
        screen.addView(line);
        activity.setContentView(screen);
        PrivacyUiConfig config = new PrivacyUiConfig();
        // The two names set here repeat the third and fourth strings passed to setupPrivacyText.
        config.setPrivacyName1("用户协议");
        config.setPrivacyName2("隐私政策");
        PrivacyTextBuilder.setupPrivacyText(config, activity, text, "中国移动认证服务条款", "用户协议", "隐私政策", null,
                "https://example.com/cmcc-terms", "https://example.com/terms",
                "https://example.com/privacy", null, 0xff1e88e5, 0xff616161, line, -1, 20, -1, "CMCC");
        // The cast needs the builder to have set spanned text; plain text would throw
        // ClassCastException here.
        Spanned shown = (Spanned) text.getText();
        System.out.println("agreement line: " + shown);
        // Searches the whole line for ClickableSpans and prints the text each one covers, one line
        // per link.
        for (ClickableSpan link : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
            System.out.println("  link: " + shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)));
        }

        // The records go out on the SDK's own thread, and Umeng works through the main looper.
        for (int i = 0; i < 20; i++) {
            // Up to 20 rounds of idling plus a 100 ms sleep, about two seconds in all, giving the
            // background sender time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // matches needs the whole tag to equal one of the alternatives, so only these five
            // tags are printed.
            if (item.tag.matches("GDTAction|AppLog|Kuaishou|MobclickAgent|RecordPoster")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
