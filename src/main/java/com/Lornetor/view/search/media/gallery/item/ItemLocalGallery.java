/*
 * Grid cell that shows one local photo thumbnail and a selection check for a PhotoMent. Once the
 * child views are injected, loadViews hides the play icon and sizes the image as a square. bind
 * then loads the first photo from disk with Glide and shows or hides the check depending on
 * isChanged. A tap on the container flips the PhotoMent's selected flag, mirrors it on the check
 * icon and reports both model and cell to the listener. Because the selection lives in the
 * PhotoMent, binding the same model again restores it.
 */
package com.Lornetor.view.search.media.gallery.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Lornetor.R;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_gallery)
public class ItemLocalGallery extends RelativeLayout {

	@ViewById(R.id.gallery)
	ImageView galleryImage;

	@ViewById(R.id.play)
	ImageView playImage;

	@ViewById(R.id.check)
	ImageView checkImage;

	/**
	 * Receives every tap; clickedGallery calls it directly, so setListener must run before the
	 * first tap.
	 */
	private ItemLocalGalleryListener mListener;

	private PhotoMent mPhotoMent;
	private ImageLoader mImageLoader;
	/**
	 * Side of the square thumbnail in pixels, recomputed by each resetHeight call.
	 */
	private int width;

	public ItemLocalGallery(Context context) {
		super(context);
	}

	public ItemLocalGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ItemLocalGallery(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.mImageLoader = imageLoader;
	}

	public void setListener(ItemLocalGalleryListener listener) {
		this.mListener = listener;
	}

	@AfterViews
	public void loadViews() {
		// The play overlay is hidden for every cell of this kind.
		playImage.setVisibility(View.GONE);

		// Runs here because galleryImage and its layout params are only available once views are
		// injected.
		resetHeight();
	}

	public void bind(PhotoMent photoMent, boolean isChanged) {
		this.mPhotoMent = photoMent;

		// With null or empty photos Glide is not called, so galleryImage keeps whatever it showed
		// before.
		if (mPhotoMent.getPhotos() != null && !mPhotoMent.getPhotos().isEmpty()) {
			String url = "file://" + mPhotoMent.getPhotos().get(0).getUrl();

			Glide.with(getContext())
					.load(url)
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.into(galleryImage);
		}

		// isChanged turns on selection mode, where the check reflects the model; otherwise the
		// check is hidden whatever the selection.
		if (isChanged) {
			checkImage.setSelected(mPhotoMent.isSelected());
			checkImage.setVisibility(View.VISIBLE);
		} else {
			checkImage.setVisibility(View.GONE);
		}
	}

	@Click(R.id.gallery_container)
	public void clickedGallery()  {
		// The new state is the inverse of what the icon shows, not of the model, so icon and model
		// must agree after bind.
		mPhotoMent.setSelected(!checkImage.isSelected());

		checkImage.setSelected(mPhotoMent.isSelected());
		// The cell itself is passed so the listener can act on this view, for example through
		// unCheck.
		mListener.onClickedGallery(mPhotoMent, this);
	}

	/**
	 * Clears only the icon; the PhotoMent's selected flag is left unchanged.
	 */
	public void unCheck() {
		checkImage.setSelected(false);
	}

	public void resetHeight() {
		int columns = getResources().getInteger(R.integer.photo_grid_item_columns);
		// Integer division drops the remainder: a 1000px-wide device with 3 columns gives 333px
		// cells.
		width = ViewUtils.getDeviceWidth(getContext()) / columns;

		ViewGroup.LayoutParams layoutParams = galleryImage.getLayoutParams();
		layoutParams.height = width;
		layoutParams.width = width;

		// Caps the drawable to the same square as the layout params.
		galleryImage.setMaxHeight(width);
		galleryImage.setMaxWidth(width);
		galleryImage.setLayoutParams(layoutParams);
	}
}
