/*
 * Profile screen for one user, built on the ProfileActivity sticky-tab layout. loadViews hides the
 * class footer, makes this activity the user footer's listener, and gives the presenter this view
 * and the intent's target before calling init. The UserView, UserHeaderView and UserFooterListener
 * callbacks below either forward to the presenter or start other activities. The header is a
 * UserHeader built in getHeaderView and kept in mUserHeader, so the title, alpha and bind calls
 * all go through it. Four tabs are built from the presenter's current user, and observers are
 * removed and registered again on every resume and released with all subscriptions on destroy.
 */
package com.Lornetor.view.profile.user;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Photo;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Photos;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.view.ment.photo.OnlyPhotoActivity_;
import com.Lornetor.view.profile.ProfileActivity;
import com.Lornetor.view.profile.ScrollTabHolderFragment;
import com.Lornetor.view.profile.user.classes.UserClassesFragment_;
import com.Lornetor.view.profile.user.folders.UserFoldersFragment_;
import com.Lornetor.view.profile.user.footer.UserFooterListener;
import com.Lornetor.view.profile.user.invite.InviteSelectClassActivity_;
import com.Lornetor.view.profile.user.ments.UserMentsFragment_;
import com.Lornetor.view.profile.user.mores.UserMoresFragment_;
import com.Lornetor.view.settings.profile.ProfileSettingsActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_sticky_tab)
public class UserActivity extends ProfileActivity implements UserHeaderView, UserView, UserFooterListener {

    /**
     * Receives this activity as its view and the intent's target as its model in loadViews.
     */
    @Bean
    UserPresenter presenter;

    /**
     * Built by getHeaderView; getTitleView, setAlphaToHeader and drawHeader dereference it, so the
     * header must have been requested before they run.
     */
    private UserHeader mUserHeader;

    @Override
    public void loadViews() {
        // The base setup runs first, and the footer fields used below belong to the base class.
        super.loadViews();

        mClassFooterView.setVisibility(View.GONE);
        mUserFooterView.setListener(this);

        // View and model are both set before init, so init runs with both in place.
        presenter.setView(this);
        presenter.setModel(target);
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removes any earlier registration before registering again, so repeated resumes don't
        // stack registrations.
        if(presenter != null) {
            presenter.removeObserver();
            presenter.registerObserver();
        }
    }

    @Override
    public void onDestroy() {
        // Observers and subscriptions are released before the base teardown runs.
        presenter.removeObserver();
        presenter.unsubscribeAll();

        super.onDestroy();
    }

    @Override
    protected View getHeaderView() {
        // Each call builds a fresh header and replaces mUserHeader, which is why
        // onConfigurationChanged calls this and then binds the user again.
        mUserHeader = UserHeader_.build(this);
        mUserHeader.setListener(this);

        return mUserHeader;
    }

    /**
     * Left empty, so the title width is never interpolated on this screen.
     */
    @Override
    protected void interpolateTitleWidth(View titleView, View actionBarTitle, float scrollY, float titleInterpolatedValue) {}

    @Override
    protected void interpolateTitleSize(View titleView, float scrollY) {
        // Sizes are in sp and are applied with COMPLEX_UNIT_SP below.
        float maxTextSize = 24;
        float minTextSize = 18;
        // Shrinks from 24sp toward 18sp as scrollY grows across the scroll range. E.g. range
        // 300 and scrollY 150 give (1 - 0.5) * 6 + 18 = 21sp; past the range the result is
        // clamped to 18sp.
        float interpolatedTextSize = (1.0f - scrollY / (float) ((mHeaderHeight - mMinHeaderHeight) - mToolbarHeight)) * (maxTextSize - minTextSize) + minTextSize;

        ((TextView) titleView).setTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize > interpolatedTextSize ? minTextSize : interpolatedTextSize);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // header 를 새로 만듦
        mHeader.removeAllViews();
        // getHeaderView also replaces mUserHeader, so the drawHeader call that follows binds the
        // new header, not the removed one.
        mHeader.addView(getHeaderView());

        // header 데이터 다시 그림
        drawHeader(presenter.getUser());

