// Stand-in for the Kuaishou library's entry points: each call is only logged under tag "Kuaishou".
package c.c.a.a;

import android.app.Activity;
import android.util.Log;

public class c_2 {
    static final String TAG = "Kuaishou";

    public static void a(d_2 settings) {
        Log.i(TAG, "init " + settings);
    }

    public static void a() {
        Log.i(TAG, "start");
    }

    public static void b(Activity activity) {
        Log.i(TAG, "resume");
    }

    public static void a(Activity activity) {
        Log.i(TAG, "pause");
    }

    public static void b() {
        Log.i(TAG, "register");
    }

    public static void a(double money) {
        Log.i(TAG, "purchase " + money);
    }
}
