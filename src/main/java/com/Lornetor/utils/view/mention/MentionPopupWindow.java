/*
 * Shows mention search results in a popup dropped under a target view and lets a
 * MentionSearchPresenter fill it. Callers configure it builder-style, then feed typed text to
 * setQuery, which waits for a pause before asking the presenter to search. The presenter answers
 * through the MentionPopupView callbacks, which update the MentionContainer inside the popup. The
 * popup is built lazily in show and discarded on dismiss, so the next show builds a fresh one.
 */
package com.Lornetor.utils.view.mention;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.model_list.Mentions;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import unnamed.MentionPopupView;
import unnamed.MentionSearchPresenter;

public class MentionPopupWindow implements MentionPopupView {

    private static final int MESSAGE_CHANGED = 0;
    private static final int AUTOCOMPLETE_DELAY = 300;

    private PopupWindow mPopupWindow;
    private Context mContext;
    private View mTargetView;
    private String ownerType;
    private String ownerId;

    private MentionContainer mMentionContainer;

    private OnMentionItemClickListener mListener;
    private MentionSearchPresenter mPresenter;

    /**
     * The handler is created along with the window, so the window must be made on a thread with a
     * Looper.
     */
    private MentionHandler mHandler = new MentionHandler(MentionPopupWindow.this);
    private String mQuery = "";

    /**
     * mMaxHeight becomes the larger of the two heights given to setHeights, for example 900 from
     * 400 and 900.
     */
    private int mTop, mBottom, mMentionItemHeight, mMaxHeight;

    MentionPopupWindow(Context context) {
        mContext = context;
        mMentionItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_56);
    }

    public static MentionPopupWindow with(Context context) {
        return new MentionPopupWindow(context);
    }

    public MentionPopupWindow setTarget(View target) {
        mTargetView = target;
        return this;
    }

    public MentionPopupWindow setOwner(String type, String id) {
        ownerType = type;
        ownerId = id;

        return this;
    }

    public MentionPopupWindow setHeights(int top, int bottom) {
        mTop = top;
        mBottom = bottom;

        return this;
    }

    public MentionPopupWindow setListener(OnMentionItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public MentionPopupWindow build() {
        mPopupWindow = new PopupWindow(mTargetView);
        mMentionContainer = MentionContainer_.build(mContext);
        mMentionContainer.setOnItemClickListener(mListener);

        mPopupWindow.setWidth(ViewUtils.getDeviceWidth(mContext) - ViewUtils.DP2PX(15));

        mMaxHeight = mTop <= mBottom ? mBottom : mTop;
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setContentView(mMentionContainer);

        // A background drawable is set so that outside touches dismiss the popup on platform
        // versions that require one.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), ""));
        mPopupWindow.setOutsideTouchable(true);

        mPresenter = new MentionSearchPresenter(mContext, this, mPopupWindow);
        mPresenter.setTarget(ownerType, ownerId);

        // An outside-touch dismissal also runs the cleanup in dismiss and drops the popup
        // reference.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });

        return this;
    }

    @Override
    public void show() {
        if (mPopupWindow == null) build();

        if (!isShowing()) {
            // Any running scale animation is cancelled before animating back to full size.
            ViewPropertyAnimator.animate(mPopupWindow.getContentView()).cancel();
            ViewPropertyAnimator.animate(mPopupWindow.getContentView())
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
                    .start();

            mPopupWindow.showAsDropDown(mTargetView);
        }
    }

    @Override
    public void dismiss() {
        // mPresenter is set only in build, so dismiss and setMentionedMap expect build or show to
        // have run.
        mPresenter.setSearchInProgress(true);
        mPresenter.clearResults();

        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    public void setMentionedMap(HashMap<Integer, String> mentionedMap) {
        CLog.e("mentionedMap : " + mentionedMap);
        mPresenter.setExcludedMentions(mentionedMap);
    }

    public void setQuery(String query) {
        // Null or unchanged queries are ignored; an empty query closes the popup.
        if (query == null || Validation.isSame(mQuery, query)) return;

        mQuery = query;

        if (!Validation.isNotEmpty(mQuery)) {
            dismiss();
        } else {
            mPresenter.setSearchInProgress(false);
            // Removing the pending message means only the last query typed within 300 ms is
            // searched: typing a, al, ali quickly yields one search for ali.
            mHandler.removeMessages(MESSAGE_CHANGED);

            Message message = Message.obtain(
                    mHandler,
                    MESSAGE_CHANGED,
                    query
            );

            mHandler.sendMessageDelayed(message, AUTOCOMPLETE_DELAY);
        }
    }

    private void loadMentions(String query) {
        mPresenter.search(query);
    }

    private boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    @Override
    public void notifyDataSetChanged(Mentions mentions) {

        // Example: with 150-pixel rows and a maximum of 600, five results need 750, so the height
        // is capped at 600. Fewer rows keep WRAP_CONTENT, and a capped height stays until the
        // popup is rebuilt.
        if (mentions.size() * mMentionItemHeight > mMaxHeight)
            mPopupWindow.setHeight(mMaxHeight);

        mMentionContainer.setItems(mentions);
    }

    @Override
    public void showEmptyFooter(boolean filtered) {
        mMentionContainer.showEmptyFooter();
    }

    public void showLoadingFooter() {
        mMentionContainer.showLoadingFooter();
    }

    public void showNoContent() {
        mMentionContainer.showNoContent();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static with a weak reference so pending delayed messages don't keep the window alive; a
     * message arriving after the window is collected is dropped.
     */
    static class MentionHandler extends Handler {

        WeakReference<MentionPopupWindow> window;

        MentionHandler(MentionPopupWindow view) {
            window = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MentionPopupWindow mentionWindow = window.get();
            if (mentionWindow == null) return;

            switch (msg.what) {
                case MESSAGE_CHANGED:
                    mentionWindow.loadMentions((String) msg.obj);
                    break;
            }

        }
    }
}
