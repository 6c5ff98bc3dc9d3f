/*
 * Base view for the post-writing headers. It holds the shared child views, the image loader and
 * the show type, and hides the privacy selector once the views are bound. Subclasses fill these
 * views in bind and showPrivacy and override toParams. setImageLoader must be called before a
 * subclass binds data, and setActions before binding in the three headers whose bind reads
 * showType.
 */
package com.Lornetor.view.ment.write.components.content.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.custom.PublicSettingButtonLayout;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class WriteHeader extends LinearLayout {

    protected ImageLoader imageLoader;
    /**
     * Read by the subclasses' bind and toParams to switch to counseling behaviour. It stays null
     * until setActions is called.
     */
    protected FixedWriteActivity.ShowType showType;

    /**
     * These fields stay null until the layout is inflated and bound by id, so a constructor cannot
     * use them.
     */
    @ViewById(R.id.header_container)
    protected RelativeLayout headerContainer;
    @ViewById(R.id.public_setting_container)
    protected PublicSettingButtonLayout privacyContainer;
    @ViewById(R.id.profile_image)
    protected RoundedImageView profileImage;
    @ViewById(R.id.progress_container)
    protected LinearLayout progressContainer;
    @ViewById(R.id.profile)
    protected TextView profile;

    public WriteHeader(Context context) {
        super(context);
    }

    public WriteHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WriteHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setActions(FixedWriteActivity.ShowType type) {
        this.showType = type;
    }

    /**
     * Default with nothing to send: an empty map. Each subclass overrides it with its privacy
     * values.
     */
    public HashMap<String, String> toParams() {
        return new HashMap<String, String>();
    }

    /**
     * Runs after the view fields are bound. The selector starts hidden until a subclass's
     * showPrivacy or counseling setup makes it visible.
     */
    @AfterViews
    public void loadViews() {
        this.privacyContainer.setVisibility(View.GONE);
    }
}
