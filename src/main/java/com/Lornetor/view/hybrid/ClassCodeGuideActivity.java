/*
 * Hybrid screen that loads the class code guide page with JavaScript on, adds the device language
 * as the lang query parameter, and sends nothing on resume.
 */
package com.Lornetor.view.hybrid;

import com.Lornetor.R;
import com.Lornetor.consts.Environment;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_hybrid)
public class ClassCodeGuideActivity extends DefaultHybridActivity {

    @Override
    public String title() {
        return getString(R.string.btn_whats_a_class_code);
    }

    @Override
    public String requestUrl() {
        return Environment.OuterUrl.CLASSCODE_GUIDE.get() + "?lang=" + getResources().getConfiguration().locale.getLanguage();
    }

    @Override
    public boolean javaScriptEnabled() {
        return true;
    }

    @Override
    public void sendAnaylitices() {

    }
}