        // 새로운 dimen 들을 불러옴
        mToolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_profile_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.profile_container_height);
        // With header 300, min 80 and toolbar 56 this gives 80 + 56 - 300 = -164; it is negative
        // whenever the header is taller than the min header plus the toolbar.
        mMinHeaderTranslation = mMinHeaderHeight + mToolbarHeight - mHeaderHeight;
    }

    @Override
    protected View getTitleView() {
        // The header's name view serves as the title that interpolateTitleSize resizes.
        return mUserHeader.getTitleView();
    }

    @Override
    protected void setAlphaToHeader(float alpha) {
        // Only the avatar and about text fade; the name view, used as the title, is left alone.
        mUserHeader.interpolateAlpha(alpha);
    }

    /**
     * Tab Area
     **/

    @Override
    public String getTitle(int index) {
        // getTabCounts fixes index at 0 to 3, so the titles array needs at least four entries.
        return getResources().getStringArray(R.array.user_profile_tab_titles)[index];
    }

    @Override
    public ScrollTabHolderFragment[] getFragments() {
        // Each fragment gets its tab position and the presenter's user at build time; this order
        // must match the titles array and positions 0 to 3.
        return new ScrollTabHolderFragment[] {
            UserMentsFragment_.builder()
                    .position(0)
                    .user(presenter.getUser())
                    .build(),
            UserFoldersFragment_.builder()
                    .position(1)
                    .user(presenter.getUser())
                    .build(),
            UserClassesFragment_.builder()
                    .position(2)
                    .user(presenter.getUser())
                    .build(),
            UserMoresFragment_.builder()
                .position(3)
                .user(presenter.getUser())
                .build()
        };
    }

    @Override
    public int getTabCounts() {
        // Must equal the number of fragments returned by getFragments, since refresh and getTitle
        // loop or index by it.
        return 4;
    }

    /**
     * Member Area
     **/

    @Override
    public void drawHeader(User user) {
        mUserHeader.bind(user);
    }

    @Override
    public void drawFooter(User user) {
        mUserFooterView.bind(user);
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onClickedAbout() {
        // Reached only for the signed-in user's own profile, because UserHeader checks isMe before
        // calling.
        ProfileSettingsActivity_.intent(this).start();
    }

    /**
     * 프로필사진 클릭시, OnlyPhotoActivity 이동
     **/
    @Override
    public void onClickedProfile(User user) {
        // The profile picture is wrapped as a one-photo Photos list built from the user's URL.
        Photos photos = new Photos();
        photos.setOnlyOnePhoto(Photo.from(user.getUrl()));

        // Photos stored under this user id are cleared before the new list is saved, and the
        // viewer is then opened with the same id at position 0, the only photo.
        ImageUtils.clearPhotoRealms(user.getId());
        ImageUtils.savePhotoRealms(user.getId(), PhotoMents.convert(photos));

        OnlyPhotoActivity_.intent(this)
                .id(user.getId())
                .position(0)
                .start();
    }

    @Override
    public void onClickedRequest(User user) {
        // The user argument is not used here; the request, like reject and accept, goes through
        // the presenter.
        presenter.sendFriendRequest();
    }

    @Override
    public void onClickedInviteToClass(User user) {
        // Targets presenter.getUser() rather than the argument; CLEAR_TOP closes activities above
        // an existing instance of the invite screen in the task.
        InviteSelectClassActivity_
                .intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .target(Target.convert(presenter.getUser()))
                .start();

        // Tracks one class-invite event labelled as coming from a friend's home, with value 1.
        eventTracker.sendEvent(Category.CLASS_INVITE.value(), Action.INVITE.value(), Label.FRIEND_HOME.value(), (long) 1);
    }

    @Override
    public void onClickedReject(User user) {
        presenter.reject();
    }

    @Override
    public void onClickedAccept(User user) {
        presenter.accept();
    }

    @Override
    public void onLoadCompleteBlurredImage(String url) {
        // Called from UserHeader.bind with the small URL; DiskCacheStrategy.ALL caches source and
        // result, and the blur uses radius 6 with sampling 2.
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new BlurTransformation(this, 6, 2))
                .into(blurredImage);
    }

    @Override
    public void refresh(User user) {
        // Walks every tab index; indexes with no fragment are
        // skipped.
        for (int index = 0, length = getTabCounts(); index < length; index++) {
            ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) ActivityUtils.getFragment(getSupportFragmentManager(), index);

            if(fragment != null) {
                fragment.refresh(user);
            }
        }
    }

    @Override
    public void setResultRefresh() {
        // Sets the result code so the activity that started this one for a result can see it.
        setResult(Constants.RESULT_REFRESH);
    }

    @Override
    public void showAccessDenied() {
        // Not cancelable, so the dialog closes only through OK, which finishes the activity.
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(R.string.toast_access_denied)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }
}
