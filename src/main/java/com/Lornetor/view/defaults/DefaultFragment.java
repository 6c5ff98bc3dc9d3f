/*
 * Base for fragments that report analytics through sendAnalytics, offer empty onChangedPage and
 * reset hooks, and record their screen name in the shared Session.
 */
package com.Lornetor.view.defaults;

import com.Lornetor.session.Session;
import com.Lornetor.tracker.ExtendedEventTracker;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class DefaultFragment extends BaseFragment {

    @Bean
    protected ExtendedEventTracker eventTracker;

    public abstract void sendAnalytics();

    public void onChangedPage() {

    }

    public void reset() {

    }

    public void saveScreenName(String screenName) {
        Session.sharedManager().setCurPageName(screenName);
    }

}
