/*
 * A plain set of public string fields that send passes by name, in a fixed order, to RecordPoster.
 * Unset fields go out as empty values, and the handler, which may be null, receives the server's
 * status and body.
 */
package com.weldatra.paysdk.net.record;

import android.os.Handler;

/**
 * One attribution record, sent to the SDK server's /record/upload.
 */
public class RecordUploadRequest {
    public String deviceNo;
    public String oaid;
    public String androidId;
    public String actionSetId;
    public String type;
    public String price;
    public String orderNo;
    public String payName;
    public String isPay;
    public String adType;

    public void send(Handler handler) {
        RecordPoster.post("/record/upload", handler, "deviceNo", deviceNo, "oaid", oaid,
                "androidId", androidId, "actionSetId", actionSetId, "type", type, "price", price,
                "orderNo", orderNo, "payName", payName, "isPay", isPay, "adType", adType);
    }
}
