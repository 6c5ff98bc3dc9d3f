/*
 * Shows one folder as a row with a cover image, title, size subtitle, video marker and overflow
 * button. bind picks one of three looks: a create-new-album row when the folder has no id, a
 * loaded cover when the folder has items, or a placeholder image or grey box when it is empty.
 * setImageLoader and setListener must be called first, since bind uses the loader for non-empty
 * folders and an overflow tap uses the listener, neither with a null check.
 */
package com.Lornetor.view.profile.clazz.folders.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Folder;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top_with_overflow)
public class ItemFolder extends LinearLayout {

    @ViewById(R.id.image)
    ImageView imageView;

    @ViewById(R.id.title)
    protected TextView title;

    @ViewById(R.id.sub_title)
    protected TextView subTitle;

    @ViewById(R.id.overflow)
    ImageView overflowView;

    @ViewById(R.id.video)
    protected ImageView video;

    public ImageLoader mImageLoader;

    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }
    private ItemFolderListener mListener;

    private Folder mFolder;

    public ItemFolder(Context context) {
        super(context);
    }

    public ItemFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemFolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ItemFolderListener listener) {
        this.mListener = listener;
    }

    public void bind(Folder folder) {
        mFolder = folder;

        // A folder without an id is drawn as the create-new-album entry rather than as a real
        // folder.
        if (mFolder.getId() == null) {
            bindNewAlbum();
        } else {
            if (mFolder.getSize() > 0) {
                mImageLoader.displayImage(mFolder.getSmallUrl(), imageView);

                // Resets the background that the empty video branch or bindNewAlbum may have set
                // on this image view.
                imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

                video.setVisibility(mFolder.isVideoType() ? View.VISIBLE : View.GONE);
            } else {
                // Empty video folders get a plain grey box with the video marker; other empty
                // folders get the default photo image.
                if (mFolder.isVideoType()) {
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_300));

                    video.setVisibility(View.VISIBLE);
                } else {
                    imageView.setImageResource(R.drawable.photo_basic);

                    video.setVisibility(View.GONE);
                }
            }

            title.setText(mFolder.getName());

            subTitle.setText(mFolder.getSize(getContext()));
            subTitle.setVisibility(View.VISIBLE);

            // The overflow button shows only when the folder can be renamed or deleted; getAccess
            // is read without a null check.
            overflowView.setVisibility(
                    mFolder.getAccess().isModifiable()
                            || mFolder.getAccess().isDeletable() ? View.VISIBLE : View.GONE);
        }
    }

    private void bindNewAlbum() {
        imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        imageView.setImageResource(R.drawable.photo_new_album);
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        title.setText(R.string.btn_create_new_album);

        subTitle.setVisibility(View.GONE);

        overflowView.setVisibility(View.GONE);
    }

    /**
     * Passes on the tap together with the bound folder, so the listener knows which folder's menu
     * to open.
     */
    @Click(R.id.overflow)
    public void clickedOverflow(View view) {
        mListener.onClickedOverflow(view, mFolder);
    }

}
