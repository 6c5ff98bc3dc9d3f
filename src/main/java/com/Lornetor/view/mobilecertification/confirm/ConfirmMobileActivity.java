package com.Lornetor.view.mobilecertification.confirm;

import android.support.v4.app.Fragment;
import android.view.Menu;

import cn.smssdk.SMSSDK;

import com.Lornetor.R;
import com.Lornetor.model.CountryInfo;
import com.Lornetor.model_list.CountryInfoes;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Hosts ConfirmMobileFragment: the SMS code for a new mobile number. It returns result 104 with
 * the "mobile" extra to the caller once the number is confirmed.
 */
@EActivity(R.layout.activity_process)
public class ConfirmMobileActivity extends DefaultActivity {

    @Extra
    String countryCode;

    @Extra
    String mobileNumber;

    /**
     * Sends the code to the new number as the screen opens. With no country code from the caller
     * (a user without a mobile yet) it takes the sign-up screens' default: the current country,
     * else the US.
     */
    @Override
    public void loadViews() {
        super.loadViews();

        if (!Validation.isNotEmpty(countryCode)) {
            CountryInfo info = CountryInfoes.getAvailableCurrentCountryInfo(this);
            countryCode = (info != null ? info : CountryInfoes.getCountryInfoWithIso(this, "US")).getCountryCode();
        }

        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        SMSSDK.getVerificationCode(countryCode, mobileNumber);

        execute(getSupportFragmentManager());
    }

    /**
     * The fragment looks up the done button in the action_next item, so the menu is inflated here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_icons_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public String tag() {
        return "confirm_mobile_fragment";
    }

    @Override
    public Fragment getFragment() {
        return ConfirmMobileFragment_.builder()
                .countryCode(countryCode)
                .mobileNumber(mobileNumber)
                .build();
    }
}
