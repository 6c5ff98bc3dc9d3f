package com.Lornetor.view.ment.edit.content.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.view.ment.write.components.content.header.WriteHeader;

import org.androidannotations.annotations.EViewGroup;

/**
 * Header of the edit screen: the owner the post was written on, image and name. The privacy of a
 * post is changed from its menu, not here, so the selector stays hidden and toParams adds nothing.
 */
@EViewGroup(R.layout.view_write_header)
public class EditWriteHeader extends WriteHeader {

    public EditWriteHeader(Context context) {
        super(context);
    }

    public EditWriteHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EditWriteHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * setImageLoader must come first.
     */
    public void bind(Target owner) {
        imageLoader.displayImage(owner.getUrl(), profileImage);
        profile.setText(owner.getName());
    }
}
