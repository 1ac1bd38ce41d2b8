// Stand-in for the CTCC sign-in library: it answers at once as the gateway would on a phone with
// a CTCC SIM and mobile data on, with a masked number and a fresh access code.
package cn.com.chinatelecom.account.api;

import java.util.Random;
import java.util.UUID;

public class CtAuth {
    private static final CtAuth sInstance = new CtAuth();
    private final Random random = new Random();

    public static CtAuth getInstance() {
        return sInstance;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        String number = String.format("13%d****%04d", random.nextInt(10), random.nextInt(10000));
        String accessCode = UUID.randomUUID().toString().replace("-", "");
        listener.onResult("{\"result\":0,\"msg\":\"success\",\"data\":{\"number\":\"" + number
                + "\",\"accessCode\":\"" + accessCode + "\",\"gwAuth\":\"" + Long.toHexString(random.nextLong()) + "\"}}");
    }
}
