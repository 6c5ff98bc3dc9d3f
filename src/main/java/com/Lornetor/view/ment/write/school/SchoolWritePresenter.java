/*
 * Presenter for the school editor that loads the school's privacy settings and pushes them to the
 * SchoolWriteView; setView and setModel must be called before loadPrivacy. A response with invalid
 * privacy triggers one token refresh and a second load, and mPrivacyRetried limits this to a
 * single retry. Request errors lead to a relogin, no message or an error message. Both requests
 * are added to the inherited subscriptions.
 */
package com.Lornetor.view.ment.write.school;

import com.Lornetor.model.School;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.model.PrivacyUtils;
import com.Lornetor.view.ment.write.WritePresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class SchoolWritePresenter extends WritePresenter
{
    @Bean   SchoolService       schoolService;
    
    private School              mSchool;
    private SchoolWriteView     mView;
    /**
     * True only between a successful token refresh and the load that refresh starts.
     */
    private boolean             mPrivacyRetried;
    
    public void setView(SchoolWriteView view)
    {
        super.setView(view);
        mView = view;
    }
    
    public void setModel(School school)
    {
        mSchool = school;
    }

    @Override
    public void loadPrivacy()
    {
        // Capturing and then clearing the flag ties the retry allowance to this one request. For
        // example: invalid privacy, then a refresh sets the flag true, then the second load
        // captures true and clears it; if privacy is still invalid, an error is shown instead of a
        // third attempt.
        final boolean retried = mPrivacyRetried;
        mPrivacyRetried = false;
        mView.showPrivacyLoading();
        subscriptions.add(RequestUtils.apply(
                schoolService.getSchoolPrivacy(mSchool.getId()))
                .subscribe(new Action1<School>() {
                    @Override
                    public void call(School school) {
                        // Invalid privacy triggers a token refresh and one reload; still
                        // invalid after that reload, an error is shown.
                        if(PrivacyUtils.isValid(school.getPrivacy()))
                        {
                            // Only the privacy fields are copied into the held school, which is
                            // the same object the fragment passed to setModel.
                            mSchool.setPrivacy(school.getPrivacy());
                            mSchool.setDefaultPrivacy(school.getDefaultPrivacy());
            
                            mView.stopPrivacyLoading();
                            mView.showPrivacy(mSchool);
                        }
                        else if(retried)
                        {
                            mView.stopPrivacyLoading();
                            mView.showError("local_error");
                        }
                        else
                        {
                            applyTokenAgain();
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(throwable instanceof RequestError)
                        {
                            RequestError error = (RequestError)throwable;
                            
                            switch(error.getCode())
                            {
                            case RE_LOGIN:
                                mView.reloginWithMessage();
                                break;
                            // Cancelled or retried requests show no message, but the loading
                            // indicator is still stopped below.
                            case CANCEL:
                            case RETRY:
                                break;
                            default:
                                mView.showError(error.getMessage());
                                break;
                            }
                        }
                        else
                            mView.showError("local_error");
                        
                        // Runs after every error branch, including RE_LOGIN.
                        mView.stopPrivacyLoading();
                    }
                }));
    }
    
    private void applyTokenAgain()
    {
        subscriptions.add(RequestUtils.apply(
                oauthService.applyTokenAgain()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Set before loadPrivacy so that the next load treats itself as the retry.
                        mPrivacyRetried = true;
                        loadPrivacy();
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(throwable instanceof RequestError)
                        {
                            // Any RequestError from the refresh is handled by asking the user to
                            // log in again.
                            mView.reloginWithMessage();
                        }
                        else
                        {
                            mView.showError("local_error");
                        }

                        mView.stopPrivacyLoading();
                    }
                }));
    }
}
