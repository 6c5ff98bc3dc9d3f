/*
 * Row view for one attached file. bind stores the File and shows its display name and formatted
 * size. A tap on the cancel icon passes that same File to the listener set through setListener, so
 * the owner can remove it.
 */
package com.Lornetor.view.ment.write.components.content.attachment.files;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.File;
import com.Lornetor.utils.FileUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_attached_file)
public class ItemFile extends LinearLayout {
    @ViewById(R.id.title)
    TextView titleView;

    @ViewById(R.id.size)
    TextView sizeView;

    @ViewById(R.id.cancel)
    ImageView cancelView;

    /**
     * The most recently bound file; it stays null until bind runs, so a cancel tap before then
     * passes null to onDelete.
     */
    public File mFile;
    private ItemFileListener mListener;

    public ItemFile(Context context) {
        super(context);
    }

    public ItemFile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemFile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setListener(ItemFileListener listener) {
        mListener = listener;
    }

    @AfterViews
    public void loadViews() {
        // Forces the cancel icon visible once the views are loaded, whatever visibility the layout
        // gives it.
        cancelView.setVisibility(VISIBLE);
    }

    public void bind(File file) {
        mFile = file;
        // Both values are formatted through FileUtils; file must be non-null, because its name is
        // read here.
        titleView.setText(FileUtils.getFileName(file.getName()));
        sizeView.setText(FileUtils.getFileSize(file.getSize()));
    }

    @Click(R.id.cancel)
    public void clickFile() {
        // With no listener set, the tap does nothing.
        if (mListener != null) {
            mListener.onDelete(mFile);
        }
    }
}
