/*
 * Checks SessionRecordUtil's event uploads on a fresh instance per test, reading them from a
 * TestServer whose only setting is server_url. setUp's order matters: MCApi.init loads its config
 * first, start then sets server_url, and clearing the singleton makes instance() build a new one.
 */
package com.weldatra.paysdk.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SessionRecordUtilTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        MCApiFactory.getMCApi().init(RuntimeEnvironment.getApplication());
        server = TestServer.start("");
        TestServer.clearSingleton(SessionRecordUtil.class, "sInstance");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstOpenSendsEventsWithSessionIdAndEventEightOnce() throws Exception {
        SessionRecordUtil util = SessionRecordUtil.instance();
        util.onEvent(util.eventStart);
        util.onEvent(util.eventOncePerSession);
        // The second call must send nothing: the request after "8" is expected to be the purchase,
        // "3".
        util.onEvent(util.eventOncePerSession);
        util.onEvent(util.eventPurchase);

        Map<String, String> start = server.next();
        assertEquals("/record/event", start.get("path"));
        assertEquals("1", start.get("eventId"));
        assertFalse(start.get("sessionId").isEmpty());
        assertEquals("8", server.next().get("eventId"));
        Map<String, String> purchase = server.next();
        assertEquals("3", purchase.get("eventId"));
        assertEquals(start.get("sessionId"), purchase.get("sessionId"));
    }

    @Test
    public void laterOpensSendNothing() throws Exception {
        // This first instance is expected to mark the install as opened, so the rebuilt instance
        // below sees a later open.
        SessionRecordUtil.instance();
        TestServer.clearSingleton(SessionRecordUtil.class, "sInstance");
        SessionRecordUtil.instance().onEvent("1");
        SessionRecordUtil.instance().reportEvent("4", "level-2");
        ThirdRecordUtil.instance().uploadData("marker", "", "1", "", "", "");

        // Requests arrive in posting order, so the upload arriving first proves that neither event
        // was sent.
        assertEquals("/record/upload", server.next().get("path"));
    }
}
