/*
 * One shared Properties object behind a singleton. Both MCApi.init and TestServer.start call load,
 * and because load clears first, the later call wins.
 */
package com.weldatra.paysdk.config;

import com.weldatra.paysdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's settings, read from a properties file. An absent key reads as "".
 */
public class SdkConfig {
    private static final SdkConfig sInstance = new SdkConfig();
    private final Properties properties = new Properties();

    public static SdkConfig getInstance() {
        return sInstance;
    }

    private SdkConfig() {
    }

    /**
     * Replaces every setting with those in the stream; a null stream leaves them all empty.
     */
    public void load(InputStream in) {
        // Clearing first means keys absent from the new stream do not survive from an earlier
        // load.
        properties.clear();
        if (in == null) {
            return;
        }
        // try-with-resources closes the caller's stream, even when reading fails.
        try (InputStream stream = in) {
            // A UTF-8 Reader is used because Properties.load(InputStream) reads ISO-8859-1, which
            // would garble non-Latin values such as Chinese names.
            properties.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error("SdkConfig", "load failed: " + e);
        }
    }

    private String get(String key) {
        // Because of the default, callers can test values with StringUtils.isEmpty or compare them
        // with "" without a null check.
        return properties.getProperty(key, "");
    }

    public String getGdtUserActionSetId() {
        return get("gdt_user_action_set_id");
    }

    public String getGdtSecretKey() {
        return get("gdt_secret_key");
    }

    public String getJuLiangId() {
        return get("juliang_id");
    }

    public String getKuaiShouAppId() {
        return get("kuaishou_app_id");
    }

    public String getKuaiShouAppName() {
        return get("kuaishou_app_name");
    }

    public String getChannelPrefix() {
        return get("channel_prefix");
    }

    public String getChannelSuffix() {
        return get("channel_suffix");
    }

    public String getUmengAppKey() {
        return get("umeng_app_key");
    }

    /**
     * Base address of the SDK server, e.g. "http://127.0.0.1:8087".
     */
    public String getServerUrl() {
        return get("server_url");
    }
}
