/*
 * Shows the sticker tabs and pager in a PopupWindow placed at the bottom of rootView, sized to
 * cover the soft keyboard. A global layout listener on rootView senses the keyboard by how far the
 * visible frame falls short of the usable screen height, then sizes the popup to match. toggle
 * opens or closes the popup: on a phone in landscape it shows at half the screen height at once;
 * otherwise it focuses the EditText, raises the keyboard, and the popup opens when the listener
 * sees the keyboard. setRootView, setEditText and the listener setters must be called before bind,
 * and bind before toggle and the adapter calls.
 */
package com.Lornetor.view.ment.detail.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ViewUtils;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_sticker_popup)
public class StickerView
		extends LinearLayout
{

	/**
	 * Height gaps at or below this many pixels are not treated as a keyboard.
	 */
	private static final int MIN_KEYBOARD_HEIGHT = 100;

	private StickerGridAdapter.KeyClickListener mListener;
	private StickerPagerAdapter mAdapter;

	@ViewById(R.id.tabs)
	PagerSlidingTabStrip tabStrip;

	@ViewById(R.id.pager)
	ViewPager viewPager;

	private PopupWindow popupWindow;

	private EditText editText;
	private StickerListener stickerListener;

	/**
	 * Starts as an estimate in loadViews and is replaced by the measured height once a keyboard is
	 * seen.
	 */
	private int keyboardHeight;
	/**
	 * Set when the popup is asked for before the keyboard appears; the layout listener shows the
	 * popup and clears it.
	 */
	private boolean isPendingOpen;
	private boolean isKeyboardOpen;

	private ViewGroup rootView;

	private StickerPagerAdapter.MoveEventListener mEventListener;

	private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			rootView.getWindowVisibleDisplayFrame(r);
			// Example: usable height 1920, visible frame 1000 tall and a status bar of 75 give
			// 845, which is above 100, so the popup becomes 845px tall.
			int heightDiff = getUsableScreenHeight() - (r.bottom - r.top) - ViewUtils.getStatusBarHeight(getContext());
			if (heightDiff > MIN_KEYBOARD_HEIGHT) {
				keyboardHeight = heightDiff;
				popupWindow.setHeight(keyboardHeight);

				isKeyboardOpen = true;

				if (isPendingOpen) {
					showAtBottom();
					isPendingOpen = false;
				}
			} else {
				// Acts only on the change from open to closed, so later layouts without a keyboard
				// do nothing.
				if (isKeyboardOpen) {
					isKeyboardOpen = false;

					if (stickerListener != null) {
						stickerListener.onKeyboardClose();
					}
					// dismiss also removes this listener, so keyboard changes are not tracked
					// again until the next toggle.
					dismiss();
				}
			}
		}
	};

	public StickerView(Context context) {
		super(context);
	}

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setEventListener(StickerPagerAdapter.MoveEventListener eventListener) {
		mEventListener = eventListener;
	}

	public void setListener(StickerGridAdapter.KeyClickListener listener) {
		mListener = listener;
	}

	public void setStickerListener(StickerListener listener) {
		stickerListener = listener;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public void setRootView(ViewGroup rootView) {
		this.rootView = rootView;
	}

	@AfterViews
	public void loadViews()
	{
		// Estimated popup height used until a real keyboard height is measured.
		keyboardHeight = (int) getContext().getResources().getDimension(R.dimen.keyboard_height) - ViewUtils.DP2PX(48);
	}

	public void dismiss() {
		// Android renamed this method at API 16; older versions only have the old name.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
		} else {
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
		}
		isKeyboardOpen = false;

		// popupWindow stays null until bind runs.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void bind() {
		mAdapter = new StickerPagerAdapter(getContext());
		mAdapter.setListener(mListener);
		mAdapter.setEventListener(mEventListener);
		viewPager.setAdapter(mAdapter);
		// The tab strip reads its tabs from the pager, so the adapter must be set first.
		tabStrip.setViewPager(viewPager);

		// The last argument makes the popup non-focusable, so the EditText keeps focus and the
		// keyboard stays up beneath it.
		popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight, false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), (Bitmap) null));
	}

	public void setStickerGridViewColumn() {
		mAdapter.setStickerGridViewColumn();
	}

	public void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
		tabStrip.notifyDataSetChanged();
	}

	public boolean isStickerShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	private void showAtBottom() {
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	private void showAtBottomPending() {
		if (isKeyboardOpen) {
			showAtBottom();
		} else {
			isPendingOpen = true;
		}
	}

	public void toggle() {
		// A null popup means bind has not run; dismiss is called anyway, so rootView must already
		// be set.
		if (popupWindow == null || popupWindow.isShowing()) {
			dismiss();

		} else {

			// On a phone in landscape the popup does not wait for the keyboard and is given half
			// the usable height.
			if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
					! AppUtils.isTablet(getContext())) {
				popupWindow.setHeight(getUsableScreenHeight() / 2);
				showAtBottom();

			} else {
				// Added on each opening and removed by dismiss.
				rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

				setVisibility(VISIBLE);

				if (isKeyboardOpen) {
					showAtBottom();
				} else {
					// The popup is deferred: the layout listener opens it once the keyboard is
					// detected.
					editText.setFocusableInTouchMode(true);
					editText.requestFocus();
					showAtBottomPending();
					ViewUtils.showSoftKeyboard(getContext(), editText);
				}
			}

		}

		/**
		 * EditText를 가지고 있는 레이아웃의 LayoutListener를 구동 시킨다.
		 */
		rootView.getViewTreeObserver().dispatchOnGlobalLayout();
	}

	private int getUsableScreenHeight() {
		// From API 17 the full display height comes from the display metrics; older versions fall
		// back to the root view's height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);
			return metrics.heightPixels;
		} else {
			return rootView.getRootView().getHeight();
		}
	}
}
