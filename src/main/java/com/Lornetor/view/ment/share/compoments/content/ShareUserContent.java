/*
 * Share composer for posting to a user, built on ShareContent's editor, mention tracking and ment
 * preview, with a UserWriteHeader bound to a User. Callers bind the header, read its fields
 * through toHeaderParams alongside the body from toParams, and use the privacy and loading calls,
 * which only forward to the header.
 */
package com.Lornetor.view.ment.share.compoments.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.User;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.components.content.header.UserWriteHeader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_share_user_content)
public class ShareUserContent extends ShareContent {

    @ViewById(R.id.share_header)
    protected UserWriteHeader mHeader;

    public ShareUserContent(Context context) {
        super(context);
    }

    public ShareUserContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShareUserContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the user action type and the initialised ImageLoader singleton on the header before
     * binding the User. Because mHeader is assigned only during the view lookup, calling this
     * before that throws.
     */
    public void bindHeader(User user) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ViewUtils.initImageLoader(getContext(), imageLoader);

        mHeader.setActions(FixedWriteActivity.ShowType.USER);
        mHeader.setImageLoader(imageLoader);
        mHeader.bind(user);
    }

    /**
     * Only the header's fields; the message body comes from the inherited toParams.
     */
    public HashMap<String, String> toHeaderParams() {
        return mHeader.toParams();
    }

    /**
     * Passes the user together with the post-wall setting straight to the header.
     */
    public void showPrivacy(User user, Privacy.PostWall postWall) {
        mHeader.showPrivacy(user, postWall);
    }

    public void showHeaderLoad() {
        mHeader.showLoad();
    }

    public void stopHeaderLoad() {
        mHeader.stopLoad();
    }

}
