/*
 * Activity for the class-code screen: once its views are loaded it passes the support fragment
 * manager to the inherited execute, and it supplies a ClassCodeFragment_ and its tag through
 * getFragment and tag.
 */
package com.Lornetor.view.my_classes.classcode;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_default)
public class ClassCodeActivity extends DefaultActivity {

    @Override
    public void loadViews() {
        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "class_code_fragment";
    }

    @Override
    public Fragment getFragment() {
        return new ClassCodeFragment_();
    }
}
