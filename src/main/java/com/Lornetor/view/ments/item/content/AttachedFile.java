/*
 * Shows one attached file as a row with its formatted name and size, and reports taps on the row
 * to a SubItemContentListener. The title and size views are filled in only after the layout is
 * inflated, so bind must not run before that. Once tapped, the row stays marked as selected
 * through the activated state of its title.
 */
package com.Lornetor.view.ments.item.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.File;
import com.Lornetor.utils.FileUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_attached_file)
public class AttachedFile extends LinearLayout {

	@ViewById(R.id.title)
    public TextView title;
	@ViewById(R.id.size)
	public TextView size;
	
	private SubItemContentListener mListener;
	public File mFile;
	/**
	 * Only ever set to true, in clickFile; bind reapplies it, so a rebound row keeps its selected
	 * look.
	 */
	private boolean isSelected;
	
	public AttachedFile(Context context) {
		super(context);
	}

	public AttachedFile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AttachedFile(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setListener(SubItemContentListener listener) {
		mListener = listener;
	}
	
	public void bind(File file) {
		mFile = file;
		
		title.setText(FileUtils.getFileName(file.getName()));
        size.setText(FileUtils.getFileSize(file.getSize()));
        title.setActivated(isSelected);
	}
	
	@Click(R.id.file_container)
	public void clickFile() {
		if (mListener != null) {
			isSelected = true;
			title.setActivated(isSelected);
			mListener.onClickedFile(mFile);
		}
	}
	
}
