/*
 * Renders a draft noticeboard row that has not been published. It shows the optional owner name,
 * the writer line, the message with tappable links, and edit controls. bind stores the noticeboard
 * and sets every widget. The click handlers then send that stored noticeboard to the listener set
 * by setListener. Each handler does nothing until both the listener and a bound noticeboard exist.
 */
package com.Lornetor.view.noticeboard.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.custom.ClickSpan;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_noticeboard_draft)
public class ItemDraft extends LinearLayout {
    private ItemNoticeboardListener mListener;
    /**
     * Stays null until the first bind, which is why every click handler checks it.
     */
    private Noticeboard mNoticeboard;

    @ViewById(R.id.name) TextView name;
    @ViewById(R.id.created_by) TextView createdBy;
    @ViewById(R.id.date) TextView date;
    @ViewById(R.id.content) TextView content;
    @ViewById(R.id.overflow) LinearLayout overflow;
    @ViewById(R.id.edit_container) RelativeLayout editContainer;

    public ItemDraft(Context context) {
        super(context);
    }

    public ItemDraft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemDraft(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ItemNoticeboardListener listener) {
        mListener = listener;
    }

    public void bind(Noticeboard item, boolean isFromFeed) {
        mNoticeboard = item;

        // The owner's name appears only in the feed. Elsewhere it is removed from the layout with
        // GONE.
        if(isFromFeed) {
            name.setVisibility(VISIBLE);
            name.setText(mNoticeboard.getOwner().getName());
        } else {
            name.setVisibility(GONE);
        }

        // only notify use time
        if (item.getAccess().isNotify()) {
            SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.time_t), Locale.getDefault());
            String writerLabel = String.format(getResources().getString(R.string.list_notice_writer), mNoticeboard.getWriter().getName());
            // The writer's name is first placed into list_notice_writer. That result and the
            // formatted modification time then fill list_notice_writer_and_time.
            createdBy.setText(getContext().getString(R.string.list_notice_writer_and_time, writerLabel, sdf.format(mNoticeboard.getModifiedAt())));
        } else {
            // Cleared so that a recycled row does not keep the previous draft's writer line.
            createdBy.setText("");
        }

        this.content.setText(mNoticeboard.getMessage());
        // Link spans are applied to the message. Taps on them go to clickUrlListener.
        ViewUtils.processUrl(this.content, mNoticeboard.getMessage(), ContextCompat.getColor(getContext(), R.color.green_500), clickUrlListener);

        // Controls are hidden when the owner type is school in any letter case, or when the
        // noticeboard can be neither modified nor deleted. Either permission alone keeps them
        // visible.
        if("school".equalsIgnoreCase(mNoticeboard.getOwner().getType()) || (!mNoticeboard.getAccess().isModify() && !mNoticeboard.getAccess().isDelete())) {
            overflow.setVisibility(GONE);
            editContainer.setVisibility(GONE);
        } else {
            overflow.setVisibility(VISIBLE);
            editContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * The span's data is cast to String and passed on as the link.
     */
    private ClickSpan.OnClickListener clickUrlListener = new ClickSpan.OnClickListener() {
        @Override
        public void onClick(View widget, Object data) {
            if(mListener != null && mNoticeboard != null) {
                mListener.onClickedLink((String) data);
            }
        }
    };

    @Click(R.id.name)
    public void clickedProfile() {
        if (mListener != null && mNoticeboard != null) {
            mListener.onClickedProfile(mNoticeboard.getOwner());
        }
    }

    @Click(R.id.overflow)
    public void clickedModify() {
        if(mListener != null && mNoticeboard != null) {
            // The overflow view is passed along with the noticeboard.
            mListener.onClickedModify(mNoticeboard, overflow);
        }
    }

    @Click(R.id.edit)
    public void clickedEdit() {
        if (mListener != null && mNoticeboard != null) {
            mListener.onClickedEdit(mNoticeboard);
        }
    }
}
