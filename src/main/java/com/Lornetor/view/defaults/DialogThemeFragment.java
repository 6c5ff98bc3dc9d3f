/*
 * Base for fragments hosted in DialogThemeActivity. Subclasses supply sendAnalytics, and the
 * helpers give the host's fragment manager, a toast of the raw error text, an empty relogIn hook
 * and screen-name recording with a log line.
 */
package com.Lornetor.view.defaults;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Toast;

import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;

public abstract class DialogThemeFragment extends Fragment {

    public abstract void sendAnalytics();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public final FragmentManager getSupportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    /* Show error because of Error */
    public void showError(String error) {

        // No toast while detached or for text that Validation rejects.
        if (getActivity() == null || !Validation.isNotEmpty(error)) {
            return;
        }

        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();

    }

    /* Re-login */
    public void relogIn() {

    }

    public void saveScreenName(String screenName) {
        Session.sharedManager().setCurPageName(screenName);
        CLog.e("default screen name : " + screenName);

    }

}
