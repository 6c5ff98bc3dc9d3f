/*
 * Footer for the user settings list that adds a sign-out button and a logout progress area to the
 * loading footer's states. The button shows only in the empty state, and the loading and
 * no-content states hide it. A tap starts logout once by revealing the progress area and calling
 * the listener. completeLogout hides that area again so a later tap can go through.
 */
package com.Lornetor.view.settings.user.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_footer_user_setting)
public class UserSettingsFooter extends LoadingFooter {
    @ViewById(R.id.button)
    Button signOutButton;

    @ViewById(R.id.logout_progress_container)
    LinearLayout logoutProgressContainer;

    /**
     * Must be set before the button is tapped, because clickedSignOut calls it without a null
     * check.
     */
    private UserSettingsFooterListener mListener;

    // region Constructor
    public UserSettingsFooter(Context context) {
        super(context);
    }

    public UserSettingsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserSettingsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    // endregion

    // region Setter / Listener
    public void setListener(UserSettingsFooterListener listener) {
        this.mListener = listener;
    }
    // endregion

    @AfterViews
    public void loadViews() {
        signOutButton.setText(getResources().getString(R.string.btn_sign_out));
        ViewUtils.textAllCaps(signOutButton);
    }

    // region Actions
    @Click(R.id.button)
    public void clickedSignOut() {
        // The progress area's visibility doubles as an in-flight flag: while it is visible,
        // further taps are ignored until completeLogout hides it.
        if(logoutProgressContainer.getVisibility() == View.GONE)
        {
            logoutProgressContainer.setVisibility(View.VISIBLE);
            mListener.onClickedLogOut();
        }
    }
    // endregion

    @Override
    public void showEmpty() {
        // Hides every base footer view so that only the sign-out button shows in this state.
        this.spaceView.setVisibility(View.GONE);
        this.noContentView.setVisibility(View.GONE);
        this.progressContainer.setVisibility(View.GONE);

        signOutButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoad() {
        super.showLoad();
        signOutButton.setVisibility(View.GONE);
    }

    @Override
    public void showNoContent() {
        super.showNoContent();
        signOutButton.setVisibility(View.GONE);
    }

    public void completeLogout() {
        logoutProgressContainer.setVisibility(View.GONE);
    }
}
