// Stand-in for the Kuaishou library's settings and their builder: it only keeps them for the log.
package c.c.a.a;

import android.content.Context;

public class d_2 {
    private final String settings;

    private d_2(String settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        return settings;
    }

    public static class a_2 {
        private String settings = "";

        public static a_2 a(Context context) {
            return new a_2();
        }

        public a_2 b(String appId) {
            settings += "appId=" + appId + " ";
            return this;
        }

        public a_2 c(String appName) {
            settings += "appName=" + appName + " ";
            return this;
        }

        public a_2 a(String channel) {
            settings += "channel=" + channel + " ";
            return this;
        }

        public a_2 a(boolean debug) {
            settings += "debug=" + debug;
            return this;
        }

        public d_2 a() {
            return new d_2(settings);
        }
    }
}
