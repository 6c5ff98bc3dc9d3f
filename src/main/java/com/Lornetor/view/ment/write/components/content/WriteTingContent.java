/*
 * Compose view for posting to a ting. It places a TingWriteHeader above the shared editor,
 * forwards header binding, privacy, loading and params calls to it, and gives "ting" as the
 * mention owner type.
 */
package com.Lornetor.view.ment.write.components.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.Ting;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ment.write.components.content.header.TingWriteHeader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_write_ting_content)
public class WriteTingContent extends WriteContent {

    @ViewById(R.id.header) TingWriteHeader tingHeader;

    public WriteTingContent(Context context) {
        super(context);
    }

    public WriteTingContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WriteTingContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads mShowType, so setActions should run first. The shared ImageLoader is configured here
     * before the header receives it.
     */
    public void bindHeader(Ting data) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ViewUtils.initImageLoader(getContext(), imageLoader);

        tingHeader.setActions(mShowType);
        tingHeader.setImageLoader(imageLoader);
        tingHeader.bind(data);
    }

    public HashMap<String, String> toHeaderParams() {
        return tingHeader.toParams();
    }

    public void showPrivacy(Ting data, Privacy.PostWall postWall) { tingHeader.showPrivacy(data, postWall); }

    public void showHeaderLoad() {
        tingHeader.showLoad();
    }

    public void stopHeaderLoad() {
        tingHeader.stopLoad();
    }

    @Override
    protected String getMentionOwnerType() {
        // Used as the owner type when the mention popup is built.
        return "ting";
    }
}
