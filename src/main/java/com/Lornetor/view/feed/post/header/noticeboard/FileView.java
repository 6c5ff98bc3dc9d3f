/*
 * Row for one attached file in the notice-board preview, reusing the attached-file layout and
 * fields from AttachedFile. bind() stores the file and shows its name and size, formatted through
 * FileUtils. A tap on the row passes the stored file to the header listener.
 */
package com.Lornetor.view.feed.post.header.noticeboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.File;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.view.feed.post.header.FeedHeaderListener;
import com.Lornetor.view.ments.item.content.AttachedFile;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_attached_file)
public class FileView extends AttachedFile {
    /**
     * Set by RepresentView before binding; it must be non-null by the time the row is tapped.
     */
    private FeedHeaderListener mListener;
    public FileView(Context context) {
        super(context);
    }

    public FileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(FeedHeaderListener listener) {
        this.mListener = listener;
    }

    @Override
    public void bind(File file) {
        // Stored so that a later tap reports this same file.
        this.mFile = file;
        title.setText(FileUtils.getFileName(file.getName()));
        size.setText(FileUtils.getFileSize(file.getSize()));
    }


    @Override
    @Click(R.id.file_container)
    public void clickFile() {
        mListener.onClickedFile(mFile);
    }
}
