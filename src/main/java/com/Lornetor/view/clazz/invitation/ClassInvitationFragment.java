/*
 * Class invitation screen: it shows the class code and its expiry, a renew button and a grid of
 * invitation options, and it forwards user actions to ClassInvitationPresenter. Because the
 * fragment implements ClassInvitationView, the presenter decides what is shown. loadViews hands
 * the view and the model to the presenter before init, so the presenter's callbacks have a target.
 * Grid selections arrive through onSelectItem and renew clicks through clickedRenew, and onDestroy
 * clears the presenter's subscriptions. A shared preference flag makes the renew confirmation
 * dialog appear only on the first renew tap.
 */
package com.Lornetor.view.clazz.invitation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Code;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.custom.ExpandableHeightGridView;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.invitation.mentors.InviteMemberActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_class_invitation)
public class ClassInvitationFragment extends DefaultFragment implements ClassInvitationView, InvitationItemGridAdapter.SelectItemListener {
    private final String EM_DASH = "—"; 
    /**
     * Placeholder made of six em dashes separated by spaces, shown when no code is available.
     */
    private final String DEFAULT_DASH = EM_DASH + " " + EM_DASH + " " + EM_DASH + " " + EM_DASH + " " + EM_DASH + " " + EM_DASH;

    /**
     * Used both as the saved screen name and as the page-start event name.
     */
    private String screenName = "Class Invite";

    @FragmentArg
    Clazz clazz;

    @Bean
    ClassInvitationPresenter presenter;

    @ViewById(R.id.invitation_grid)
    ExpandableHeightGridView invitationGrid;
    @ViewById(R.id.class_code)
    TextView classCodeText;
    @ViewById(R.id.expired_information)
    TextView expiredInformation;
    @ViewById(R.id.renew)
    Button renewButton;
    @ViewById(R.id.class_code_container)
    LinearLayout classCodeContainer;
    @ViewById(R.id.scrollview)
    ScrollView scrollView;
    @ViewById(R.id.progress_container)
    LinearLayout progressContainer;

    @AfterViews
    public void loadViews() {
        String title = getString(R.string.title_class_invite);
        ActivityUtils.setNavigation(getSupportActionBar(), title);
        ViewUtils.textAllCaps(renewButton);

        // Both must be set before init, which reads the view and the model.
        presenter.setView(this);
        presenter.setModel(clazz);

        // 스크롤뷰가 맨 위에 표시되도록 초기화
        scrollView.scrollTo(0, 0);
        scrollView.pageScroll(ScrollView.FOCUS_UP);
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics are sent on every resume, not only on first display.
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        presenter.clearSubscriptions();

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void showViews(boolean show) {
        // Only the code area is toggled; the invitation grid stays visible either way.
        classCodeContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showClassCode(Code code) {
        // Hides the loading indicator and shows both texts. The expiry line is formatted from the
        // code's date for the current activity.
        progressContainer.setVisibility(View.GONE);
        classCodeText.setVisibility(View.VISIBLE);
        expiredInformation.setVisibility(View.VISIBLE);

        classCodeText.setText(code.getCode());
        expiredInformation.setText(getString(R.string.message_class_invite_class_code_expiry_date_android, code.getDate(getActivity())));
    }

    @Override
    public void showDefaultClassCode() {
        progressContainer.setVisibility(View.GONE);
        // INVISIBLE keeps the space the expiry line takes up, unlike GONE.
        expiredInformation.setVisibility(View.INVISIBLE);
        classCodeText.setVisibility(View.VISIBLE);
        classCodeText.setText(DEFAULT_DASH);
    }

    @Override
    public void showInvitationGridAdapter(List<Drawable> icons, List<String> titles) {
        InvitationItemGridAdapter adapter = new InvitationItemGridAdapter(getActivity(), icons, titles,this);

        int itemWidth = ViewUtils.DP2PX(64);
        int horizontalSpaced = ViewUtils.DP2PX(22);

        // Fits 64dp items with 22dp gaps into the device width minus 32dp. Adding one gap to the
        // width accounts for n items having n-1 gaps between them. Example: a width of 360dp gives
        // (360-32+22)/(64+22) = 350/86 ≈ 4.07, truncated to 4 columns.
        int numColumns = (int) ((float) (ViewUtils.getDeviceWidth(getActivity()) - ViewUtils.DP2PX(32) + horizontalSpaced) / (itemWidth + horizontalSpaced));
        invitationGrid.setFocusable(false);
        invitationGrid.setExpanded(true);
        invitationGrid.setScrollingCacheEnabled(false);
        invitationGrid.setNumColumns(numColumns);
        invitationGrid.setAdapter(adapter);
    }

    @Override
    public void moveToInviteFriends() {
        InviteMemberActivity_.intent(this)
                .clazz(clazz)
                .start();
    }

    @Override
    public void shareLink(String link) {
        // This event is sent before the chooser opens, whether or not the user finishes sharing.
        eventTracker.sendEvent(Category.CLASS_INVITE.value(), Action.INVITE.value(), Label.COPY.value(), 1L);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        // The chooser has an empty title; the link text is its only payload.
        startActivity(Intent.createChooser(intent, ""));
    }

    @Override
    public void onSelectItem(String item_title) {
        // The presenter chooses the action by matching this title.
        presenter.selectInvitationItem(item_title);
    }

    @Click(R.id.renew)
    public void clickedRenew() {
        // The flag defaults to true and is cleared before the dialog is shown, so the dialog
        // appears once, and cancelling it still suppresses it on later taps.
        if (needTipForRenewClasscode()) {
            setRemoveTipForRenewClasscode();

            new MaterialDialog.Builder(getContext())
                    .title(R.string.modal_title_renew_class_code)
                    .content(R.string.modal_invite_class_code_renew)
                    .positiveText(R.string.btn_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The renewal and its analytics event happen only on the positive
                            // button; cancel does nothing.
                            presenter.renewClassCode();
                            eventTracker.sendEvent(Category.CLASS_INVITE.value(), Action.RESET_CODE.value(), "", 1L);
                        }
                    })
                    .negativeText(R.string.btn_cancel)
                    .show();

        } else {
            // After the first time, a tap renews at once without asking.
            presenter.renewClassCode();
        }
    }

    private boolean needTipForRenewClasscode() {
        // Reads the flag from the app's private preference file; a missing key counts as true.
        return getActivity().getSharedPreferences(Constants.PREFERENCE_ID, Activity.MODE_PRIVATE)
                .getBoolean("show_tip_for_renew_classcode", true);
    }

    private void setRemoveTipForRenewClasscode() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(Constants.PREFERENCE_ID, Activity.MODE_PRIVATE).edit();
        editor.putBoolean("show_tip_for_renew_classcode", false);
        // commit writes synchronously, so the flag is stored before the dialog is built.
        editor.commit();
    }
}
