/*
 * Activity that shows RestartFragment_ under the tag restart_fragment. loadViews passes the
 * support fragment manager to the inherited execute, and getFragment returns a new fragment each
 * time it is called.
 */
package com.Lornetor.view.restart;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_process)
public class RestartActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Replaces the default transition with the start_enter and start_exit animations.
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
    }

    /**
     * Back does not just close this screen; it calls finishAllActivity on cActivityManager
     * instead.
     */
    @Override
    public void onBackPressed() {

        cActivityManager.finishAllActivity();
    }

    @Override
    public void loadViews() {

        super.loadViews();

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {

        return "restart_fragment";
    }

    @Override
    public Fragment getFragment() {

        return RestartFragment_.builder().build();
    }
}
