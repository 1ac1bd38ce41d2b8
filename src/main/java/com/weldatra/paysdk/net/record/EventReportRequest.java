/*
 * The caller fills the public fields, then send hands them to RecordPoster as form fields; null
 * fields go out empty, and a null handler gets no reply.
 */
package com.weldatra.paysdk.net.record;

import android.os.Handler;

/**
 * One session event, sent to the SDK server's /record/event.
 */
public class EventReportRequest {
    public String eventId;
    public String sessionId;
    public String param;
    private final Handler handler;

    public EventReportRequest(Handler handler) {
        this.handler = handler;
    }

    public void send() {
        RecordPoster.post("/record/event", handler, "eventId", eventId, "sessionId", sessionId,
                "param", param);
    }
}
