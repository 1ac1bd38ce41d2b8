/*
 * Sends event reports tagged with one session id, but only during the app's first recorded open.
 * The constructor runs on the first instance() call: it creates the session id, reads the
 * first-open flag and then marks the app as opened. Later launches therefore construct with
 * firstOpen false, and both methods send nothing. eventOncePerSession is limited to one send per
 * process through onEvent.
 */
package com.weldatra.paysdk.advert;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.net.record.EventReportRequest;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.PreferenceUtil;
import com.weldatra.paysdk.utils.SessionIdProvider;

public class SessionRecordUtil {
    private static SessionRecordUtil sInstance = null;

    public static SessionRecordUtil instance() {
        if(sInstance == null)
            sInstance = new SessionRecordUtil();
        return sInstance;
    }

    private static String tag = "SdkRecordUtil";

    public String eventStart = "1";
    public String eventPurchase = "3";
    public String eventProgress = "4";
    public String eventCheckpoint = "5";
    public String eventAchievement = "6";
    public String eventMilestone = "7";
    public String eventOncePerSession = "8";

    private Boolean firstOpen = false;
    private String sessionId = "";

    private SessionRecordUtil() {
        sessionId = SessionIdProvider.createId();
        firstOpen = PreferenceUtil.getInstance().isFirstOpen(MCApiFactory.getMCApi().getContext());
        // isFirstOpen must be read before markOpened; in the other order firstOpen would be false
        // even on the real first launch.
        PreferenceUtil.getInstance().markOpened(MCApiFactory.getMCApi().getContext());
    }

    /**
     * Guards eventOncePerSession and stays true for the life of this singleton once set.
     */
    private boolean onceSent = false;

    public void onEvent(String eventId) {
        if (!firstOpen) {
            Logger.debug(tag, "not first open app");
            return;
        }
        // Every other id is sent on each call.
        if (eventOncePerSession.equals(eventId)) {
            if (onceSent) return;
            onceSent = true;
        }
        reportEvent(eventId, "");
    }

    /**
     * Public and skips the once-per-session check, so a direct call with eventOncePerSession sends
     * again even after onEvent already has.
     */
    public void reportEvent(String eventId, String param) {
        if (firstOpen) {
            EventReportRequest request = new EventReportRequest(null);
            request.eventId = eventId;
            request.sessionId = sessionId;
            request.param = param;
            request.send();
        }
    }
}
