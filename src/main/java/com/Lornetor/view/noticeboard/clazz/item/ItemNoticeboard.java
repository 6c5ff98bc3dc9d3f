/*
 * Renders a published noticeboard row. It shows the optional owner name, the creation date, the
 * writer and modification time, the message with tappable links, an optional reader count, and one
 * child view per attached file. bind stores the noticeboard and fills each widget. Taps go to the
 * ItemNoticeboardListener given by setListener, and the same listener is also handed to each
 * attached-file view. Handlers do nothing until both the listener and a noticeboard are present.
 */
package com.Lornetor.view.noticeboard.clazz.item;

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

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_noticeboard)
public class ItemNoticeboard extends LinearLayout {
    /**
     * These fields are protected so subclasses can reuse them when they bind their own rows.
     */
    protected ItemNoticeboardListener mListener;
    protected Noticeboard mNoticeboard;

    @ViewById(R.id.created_by) protected TextView createdBy;
    @ViewById(R.id.name) protected TextView name;
    @ViewById(R.id.date) protected TextView date;
    @ViewById(R.id.content) protected TextView content;
    @ViewById(R.id.attached_files) protected LinearLayout attachedFiles;
    @ViewById(R.id.number_of_reader) protected TextView numberOfReader;
    @ViewById(R.id.overflow) protected LinearLayout overflow;

    public ItemNoticeboard(Context context) {
        super(context);
    }

    public ItemNoticeboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemNoticeboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ItemNoticeboardListener listener) {
        mListener = listener;
    }

    public void bind(Noticeboard item, boolean isFromFeed) {
        mNoticeboard = item;

        // The owner's name is shown only when the row is in the feed.
        if(isFromFeed) {
            name.setVisibility(VISIBLE);
            name.setText(mNoticeboard.getOwner().getName());
        } else {
            name.setVisibility(GONE);
        }

        String timeFormat = getContext().getString(R.string.time_m_d_w);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat, Locale.getDefault());
        // The date line uses the creation time, while the writer line below uses the modification
        // time.
        date.setText(simpleDateFormat.format(mNoticeboard.getCreatedAt()));

        SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.time_t), Locale.getDefault());
        String writerLabel = String.format(getResources().getString(R.string.list_notice_writer), mNoticeboard.getWriter().getName());
        // The writer's name fills list_notice_writer first. That text and the formatted
        // modification time then fill list_notice_writer_and_time.
        createdBy.setText(getContext().getString(R.string.list_notice_writer_and_time, writerLabel, sdf.format(mNoticeboard.getModifiedAt())));

        this.content.setText(mNoticeboard.getMessage());
        ViewUtils.processUrl(this.content, mNoticeboard.getMessage(), ContextCompat.getColor(getContext(), R.color.green_500), clickUrlListener);

        // The reader count appears only when the noticeboard's access allows notification.
        if(item.getAccess().isNotify()) {
            numberOfReader.setVisibility(VISIBLE);
            this.numberOfReader.setText(mNoticeboard.getReadBy(getContext()));
        } else {
            numberOfReader.setVisibility(GONE);
        }

        showAttachedFiles();
    }

    protected void showAttachedFiles() {
        // Removes the previous bind's file views, so that a recycled row does not build up files
        // from earlier noticeboards.
        attachedFiles.removeAllViews();
        if(mNoticeboard.haveFiles()) {
            attachedFiles.setVisibility(VISIBLE);
            for(File file : mNoticeboard.getFiles()) {
                // A new file view is built for each file on every bind. Each one gets the row's
                // listener before it can be tapped.
                AttachedFileWithNoticeboard v = AttachedFileWithNoticeboard_.build(getContext());
                v.setListener(mListener);
                v.bind(file);
                attachedFiles.addView(v);
            }
        } else {
            attachedFiles.setVisibility(GONE);
        }
    }

    /**
     * The span's data is cast to String before it is passed on as a link.
     */
    protected ClickSpan.OnClickListener clickUrlListener = new ClickSpan.OnClickListener() {
        @Override
        public void onClick(View widget, Object data) {
            if(mListener != null && mNoticeboard != null) {
                mListener.onClickedLink((String) data);
            }
        }
    };

    @Click(R.id.name)
    public void clickedProfile() {
        if(mListener != null && mNoticeboard != null) {
            mListener.onClickedProfile(mNoticeboard.getOwner());
        }
    }

    @Click(R.id.number_of_reader)
    public void clickedReaders() {
        if(mListener != null && mNoticeboard != null) {
            // Sends the whole noticeboard so the listener can show who read it.
            mListener.onClickedReaders(mNoticeboard);
        }
    }

    @Click(R.id.overflow)
    public void clickedModify() {
        if(mListener != null && mNoticeboard != null) {
            mListener.onClickedModify(mNoticeboard, overflow);
        }
    }
}
