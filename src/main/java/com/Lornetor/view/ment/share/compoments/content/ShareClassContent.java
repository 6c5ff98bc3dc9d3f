/*
 * Share composer for a class target, inheriting the message editor, mention tracking and
 * shared-ment preview from ShareContent and adding a ClassWriteHeader bound to a Clazz. Callers
 * bind the header with a class, then collect its fields through toHeaderParams separately from the
 * body fields returned by toParams. The privacy and loading calls only forward to the header, so
 * they need mHeader to have been looked up first.
 */
package com.Lornetor.view.ment.share.compoments.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Privacy;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ment.share.compoments.content.header.ClassWriteHeader;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_share_content)
public class ShareClassContent extends ShareContent {

    @ViewById(R.id.share_header)
    protected ClassWriteHeader mHeader;

    public ShareClassContent(Context context) {
        super(context);
    }

    public ShareClassContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShareClassContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the class action type and the ImageLoader singleton on the header before binding the
     * Clazz. ViewUtils initialises that singleton first, so the header never gets an uninitialised
     * loader. mHeader stays null until the view lookup has run, so calling this earlier throws.
     */
    public void bindHeader(Clazz clazz) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ViewUtils.initImageLoader(getContext(), imageLoader);

        mHeader.setActions(FixedWriteActivity.ShowType.CLASS);
        mHeader.setImageLoader(imageLoader);
        mHeader.bind(clazz);
    }

    /**
     * Holds only the header's fields. The message text comes from the inherited toParams and must
     * be merged by the caller.
     */
    public HashMap<String, String> toHeaderParams() {
        return mHeader.toParams();
    }

    public void showPrivacy(Clazz clazz, Privacy.PostWall postWall) {
        mHeader.showPrivacy(clazz, postWall);
    }

    public void showHeaderLoad() {
        mHeader.showLoad();
    }

    public void stopHeaderLoad() {
        mHeader.stopLoad();
    }

}
