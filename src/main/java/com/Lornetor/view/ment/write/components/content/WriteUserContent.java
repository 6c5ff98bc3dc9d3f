/*
 * Write-content view for a user target. It extends WriteContent with a UserWriteHeader and passes
 * header binding, privacy display, loading state and parameter export to that header. Each public
 * method here dereferences mHeader, so it may be called only after the views are bound.
 */
package com.Lornetor.view.ment.write.components.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.User;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ment.write.components.content.header.UserWriteHeader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_write_user_content)
public class WriteUserContent extends WriteContent {

    /**
     * Null until the views are bound; the methods below use it without checking.
     */
    @ViewById(R.id.header)
    protected UserWriteHeader mHeader;

    public WriteUserContent(Context context) {
        super(context);
    }

    public WriteUserContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WriteUserContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getMentionOwnerType() {
        // Fixed owner type that this view reports for mentions.
        return "user";
    }

    public void bindHeader(User user) {

        // Takes the shared ImageLoader and initialises it with this view's context before handing
        // it to the header.
        ImageLoader imageLoader = ImageLoader.getInstance();
        ViewUtils.initImageLoader(getContext(), imageLoader);

        // The actions are set from the inherited mShowType before bind, so the header already has
        // them when it shows the user.
        mHeader.setActions(mShowType);
        mHeader.setImageLoader(imageLoader);
        mHeader.bind(user);
    }

    /**
     * Returns whatever map the header builds; nothing is added here.
     */
    public HashMap<String, String> toHeaderParams() {
        return mHeader.toParams();
    }

    public void showPrivacy(User user, Privacy.PostWall privacy) {
        mHeader.showPrivacy(user, privacy);
    }

    public void showHeaderLoad() {
        mHeader.showLoad();
    }

    public void stopHeaderLoad() {
        mHeader.stopLoad();
    }
}
