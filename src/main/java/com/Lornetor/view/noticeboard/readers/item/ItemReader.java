/*
 * Row showing one reader's round avatar and name, plus the read time for readers only. The avatar
 * loads through the ImageLoader given to setImageLoader, which must be called before bind.
 */
package com.Lornetor.view.noticeboard.readers.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Reader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top)
public class ItemReader extends LinearLayout {
	@ViewById(R.id.title)
	public TextView title;
	@ViewById(R.id.sub_title)
	public TextView subTitle;
	@ViewById(R.id.image)
	public RoundedImageView image;

	public ImageLoader mImageLoader;

	public ItemReader(Context context) {
		super(context);
	}

	public ItemReader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ItemReader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageLoader(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
	}

	public void bind(Reader reader){
		image.setOval(true);
		mImageLoader.displayImage(reader.getMiniUrl(), image);
		title.setText(reader.getName());

		if (reader.isReader()) {
			subTitle.setVisibility(View.VISIBLE);
			// The pattern comes from a string resource and the device locale. The read time is
			// boxed to a Long, so DateFormat.format treats it as milliseconds since the epoch.
			DateFormat formatter = new SimpleDateFormat(getContext().getString(R.string.time_m_d_t), Locale.getDefault());
			subTitle.setText(formatter.format(Long.valueOf(reader.getReadAt())));
		}
		else {
			// Hidden for unreaders, so a reused row shows no time from an earlier reader.
			subTitle.setVisibility(View.GONE);
		}
	}
}
