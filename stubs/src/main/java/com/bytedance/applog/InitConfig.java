// Stand-in for the AppLog library's settings: it only keeps them for the log line.
package com.bytedance.applog;

public class InitConfig {
    private final String settings;
    private String options = "";

    public InitConfig(String appId, String channel) {
        settings = "appId=" + appId + " channel=" + channel;
    }

    /**
     * Repeated setter calls append entries here, where AppLog's setters overwrite the earlier
     * value.
     */
    public void setUriConfig(int uriConfig) {
        options += " uriConfig=" + uriConfig;
    }

    public void setImeiEnable(boolean enabled) {
        options += " imei=" + enabled;
    }

    public void setAutoTrackEnabled(boolean enabled) {
        options += " autoTrack=" + enabled;
    }

    public void setLogEnable(boolean enabled) {
        options += " log=" + enabled;
    }

    public void setEnablePlay(boolean enabled) {
        options += " play=" + enabled;
    }

    @Override
    public String toString() {
        return settings + options;
    }
}
