/*
 * Preview of the latest notice-board post in the feed header, with a loading state, a filled state
 * and an empty state. bind() with no argument shows only the progress area. bind(Noticeboard) then
 * hides the progress and shows either the owner, the date, the message with clickable links and
 * one FileView per attached file, or an empty-notice message when given null. Clicks on the name,
 * the edit control, a link or a file go to the shared FeedHeaderListener.
 */
package com.Lornetor.view.feed.post.header.noticeboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.File;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.custom.ClickSpan;
import com.Lornetor.view.feed.post.header.FeedHeaderListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_noticeboard_represent)
public class RepresentView extends LinearLayout {
    @ViewById(R.id.name)
    protected TextView name;
    @ViewById(R.id.action_container)
    protected LinearLayout actionContainer;
    @ViewById(R.id.progress_container)
    protected LinearLayout progressContainer;
    @ViewById(R.id.edit_message)
    protected TextView editMessage;
    @ViewById(R.id.content)
    protected TextView content;
    @ViewById(R.id.date)
    protected TextView date;
    @ViewById(R.id.attached_files)
    protected LinearLayout attachedFiles;
    /**
     * Passed to every FileView built in showAttachedFiles(), so it must be set before
     * bind(Noticeboard) for file taps to reach it.
     */
    protected FeedHeaderListener mListener;
    /**
     * Null in the empty state; clickedProfile() and the link listener use it to ignore taps then.
     */
    protected Noticeboard mNoticeboard;
    /**
     * Handed to ViewUtils.processUrl for the message text; the clicked item is cast to String and
     * sent on as the URL.
     */
    protected ClickSpan.OnClickListener clickUrlListener = new ClickSpan.OnClickListener() {
        @Override
        public void onClick(View widget, Object item) {
            if (mListener != null) {

                if (mNoticeboard != null) {
                    mListener.onClickedLink((String) item);
                }
            }
        }
    };

    public RepresentView(Context context) {
        super(context);
    }

    public RepresentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RepresentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(FeedHeaderListener listener) {
        this.mListener = listener;
    }

    public void bind() {
        name.setVisibility(View.GONE);
        date.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        actionContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        editMessage.setText(getContext().getString(R.string.btn_view_all_notices));
    }


    /**
     * Null means there is no notice, and the view then shows the empty message instead of staying
     * in the loading state.
     */
    public void bind(Noticeboard noticeboard) {
        mNoticeboard = noticeboard;
        progressContainer.setVisibility(View.GONE);
        if (mNoticeboard != null) {
            name.setVisibility(View.VISIBLE);
            date.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            actionContainer.setVisibility(View.VISIBLE);

            name.setText(mNoticeboard.getOwner().getName());

            String format = getContext().getString(R.string.time_m_d_w);
            // The pattern comes from a string resource and is formatted in the default locale, so
            // the date layout follows the resources and the device language.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            date.setText(sdf.format(mNoticeboard.getCreatedAt()));

            content.setText(mNoticeboard.getMessage());
            // Top padding is 12dp here but 4dp in the empty state, and the bottom is 16dp in both;
            // DP2PX converts dp to pixels.
            content.setPadding(0, ViewUtils.DP2PX(12), 0, ViewUtils.DP2PX(16));
            // Runs after setText with the same message, colouring URLs green and sending taps on
            // them to clickUrlListener.
            ViewUtils.processUrl(content, mNoticeboard.getMessage(), ContextCompat.getColor(getContext(), R.color.green_500), clickUrlListener);


            showAttachedFiles();

        } else {
            name.setVisibility(View.GONE);
            date.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            actionContainer.setVisibility(View.VISIBLE);

            content.setText(getContext().getString(R.string.empty_new_notice));
            content.setPadding(0, ViewUtils.DP2PX(4), 0, ViewUtils.DP2PX(16));

            // Clears the file rows of an earlier notice so they do not stay under the empty
            // message.
            attachedFiles.removeAllViews();
        }

    }

    protected void showAttachedFiles() {
        // Removing the old rows first keeps repeated binds from stacking files.
        attachedFiles.removeAllViews();
        if (!mNoticeboard.haveFiles()) {
            attachedFiles.setVisibility(View.GONE);

        } else {
            attachedFiles.setVisibility(View.VISIBLE);
            List<File> fileList = mNoticeboard.getFiles();
            for (File file : fileList) {
                // Each row is built fully inflated, given the listener and bound before it is
                // added.
                FileView fileView = FileView_.build(getContext());
                fileView.setListener(mListener);
                fileView.bind(file);
                attachedFiles.addView(fileView);
            }
        }
    }


    @Click(R.id.edit)
    public void clickedEdit() {
        // Works even in the empty state, since only the listener is checked.
        if (mListener != null) mListener.moveToNoticeFeed();
    }

    @Click(R.id.name)
    public void clickedProfile() {
        if (mListener != null && mNoticeboard != null) {
            mListener.onClickedProfile(mNoticeboard.getOwner());
        }

    }


}
