/*
 * Receives incoming SMS broadcasts, decodes each PDU from the intent's "pdus" extra into an
 * SmsMessage, and checks each message body for a certification code. When CertificationSMSUtils
 * recognizes a body and extracts a non-empty key, the key is handed to three mobile-certification
 * screens through their static setConfirmationCode methods. A toast confirms the code arrived.
 */
package com.Lornetor.view.start.reset_password.certification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.utils.CertificationSMSUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.mobilecertification.confirm.ConfirmMobileFragment;
import com.Lornetor.view.start.signup.certification.SignUpCertifyMobileFragment;

public class SMSReceiveNew extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage[] messages = new SmsMessage[pdus.length];

            // All PDUs are decoded first, so each part of a multipart SMS becomes its own
            // SmsMessage and is checked on its own in the next loop.
            for (int i = 0; i < pdus.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }

            for (int i = 0; i < pdus.length; i++) {

                // Newlines become spaces so the body is matched as a single line.
                String messageBody = messages[i].getDisplayMessageBody().replace("\n", " ");

                // Bodies that are not certification messages are skipped without extracting
                // anything.
                if (CertificationSMSUtils.isCertificationSMS(context, messageBody)) {
                    try {
                        String authKey = CertificationSMSUtils.getActivationKey(messageBody);

                        // An empty key is dropped, so no screen is handed a blank code.
                        if (Validation.isNotEmpty(authKey)) {
                            // Each screen is tried in its own try block, so a NullPointerException
                            // from one does not stop the code reaching the others.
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
                                // The toast is shown only if
                                // ConfirmMobileFragment.setConfirmationCode returns without
                                // throwing.
                                Toast.makeText(context, R.string.toast_confirmation_code_received, Toast.LENGTH_SHORT).show();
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
