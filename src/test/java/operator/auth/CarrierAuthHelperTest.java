/*
 * Robolectric tests of CarrierAuthHelper.authenticate for the CMCC, CTCC and CUCC routes, run
 * against carrier stubs such as GenAuthnHelper and CtAuth that answer before returning, so every
 * callback has fired by the time authenticate returns. setUp stores app and carrier credentials in
 * the u.FILE preferences, calls init2 with the CMCC engine and a key, and records failures and
 * tokens in two lists. Success tests hand the single token to payload(), which decrypts it with
 * AES parameters derived from the key and checks the fields all routes share, leaving each test to
 * check its prefix and route-specific fields. The last test turns channels off or blanks
 * credentials and traces the failure codes.
 */
package operator.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.chuanglan.shanyan_sdk.utils.u;
import com.cmic.gen.sdk.auth.GenAuthnHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CarrierAuthHelperTest {
    /**
     * Key handed to init2; payload() derives the AES key and IV from its MD5 hex to decrypt
     * tokens.
     */
    private static final String ENCRYPT_KEY = "game-secret";
    /**
     * Each failure is kept as "resultCode code"; tokens keeps each success as "token rawToken",
     * which payload() splits on the one space, so neither part may contain a space.
     */
    private final List<String> results = new ArrayList<>();
    private final List<String> tokens = new ArrayList<>();
    private SharedPreferences settings;
    private CarrierAuthHelper helper;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences(u.FILE, Context.MODE_PRIVATE);
        // Credentials and flags the helper reads from the u.FILE preferences; appId and DID come
        // back inside the token payload as ap and dd.
        settings.edit().putString("appId", "app9").putString("accountFlag", "1").putString("DID", "device-1")
                .putString("cmccAppid", "cm-id").putString("cmccAppkey", "cm-key")
                .putString("woClientId", "wo-id").putString("woClientSecret", "wo-secret")
                .putString("cuccAppid", "cu-id").putString("cuccAppkey", "cu-key").commit();
        helper = CarrierAuthHelper.getInstance();
        // setUp re-runs init2 and setCallback every time, so the null engine, key and callback
        // left by the failure test do not reach later tests.
        helper.init2(app, GenAuthnHelper.getInstance(app), ENCRYPT_KEY);
        helper.setCallback(new CarrierAuthHelper.AuthCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onAuthResult(int resultCode, String operator, String detail, int stage, String code,
                                     String msg, long costTime, long startTime, long timeout) {
                results.add(resultCode + " " + code);
            }

            @Override
            public void onTokenReady(int resultCode, String operator, String token, String rawToken, long costTime,
                                     long startTime, long timeout) {
                tokens.add(token + " " + rawToken);
            }
        });
    }

    /** Checks the one token that authenticate gave and returns its decrypted payload. */
    private JSONObject payload(String prefix) throws Exception {
        // A successful run must report no failure and exactly one token.
        assertEquals(0, results.size());
        assertEquals(1, tokens.size());
        String[] tokenAndRaw = tokens.get(0).split(" ");
        String token = new JSONObject(tokenAndRaw[0]).getString("token");
        assertTrue(token, token.startsWith(prefix + "-"));
        // %032x keeps the leading zeros that BigInteger drops: a digest whose first byte is 0x0a
        // still starts with "0a", so there are always 32 hex digits, 16 for the key and 16 for the
        // IV.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8))));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Hex digits are ASCII, so key and IV are 16 bytes each, which makes this AES-128 in CBC
        // mode.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(md5.substring(16).getBytes(StandardCharsets.UTF_8)));
        // The token is the prefix, a dash, then the ciphertext in URL-safe Base64.
        byte[] encrypted = Base64.getUrlDecoder().decode(token.substring(prefix.length() + 1));
        JSONObject payload = new JSONObject(new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8));
        assertEquals("app9", payload.getString("ap"));
        // tk must equal the raw token the callback gave, so the carrier's own token is what is
        // sealed in the payload.
        assertEquals(tokenAndRaw[1], payload.getString("tk"));
        assertFalse(payload.getString("tk").isEmpty());
        assertEquals("device-1", payload.getString("dd"));
        // The helper is expected to have stored a uuid in the same preferences; if none is stored
        // the expected value is null and the check fails.
        assertEquals(settings.getString("uuid", null), payload.getString("ud"));
        assertEquals("2.3.4.5", payload.getString("vs"));
        assertEquals("1", payload.getString("tp"));
        return payload;
    }

    @Test
    public void cmccTokenCarriesAppIdAndPayload() throws Exception {
        helper.authenticate("CMCC", 0, 4000);
        JSONObject payload = payload("A1app9");
        // CMCC payloads carry neither the gateway auth au nor the log-type mark nlt.
        assertFalse(payload.has("au"));
        assertFalse(payload.has("nlt"));
    }

    @Test
    public void ctccTokenCarriesGatewayAuth() throws Exception {
        // With accountFlag 0 the expected CTCC prefix is plain A3 with no app id after it, and au
        // is expected to come from the gwAuth the CtAuth stub returns.
        settings.edit().putString("accountFlag", "0").commit();
        helper.authenticate("CTCC", 0, 4000);
        assertFalse(payload("A3").getString("au").isEmpty());
    }

    @Test
    public void cuccWoChannelComesFirst() throws Exception {
        // woSwitch is unset here, so the Wo channel is taken and the prefix is A4app9.
        helper.authenticate("CUCC", 0, 4000);
        assertFalse(payload("A4app9").has("nlt"));
    }

    @Test
    public void cuccCuChannelMarksLogType() throws Exception {
        // Turning woSwitch off sends CUCC through the CU channel: prefix A2app9 and nlt "1".
        settings.edit().putInt("woSwitch", 0).commit();
        helper.authenticate("CUCC", 0, 4000);
        assertEquals("1", payload("A2app9").getString("nlt"));
    }

    @Test
    public void failuresAreReportedWithTheirCodes() {
        settings.edit().putInt("woSwitch", 0).putInt("cuccSwitch", 0).putInt("cmccSwitch", 0).commit();
        helper.authenticate("CUCC", 0, 4000);
        helper.authenticate("CMCC", 0, 4000);
        settings.edit().putInt("woSwitch", 1).putString("woClientId", "").commit();
        helper.authenticate("CUCC", 0, 4000);
        settings.edit().putInt("woSwitch", 0).putInt("cuccSwitch", 1).putString("cuccAppid", "").commit();
        helper.authenticate("CUCC", 0, 4000);
        helper.init2(RuntimeEnvironment.getApplication(), null, null);
        helper.authenticate("CTCC", 0, 4000);
        helper.setCallback(null);
        helper.authenticate("CTCC", 0, 4000);

        // Six calls give five entries, in order: the CUCC and CMCC calls with every switch off
        // each give 1001 1020; Wo on with an empty client id gives 2003 1; CU on with an empty app
        // id gives 2003 302001; CTCC after init2 with null engine and key gives 1014 1014; with
        // the callback null the last call reports nothing and must not throw.
        assertEquals(List.of("1001 1020", "1001 1020", "2003 1", "2003 302001", "1014 1014"), results);
        assertTrue(tokens.isEmpty());
    }
}
