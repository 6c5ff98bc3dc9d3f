/*
 * Row view for one local folder: bind shows the folder's thumbnail, uses its last path segment as
 * the title and its size text as the subtitle. The view fields are filled only by the
 * ItemLocalFolder_ subclass after inflation, so bind needs an instance built through that
 * subclass.
 */
package com.Lornetor.view.search.media.folder.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Folder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top)
public class ItemLocalFolder extends LinearLayout {

    @ViewById(R.id.image)
    protected RoundedImageView image;
    @ViewById(R.id.title)
    protected TextView title;
    @ViewById(R.id.sub_title)
    protected TextView subTitle;

    protected ImageLoader mImageLoader;

    public ItemLocalFolder(Context context) {
        super(context);
    }

    public ItemLocalFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemLocalFolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void bind(Folder folder) {
        image.setCornerRadius(0);
        // The thumbnail path becomes a file URI for Glide, and DiskCacheStrategy.RESULT caches the
        // resized image rather than the source file.
        Glide.with(getContext())
                .load("file://" + folder.getFolderThumb())
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(image);

        // Example: "/sdcard/DCIM/Camera" splits into "", "sdcard", "DCIM" and "Camera", so the
        // title is "Camera".
        String[] paths = folder.getFolderPath().split("/");
        title.setText(paths[paths.length - 1]);
        subTitle.setText(folder.getSize(getContext()));
    }
}
