/*
 * Shows a scheduled noticeboard entry. bind stores the noticeboard; fills in the owner name, the
 * scheduled date, the writer line and the message; decides whether the overflow menu is visible;
 * and rebuilds one attached-file row per file. Clicks on the name, on the overflow and on links
 * inside the message go to the listener. setListener must be called before bind, because bind
 * hands the current listener to each file row it creates.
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
import com.Lornetor.utils.DateUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.custom.ClickSpan;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_noticeboard_scheduled)
public class ItemScheduled extends LinearLayout {
    @ViewById(R.id.name)
    TextView name;
    @ViewById(R.id.date)
    TextView date;
    @ViewById(R.id.content)
    TextView content;
    @ViewById(R.id.created_by)
    TextView createdBy;
    @ViewById(R.id.overflow)
    LinearLayout overflow;
    @ViewById(R.id.attached_files)
    protected LinearLayout attachedFiles;

    private ItemNoticeboardListener mListener;
    private Noticeboard mNoticeboard;

    public ItemScheduled(Context context) {
        super(context);
    }

    public ItemScheduled(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemScheduled(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    public void setListener(ItemNoticeboardListener listener) {
        mListener = listener;
    }

    public void bind(Noticeboard noticeboard, boolean owner) {

        this.mNoticeboard = noticeboard;

        // The owner name is shown only when the caller passes owner as true; otherwise GONE
        // removes the name view from the layout.
        if(owner){

            name.setVisibility(VISIBLE);

            name.setText(mNoticeboard.getOwner().getName());

        } else {

            name.setVisibility(View.GONE);

        }

        String dateText = DateUtils.parseFromGMTPattern(mNoticeboard.getScheduleAt()).toString(getContext().getString(R.string.time_m_d_t));

        date.setText("(" + dateText +")");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getResources().getString(R.string.time_t),
                Locale.getDefault());

        // The writer's name is first put into the list_notice_writer pattern. That text and the
        // creation time, formatted with time_t in the default locale, are then combined by
        // list_notice_writer_and_time.
        String creatorText = String.format(getResources().getString(R.string.list_notice_writer),
                mNoticeboard.getWriter().getName());

        createdBy.setText(getContext().getString(R.string.list_notice_writer_and_time,
                creatorText, simpleDateFormat.format(mNoticeboard.getCreatedAt())));

        content.setText(mNoticeboard.getMessage());
        // Passes clickUrlListener so that links in the message are reported through onClickedLink.
        ViewUtils.processUrl(content, mNoticeboard.getMessage(),
                ContextCompat.getColor(getContext(), R.color.green_500), clickUrlListener);

        // Overflow is shown only when the owner's type is not school in any letter case and access
        // allows modify or delete; for example, an owner of type SCHOOL hides it even with full
        // access.
        if (!"school".equalsIgnoreCase(mNoticeboard.getOwner().getType()))
            if (mNoticeboard.getAccess().isModify() || mNoticeboard.getAccess().isDelete())
                overflow.setVisibility(View.VISIBLE);
            else
                overflow.setVisibility(View.GONE);
        else
            overflow.setVisibility(View.GONE);

        showAttachedFiles();
    }

    @Click(R.id.name)
    public void clickedProfile() {
        if (mListener != null && mNoticeboard != null)
            mListener.onClickedProfile(mNoticeboard.getOwner());
    }

    private void showAttachedFiles() {
        // Clearing first stops rows from an earlier bind piling up when the view is bound again.
        attachedFiles.removeAllViews();

        if (!mNoticeboard.haveFiles()) {
            attachedFiles.setVisibility(View.GONE);
        } else {
            attachedFiles.setVisibility(View.VISIBLE);
            // Each row gets the listener held at this moment, so a later setListener does not
            // reach rows that already exist.
            for(File f : mNoticeboard.getFiles()) {
                AttachedFileWithNoticeboard item = AttachedFileWithNoticeboard_.build(getContext());
                item.setListener(mListener);
                item.bind(f);

                attachedFiles.addView(item);
            }
        }
    }

    @Click(R.id.overflow)
    public void clickedModify() {
        if (mListener != null && mNoticeboard != null)
            mListener.onClickedModify(mNoticeboard, overflow);
    }

    private ClickSpan.OnClickListener clickUrlListener = new ClickSpan.OnClickListener() {
        @Override
        public void onClick(View v, Object object) {
            // The clicked object is cast to String, so the span must carry the URL text; clicks
            // before bind or without a listener do nothing.
            if (mListener != null && mNoticeboard != null)
                mListener.onClickedLink((String) object);
        }
    };

}
