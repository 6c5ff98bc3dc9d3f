/*
 * Drives the pincode request for the reset. After setView and setModel, init either sends a code
 * through certify or resumes the running countdown. certify checks the daily limit first, then
 * sends the code by SMS or through the e-mail request. Each successful send goes through
 * onPincodeSent, which counts it, starts the countdown and stores the resend timestamp that a
 * later init reads. Only the e-mail request is held in subscriptions, which unsubscribe cancels.
 */
package com.Lornetor.view.start.reset_password.certification;

import android.content.Context;

import cn.smssdk.SMSSDK;

import com.Lornetor.R;
import com.Lornetor.manager.TimeManager;
import com.Lornetor.manager.TimeManager_;
import com.Lornetor.model.User;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.SessionService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Sends the reset pincode: by SMS to a user with a phone number, by e-mail otherwise. The daily
 * request limit and the 60 s resend wait are kept in TimeManager, as in the sign-up check.
 */
@EBean
public class CertifyMobilePresenter {

    @RootContext
    Context context;

    @Bean
    SessionService sessionService;

    private CertifyMobileView mView;
    private User mUser;
    private TimeManager timeManager;
    private CompositeSubscription subscriptions;

    @AfterInject
    void initialize() {
        timeManager = TimeManager_.getInstance_(context);
        // A fresh CompositeSubscription is made on every initialize, because one that has been
        // unsubscribed immediately cancels anything added to it later.
        subscriptions = new CompositeSubscription();
    }

    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void setView(CertifyMobileView view) {
        mView = view;
    }

    public void setModel(User user) {
        mUser = user;
    }

    /**
     * A new code is requested once the resend wait has passed; otherwise the countdown resumes.
     */
    public void init() {
        // Cancelling first keeps an earlier countdown from running alongside the new one.
        mView.cancelCounting();
        if (timeManager.isResendTimestampMinutesAgo()) {
            certify();
        } else {
            mView.hideLoading();
            // The countdown restarts from the remaining time TimeManager reports, not from 60.
            mView.startCounting(timeManager.getRemainTimestampForResendPincode());
        }
    }

    public void certify() {
        mView.showLoading();

        timeManager.checkDateForPincode();

        if (!timeManager.canGetPincode()) {
            mView.showErrorDialog(context.getString(R.string.alert_mobile_verification_attempt_exceeded));
        } else if (Validation.isNotEmpty(mUser.getPhoneNumber())) {
            SMSSDK.initSDK(context, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
            SMSSDK.getVerificationCode(mUser.getMobile().getCountryCode(), mUser.getPhoneNumber());
            // The count and countdown start as soon as getVerificationCode returns; SMS delivery
            // is not awaited here.
            onPincodeSent();
        } else {
            // The request goes into subscriptions, so unsubscribe cancels it if the screen closes
            // first.
            subscriptions.add(RequestUtils.apply(sessionService.getPincodeForEmail(mUser.getEmail()))
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onPincodeSent();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onPincodeError(throwable);
                        }

                        public void onPincodeError(Throwable throwable) {
                            if (throwable instanceof RequestError) {
                                mView.showError(((RequestError) throwable).getMessage());
                            } else {
                                mView.showError("local_error");
                            }
                            // After a failed e-mail request, loading is hidden and resend is
                            // offered; no attempt is counted, because onPincodeSent is never
                            // reached.
                            mView.hideLoading();
                            mView.showResend();
                        }
                    }));
        }
    }

    private void onPincodeSent() {
        // Each send counts toward the daily limit checked by canGetPincode. The timestamp is
        // stored after the 60-second countdown starts, and init later compares against it.
        timeManager.addPincodeRequestCount();
        mView.hideLoading();
        mView.startCounting(60);
        timeManager.setResendTimestampForPincode();
    }
}
