/*
 * Builds a URL-encoded form on the caller's thread and queues the POST on one shared single-thread
 * executor, so requests reach the server in the order post was called. The response code and body
 * go back through the optional Handler. Errors, including an empty server_url, end only in a log
 * line.
 */
package com.weldatra.paysdk.net.record;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form fields to the SDK server, one request after another on a background thread.
 */
class RecordPoster {
    private static final String TAG = "RecordPoster";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * fields alternates names and values; a null value goes as "". When a handler is given, the
     * response body reaches it as a Message's obj. Failures are only logged.
     */
    static void post(String path, Handler handler, String... fields) {
        StringBuilder form = new StringBuilder();
        // fields must hold an even count: an odd count throws ArrayIndexOutOfBoundsException here,
        // on the caller's thread, before anything is queued. Names are appended unencoded.
        // Example: ("eventId", "1", "param", "a b", "sessionId", null) gives
        // eventId=1&param=a+b&sessionId=.
        for (int i = 0; i < fields.length; i += 2) {
            if (i > 0) {
                form.append('&');
            }
            String value = fields[i + 1] == null ? "" : fields[i + 1];
            form.append(fields[i]).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        // Read now rather than when the task runs, so a later SdkConfig.load does not redirect
        // requests already queued. With no server_url the URL is only the path, and new URL throws
        // MalformedURLException, which is logged below.
        String url = SdkConfig.getInstance().getServerUrl() + path;
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // getErrorStream can return null, hence the check below.
                try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    if (in != null) {
                        in.transferTo(body);
                    }
                }
                Logger.info(TAG, path + " -> " + code);
                if (handler != null) {
                    // what carries the status code and obj carries the body; the message runs on
                    // the handler's looper, which under Robolectric runs only when it is idled.
                    handler.obtainMessage(code, body.toString("UTF-8")).sendToTarget();
                }
            } catch (Exception e) {
                Logger.error(TAG, path + " failed: " + e);
            }
        });
    }
}
