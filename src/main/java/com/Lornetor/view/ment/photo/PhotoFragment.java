/*
 * Full-screen pager over a list of photo or video ments. mSlider shows the media, photoContent
 * shows the current ment's text and actions, and PhotoPresenter holds the ments built from the
 * json argument. getPresenter must create the presenter before init, which wires the adapter and
 * listeners and asks for a refresh. The presenter then answers through drawContent, showPhotos and
 * the load methods. Page changes update position, stop a GIF being left and check for a GIF to
 * play once scrolling settles. Modified, deleted or cancelled results are set on the hosting
 * activity for its caller.
 */
package com.Lornetor.view.ment.photo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Ment;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.tracker.ExtendedEventTracker;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.view.dialogs.Dialog;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.ment.video.SingleVideoActivity_;
import com.Lornetor.view.search.media.single.SinglePhotoPresenter;
import com.Lornetor.view.search.media.single.content.SinglePhotoViewListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import unnamed.DeleteConfirmListener;
import unnamed.SlideOutEndListener;

@EFragment(R.layout.fragment_photo)
public class PhotoFragment extends SharedPhotoFragment
        implements ViewPager.OnPageChangeListener,
        ContentViewListener,
        IPhotoView,
        SinglePhotoViewListener {

    ///////////////////////////////////////////////////////////////////////////
    // Field
    ///////////////////////////////////////////////////////////////////////////
    private PhotoPresenter mPresenter;
    /**
     * Page index before the most recent onPageSelected. onPageScrollStateChanged compares it with
     * position to tell whether the page really changed.
     */
    private int prevPosition;

    /**
     * Keeps its last value when the owner type is neither "user" nor "class", and that value is
     * still saved and sent.
     */
    private String screenName = "";



    @ViewById(R.id.photo_content) ContentView photoContent;

    public static int positionOf(PhotoFragment frag) {
        return frag.position;
    }

    public static PhotoPresenter presenterOf(PhotoFragment frag) {
        return frag.mPresenter;
    }



    /**
     * Delegates to the superclass, which moves the slider to position after a 200 ms delay.
     */
    @Override
    public void loadViews() {
        super.loadViews();
    }

    @Override
    protected void init() {
        // Uses mPresenter, so getPresenter must already have run. The adapter's view type comes
        // from whether the starting page holds a video.
        mAdapter.setListener(this);
        mAdapter.setViewType(mPresenter.isVideoAt(position));

        mSlider.setAdapter(mAdapter);
        mSlider.setOnPageChangeListener(this);

        photoContent.setListener(this);
        // The content view shows its loading state until loadFinishContent or loadErrorContent is
        // called.
        photoContent.load();
        invalidateOptionsMenu();

        mPresenter.refresh(position);
        System.gc();
    }

    @Override
    public SinglePhotoPresenter getPresenter() {
        // Each call makes a new presenter and replaces the last one. Every other method in this
        // class uses the presenter assigned here.
        mPresenter = new PhotoPresenter(getActivity(), this, json);

        return mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void sendAnalytics() {
        // 여기선 무조건 0번째 객체를 가져오고 있으니까, 어떤 타입의 포토 포스트인지 알 수 있다.
        if( "user".equals(mPresenter.getMentAt(0).getOwner().getType()) ) {
            screenName = "Home Photo";
            CLog.e("SCREEN NAME : Home Photo");
        }else if( "class".equals( mPresenter.getMentAt(0).getOwner().getType() ) ) {
            screenName = "Class Photo";
            CLog.e("SCREEN NAME : Class Photo");
        }

        saveScreenName( screenName );
        ExtendedEventTracker.getManager().sendPageStart( screenName );
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // When no presenter exists yet, the photo menu is used.
        if (mPresenter != null && mPresenter.isVideoAt(position)) {
            inflater.inflate(R.menu.action_icons_single_video, menu);
        } else {
            inflater.inflate(R.menu.action_icons_single_photo, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem delete = menu.findItem(R.id.action_delete);

        if(mPresenter != null) {
            // Delete is shown only when the current ment's access allows it. With no presenter,
            // the item keeps its visibility from the menu resource.
            delete.setVisible(mPresenter.getMentAt(position).getMentAccess().isDelete());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The positive button runs a DeleteConfirmListener built from this fragment. A
                // null negative listener just closes the dialog, and cancelable(false) stops back
                // or an outside tap from dismissing it.
                Dialog.with(getActivity(), Dialog.Type.CONFIRM)
                        .title(R.string.btn_delete)
                        .message(R.string.modal_delete_photo_hint)
                        .autoDismiss(true)
                        .cancelable(false)

                        .onPositive(R.string.btn_ok, new DeleteConfirmListener(this))
                        .onNegative(R.string.btn_cancel, null)
                        .show();

                break;


            case R.id.menu_single_download:
                mPresenter.download(position);
                break;

            case R.id.menu_single_video_download:
                mPresenter.downloadVideoAt(position);
                break;

        }
        // Every item, handled or not, also goes to the superclass, so the return value is the
        // superclass's.
        return super.onOptionsItemSelected(item);
    }


    @Override public void drawContent(PhotoMents ments) {
        // Binds only the ment at the current position, so position must be within the list.
        photoContent.bind(ments.get(position));
    }

    @Override
    public void showPhotos(PhotoMents photoMents) {
        mAdapter.setItems(photoMents.toUrls());

        // Setting the adapter again makes the pager rebuild its pages from the new URLs; moveAt
        // then jumps to position after 200 ms.
        mSlider.setAdapter(mAdapter);
        moveAt(position);
    }

    @Override
    public void showPhotos(PhotoMents photoMents, int pos) {
        // Position is set first so that showPhotos moves to the new index.
        this.position = pos;
        showPhotos(photoMents);
    }

    @Override public void screenHide() {
        // The toolbar slides up over 200 ms, and a SlideOutEndListener built from this fragment
        // runs when the animation ends.
        YoYo.with(Techniques.SlideOutUp)
                .duration(200)
                .withListener(new SlideOutEndListener(this))
                .playOn(getToolbar());

        photoContent.hide();
    }

    @Override public void screenShow() {
        // Made visible before sliding in, so the animation can be seen even if the toolbar was
        // hidden.
        getToolbar().setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInDown)
                .duration(200)
                .playOn(getToolbar());

        photoContent.show();
    }

    @Override public void loadContent() {
        photoContent.load();
    }

    @Override public void loadFinishContent() {
        photoContent.loadFinish();
        // Rebuilds the menu so delete visibility reflects the access of the loaded ment.
        invalidateOptionsMenu();
    }

    @Override
    public void loadErrorContent() {
        photoContent.loadError();
    }

    /**
     * Left empty, because init already registers this fragment as the slider's page listener.
     */
    @Override
    public void setOnPageChangeListener() {
    }

    @Override
    public void setResultPut(Ment ment) {
        final Intent result = new Intent();
        // The "ment" key is the one onActivityResult reads back.
        result.putExtra("ment", ment);

        // The result code alone tells the caller whether the Ment was modified or deleted.
        getActivity().setResult(Constants.RESULT_MODEL_MODIFIED, result);
    }

    @Override
    public void setResultDelete(Ment ment) {
        final Intent result = new Intent();
        result.putExtra("ment", ment);

        getActivity().setResult(Constants.RESULT_MODEL_DELETED, result);
    }

    @Override
    public void setResultCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example: on page 2, swiping to 3 sets prevPosition to 2, stops the GIF on page 2 if page
        // 2 is a GIF, sets position to 3 and calls moved(3).
        prevPosition = this.position;

        // stopGIF stops the page at this.position, so it runs before the new position is set.
        if (position != prevPosition && mPresenter.isGif(prevPosition)) {
            stopGIF(); // 포지션 변경된 경우만 멈춘다.
        }
        this.position = position;

        mPresenter.moved(this.position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once scrolling stops on a page different from prevPosition, the presenter is asked to
        // check the new page and play it if it is a GIF.
        if (state == ViewPager.SCROLL_STATE_IDLE && prevPosition != position) {
            // 스크롤이 완료되서 위치가 바꼈음.
            // check는 gif only
            mPresenter.checkAndPlayGif(position, 0);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // > ContentViewListener
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClickedComment(PhotoMent ment) {
        // isPhotoMent is true unless the ment contains video. The result comes back through
        // onActivityResult under REQUEST_CODE.
        MentActivity_.intent(this)
                .ment(ment)
                .fromNewsfeed(false)
                .isPhotoMent(! ment.isContainVideo())
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onClickedLightUp(PhotoMent ment, String targetKeyClientOp) {
        mPresenter.lightUp(ment, targetKeyClientOp);
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onActivityResult(int resultCode, Intent data) {
        // Modified: the presenter replaces its copy of the ment. Deleted: the deletion is passed
        // on to this activity's caller and the activity closes. Other result codes are ignored.
        // For the two handled codes, data must carry "ment".
        switch (resultCode) {
            case Constants.RESULT_MODEL_MODIFIED:
                final Ment ment = (Ment) data.getSerializableExtra("ment");
                mPresenter.put(ment);
                break;

            case Constants.RESULT_MODEL_DELETED:
                final Ment del = (Ment) data.getSerializableExtra("ment");
                setResultDelete(del);
                getActivity().finish();

                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // SinglePhotoViewListener
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onTabbedSlider(View view) {
        // Passes the opposite of the action bar's visibility: true when it is hidden, false when
        // it is showing.
        mPresenter.onScreen(!getSupportActionBar().isShowing());
    }

    @Override
    public void onTabbedVideo() {
        // Opens only the first video of the current ment, so that ment must have at least one.
        SingleVideoActivity_.intent(this).video(mPresenter.getMentAt(position).getVideos().get(0)).start();
    }
}
