/*
 * Checks each channel manager against a local TestServer. Every test starts the server with its
 * own settings, drives one manager, and then reads the uploaded records and the channel's
 * ShadowLog lines. The record checks rely on RecordPoster sending one request at a time, so
 * successive next calls return records in the order they were posted. Umeng is checked through the
 * main looper and its database instead of the server.
 */
package com.weldatra.paysdk.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdvertManagersTest {
    private Application app;
    private Activity activity;
    private TestServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // MCApi.init runs before each test starts its server, because init reloads SdkConfig and
        // would wipe the server's settings if it ran later.
        MCApiFactory.getMCApi().init(activity);
    }

    @After
    public void tearDown() {
        // server is set by each test rather than by setUp, so every test must start one.
        server.stop();
    }

    private void assertRecord(String adType, String id, String type, String price, String payName, String isPay)
            throws InterruptedException {
        // The parameters follow the order of uploadData's arguments in the first test: adType, id,
        // type, price, payName, isPay.
        Map<String, String> record = server.next();
        assertEquals("/record/upload", record.get("path"));
        assertEquals(adType, record.get("adType"));
        assertEquals(id, record.get("actionSetId"));
        assertEquals(type, record.get("type"));
        assertEquals(price, record.get("price"));
        assertEquals(payName, record.get("payName"));
        assertEquals(isPay, record.get("isPay"));
    }

    private String log(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Every message is followed by a newline, so a check such as "action
            // START_APP\nprivacy true" matches two consecutive lines; a tag with no lines gives
            // "".
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void unsetConfigKeepsEveryChannelSilent() throws Exception {
        // Settings are only partial: the GDT id without its secret key and the Kuaishou id without
        // its name or channel, while JuLiang and Umeng get nothing.
        server = TestServer.start("gdt_user_action_set_id=only-the-id\nkuaishou_app_id=only-the-id");
        GdtManager.instance().init(app);
        JuLiangManager.instance().init(app);
        QuaiShouManager.instance().init(app);
        UmengManager.instance().preInit(app);
        UmengManager.instance().init(activity);
        GdtManager.instance().onRegister("u1", true);
        GdtManager.instance().onPurchase("gem", "wx", 600, true);
        JuLiangManager.instance().onRegister("u1", true);
        JuLiangManager.instance().onPurchase("gem", "wx", 600, true);
        QuaiShouManager.instance().onRegister(true);
        QuaiShouManager.instance().onPurchase(6.0, "wx", true);
        UmengManager.instance().onSignIn("u1", "phone", true);
        UmengManager.instance().onPurchase("gem", "wx", 600, true);
        // The marker is posted after every channel call; since records go out in order, receiving
        // it first shows that no channel posted a record.
        ThirdRecordUtil.instance().uploadData("marker", "", "1", "", "", "");

        assertRecord("marker", "", "1", "", "", "");
        // Idling lets any queued Umeng work on the main looper run before its two tags are checked
        // to be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", log("UMConfigure") + log("MobclickAgent"));
    }

    @Test
    public void gdtReportsRegistrationAndSuccessfulPurchase() throws Exception {
        server = TestServer.start("gdt_user_action_set_id=1110\ngdt_secret_key=key");
        GdtManager.instance().init(app);
        GdtManager.instance().onResume(activity);
        GdtManager.instance().openPrivacy();
        GdtManager.instance().onRegister("u1", true);
        // The unpaid purchase comes first, yet the next record after registration must be the 600
        // one, so an unpaid purchase is expected to produce no record.
        GdtManager.instance().onPurchase("gem", "wx", 100, false);
        GdtManager.instance().onPurchase("gem", "wx", 600, true);

        assertTrue(log("GDTAction").contains("action START_APP\nprivacy true"));
        // Type "1" marks the registration and "2" the purchase with isPay "1"; the registration
        // leaves price and pay name empty.
        assertRecord("广点通", "1110", "1", "", "", "");
        assertRecord("广点通", "1110", "2", "600", "wx", "1");
    }

    @Test
    public void juLiangReportsRegistrationAndSuccessfulPurchase() throws Exception {
        server = TestServer.start("juliang_id=2220");
        JuLiangManager.instance().init(app);
        JuLiangManager.instance().onRegister("u1", true);
        JuLiangManager.instance().onPurchase("gem", "ali", 100, false);
        JuLiangManager.instance().onPurchase("gem", "ali", 600, true);

        assertTrue(log("AppLog").contains("purchase gift gem 001 1 ali ¥ true 600"));
        assertRecord("巨量", "2220", "1", "", "", "");
        assertRecord("巨量", "2220", "2", "600", "ali", "1");
    }

    @Test
    public void kuaishouReportsWithJoinedChannelAndDoublePrice() throws Exception {
        server = TestServer.start("kuaishou_app_id=3330\nkuaishou_app_name=game\nchannel_prefix=abc\nchannel_suffix=01");
        QuaiShouManager.instance().init(app);
        QuaiShouManager.instance().onRegister(true);
        QuaiShouManager.instance().onPurchase(1.0, "wx", false);
        QuaiShouManager.instance().onPurchase(6.0, "wx", true);

        // Prefix and suffix are expected to be joined by "||" in the channel value.
        assertTrue(log("Kuaishou").contains("channel=abc||01"));
        assertRecord("快手", "3330", "1", "", "", "");
        // The 6.0 purchase comes back as "6.0", the text form of a double.
        assertRecord("快手", "3330", "2", "6.0", "wx", "1");
    }

    /** Umeng works on its own threads and the main looper: lets them run until done holds. */
    private boolean umengShows(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds of 100 ms, about ten seconds; an SQLiteException counts as not done
        // yet, since the database or its table may not exist when polled.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (done.call()) {
                    return true;
                }
            } catch (SQLiteException notYetWritten) {
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void umengGetsSignInWithProviderAndIdInPlaceAndPurchase() throws Exception {
        server = TestServer.start("umeng_app_key=5f0000000000000000000001");
        // The controller is kept, not only its activity, so the test can pause the activity after
        // the calls.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        UmengManager.instance().preInit(app);
        UmengManager.instance().init(game.get());
        UmengManager.instance().onSignIn("acc42", "wechat", true);
        UmengManager.instance().onPurchase("gem", "wx", 600, true);
        game.pause();

        // Expects provider and puid in that order within one JSON fragment of the MobclickAgent
        // log.
        assertTrue(umengShows(() -> log("MobclickAgent").contains("\"provider\":\"wechat\",\"puid\":\"acc42\"")));
        // Umeng keeps each event in its own database once the game's activity pauses.
        assertTrue(umengShows(() -> {
            // Flags 0 opens the database read-write; the database and cursor are closed on each
            // poll, and exactly one game_price row is expected after the single onPurchase.
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ua.db").getPath(), null, 0);
                 Cursor events = db.rawQuery("select __e from __et where __e = ?", new String[]{"game_price"})) {
                return events.getCount() == 1;
            }
        }));
    }
}
