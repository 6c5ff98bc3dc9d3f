// Stand-in for the SMSSDK: makes a verification code for a phone and "sends" it by recording it in SENT.
package cn.smssdk;

import android.content.Context;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SMSSDK {
    /** One verification SMS: where it went and the code it carried. */
    public static final class Sms {
        public final String country;
        public final String phone;
        public final String code;

        Sms(String country, String phone, String code) {
            this.country = country;
            this.phone = phone;
            this.code = code;
        }
    }

    /** Every verification code sent and not yet used (the stand-in server takes out a code it accepts), in order. */
    public static final List<Sms> SENT = Collections.synchronizedList(new ArrayList<Sms>());

    private static final SecureRandom RANDOM = new SecureRandom();
    private static String appKey;

    public static void initSDK(Context context, String appKey, String appSecret) {
        SMSSDK.appKey = appKey;
    }

    public static void getVerificationCode(String country, String phone) {
        if (appKey == null) {
            throw new IllegalStateException("SMSSDK.initSDK has not been called");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        SENT.add(new Sms(country, phone, code));
    }
}
