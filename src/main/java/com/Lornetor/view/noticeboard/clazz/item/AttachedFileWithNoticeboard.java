/*
 * Shows one file attached to a noticeboard as a name and size line. A tap on it is sent to an
 * ItemNoticeboardListener. clickFile is overridden without calling the parent version, so only the
 * listener handles the tap.
 */
package com.Lornetor.view.noticeboard.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.File;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.view.ments.item.content.AttachedFile;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_attached_file)
public class AttachedFileWithNoticeboard extends AttachedFile {
    private ItemNoticeboardListener mListener;

    public AttachedFileWithNoticeboard(Context context) {
        super(context);
    }

    public AttachedFileWithNoticeboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AttachedFileWithNoticeboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ItemNoticeboardListener listener) {
        mListener = listener;
    }

    @Override
    public void bind(File item) {
        // The file is stored so that clickFile passes the same file that is displayed.
        mFile = item;

        title.setText(FileUtils.getFileName(item.getName()));
        size.setText(FileUtils.getFileSize(item.getSize()));
    }

    @Override
    @Click(R.id.file_container)
    public void clickFile() {
        // The listener is called without a null check, so setListener must run before any tap.
        // ItemNoticeboard.showAttachedFiles calls it before bind.
        mListener.onClickedFile(mFile);
    }
}
