package com.Lornetor.view.start.reset_password.certification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.Lornetor.utils.CertificationSMSUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.mobilecertification.confirm.ConfirmMobileFragment;
import com.Lornetor.view.start.signup.certification.SignUpCertifyMobileFragment;

/**
 * Takes confirmation codes from incoming SMS and passes each one to every mobile-certification
 * screen. Each setter has its own catch, so a NullPointerException from one still lets the others
 * run.
 */
public class SMSReceiveNew extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // Each PDU is one raw message part. The parts are decoded and checked one by one,
            // never joined.
            Object[] objects = (Object[]) bundle.get("pdus");
            SmsMessage[] messages = new SmsMessage[objects.length];

            for (int i = 0; i < objects.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) objects[i]);
            }

            for (int i = 0; i < objects.length; i++) {

                // Despite its name, sender holds the message body. Newlines become spaces so the
                // body is matched as a single line.
                String sender = messages[i].getDisplayMessageBody().replace("\n", " ");

                if (CertificationSMSUtils.isCertificationSMS(context, sender)) {
                    // Any other exception from extracting or passing the code is logged, and the
                    // loop still goes on to the next part.
                    try {
                        String authKey = CertificationSMSUtils.getActivationKey(sender);

                        if (Validation.isNotEmpty(authKey)) {
                            try {
                                CertifyMobileFragment.setConfirmationCode(authKey);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            try {
                                SignUpCertifyMobileFragment.setConfirmationCode(authKey);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            try {
                                ConfirmMobileFragment.setConfirmationCode(authKey);
                                // The toast shows only when the setter above returns without
                                // throwing.
                                Toast.makeText(context, 2131166144, Toast.LENGTH_SHORT).show();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
