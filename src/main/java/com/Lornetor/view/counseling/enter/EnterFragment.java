/*
 * Password entry screen for joining a class counseling session: a menu action reads the typed
 * password and hands it to EnterPresenter, which reports back through the EnterView methods. When
 * checkForMovePage is called, the fragment opens the ment detail screen if a Ment argument was
 * given, otherwise the class counseling screen for the Clazz, and finishes its host activity. The
 * presenter is attached to this view in loadViews and unsubscribed in onDestroy; screen analytics
 * are sent on every resume.
 */
package com.Lornetor.view.counseling.enter;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ment;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.counseling.ments.CounselingActivity_;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import unnamed.EnterView;

@EFragment(R.layout.fragment_enter_counseling)
public class EnterFragment
        extends DefaultFragment
        implements EnterView {

    @FragmentArg
    Clazz clazz;

    @FragmentArg
    Ment ment;

    @ViewById(R.id.password)
    MaterialEditText password;

    @Bean
    EnterPresenter presenter;

    private String screenName = "Class Counseling";

    /**
     * Runs once the views are bound, so password is non-null when the soft keyboard is requested
     * for it.
     */
    @AfterViews
    public void loadViews() {
        String title
                = getString(R.string.title_class_private_counseling);

        ActivityUtils.setNavigation(getSupportActionBar(), title);

        // The view has to be set before enter can be called through the menu action.
        presenter.setView(this);

        ViewUtils.showSoftKeyboard(getActivity(), password);
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Unsubscribed here before super.onDestroy, pairing with setView in loadViews.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    public void clickedEnter() {
        String input = password.getText().toString();
        // The raw text is passed as is, with no trimming or empty check at this point.
        presenter.enter(input);
    }

    @Override
    public void checkForMovePage() {
        // ment takes priority, so clazz is used only when no Ment argument was supplied.
        if (ment != null)
            MentActivity_.intent(this)
                    .ment(ment)
                    .fromNewsfeed(false)
                    .isPhotoMent(false)
                    .start();
        else
            CounselingActivity_.intent(this)
                    .clazz(clazz)
                    .start();

        // Finishing the host activity removes the password screen from the back stack, so going
        // back from the next screen does not return here.
        getActivity().finish();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_enter, menu);
        // The clickable TextView sits inside the custom action view of action_done, so its click
        // listener is set directly rather than handled through onOptionsItemSelected.
        TextView textView = (TextView)MenuItemCompat.getActionView(menu.findItem(R.id.action_done))
                .findViewById(R.id.enter);

        ViewUtils.textAllCaps(textView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedEnter();
            }
        });
    }

    @Override
    public void showError(String message) {
        super.showError(message);
    }
}
