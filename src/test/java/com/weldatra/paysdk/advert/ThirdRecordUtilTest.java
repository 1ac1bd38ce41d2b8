/*
 * Robolectric tests of ThirdRecordUtil: which form fields uploadData posts to a local TestServer,
 * how loadPemFromAssetFile reads a PEM asset, and whether CallFromReflect gets an OAID through the
 * device-id library stub. setUp gives every test a fresh server and a fresh ThirdRecordUtil, turns
 * device info off, and seeds an Android id and an IMEI for the upload test to look for once ids
 * are allowed. Requests are checked after the calls, in the order they were sent, through
 * server.next(), and tearDown stops the server.
 */
package com.weldatra.paysdk.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestServer;
import com.weldatra.paysdk.config.login.LoginState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThirdRecordUtilTest {
    private static final String CERT = "com.weldatra.paysdk.cert.pem";
    private Application app;
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MCApiFactory.getMCApi().init(app);
        server = TestServer.start("");
        // Drops the instance held in ThirdRecordUtil's static recordUtil field, so oaid and
        // orderNo set by one test do not reach the next.
        TestServer.clearSingleton(ThirdRecordUtil.class, "recordUtil");
        // Device ids start disallowed; the upload test allows them only before its second record.
        LoginState.getInstance().deviceInfoAllowed = false;
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadDataSendsDeviceIdsOnlyWhenAllowedAndOrderNoOnce() throws Exception {
        ThirdRecordUtil util = ThirdRecordUtil.instance();
        util.oaid = "oaid-1";
        util.orderNo = "order-1";
        // First record: the flag is false and READ_PHONE_STATE is not granted, so both id fields
        // are expected empty while oaid and every order field are sent.
        util.uploadData("广点通", "1110", "2", "600", "wx", "1");
        // Permission and flag are both switched on before the second record, so the test shows
        // that ids go out when both hold, not which one alone is needed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginState.getInstance().deviceInfoAllowed = true;
        util.uploadData("广点通", "1110", "1", "", "", "");

        // Requests are read back in the order uploadData sent them.
        Map<String, String> first = server.next();
        assertEquals("", first.get("deviceNo"));
        assertEquals("", first.get("androidId"));
        assertEquals("oaid-1", first.get("oaid"));
        assertEquals("order-1", first.get("orderNo"));
        assertEquals("1110", first.get("actionSetId"));
        assertEquals("2", first.get("type"));
        assertEquals("600", first.get("price"));
        assertEquals("wx", first.get("payName"));
        assertEquals("1", first.get("isPay"));
        assertEquals("广点通", first.get("adType"));
        Map<String, String> second = server.next();
        assertEquals("imei-1", second.get("deviceNo"));
        assertEquals("android-7", second.get("androidId"));
        // orderNo was set once on util, yet the second record carries it empty, so uploadData is
        // expected to clear it after the first send.
        assertEquals("", second.get("orderNo"));
    }

    @Test
    public void loadPemReadsAssetLinesOrNothing() {
        // The expected text ends every line with a newline, the last included, and a missing asset
        // gives empty text rather than an exception.
        assertEquals("-----BEGIN CERTIFICATE-----\n"
                        + "dGVzdCBjZXJ0aWZpY2F0ZSBmb3IgdGhlIGRldmljZS1pZCBzdGFuZC1pbg==\n"
                        + "-----END CERTIFICATE-----\n",
                ThirdRecordUtil.loadPemFromAssetFile(app, CERT));
        assertEquals("", ThirdRecordUtil.loadPemFromAssetFile(app, "missing.cert.pem"));
    }

    @Test
    public void callFromReflectKeepsTheDeviceOaidForTheNextRecord() throws Exception {
        ThirdRecordUtil util = ThirdRecordUtil.instance();
        // With the real context the cert asset is found and the device-id stub calls back at once,
        // so oaid is set before the upload and equals the stub's one OAID for the process.
        util.CallFromReflect(app);
        util.uploadData("快手", "3330", "1", "", "", "");

        assertFalse(util.oaid.isEmpty());
        assertEquals(util.oaid, server.next().get("oaid"));
    }

    @Test
    public void callFromReflectWithoutCertLeavesOaidEmpty() {
        // Only the package name differs, so the expected empty OAID rests on the cert asset being
        // picked by package name; with no cert the stub's InitSdk returns without calling the
        // listener.
        Context noCertApp = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.nocert";
            }
        };
        ThirdRecordUtil.instance().CallFromReflect(noCertApp);

        assertEquals("", ThirdRecordUtil.instance().oaid);
    }
}
