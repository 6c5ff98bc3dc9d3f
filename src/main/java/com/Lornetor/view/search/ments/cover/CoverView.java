package com.Lornetor.view.search.ments.cover;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.Lornetor.R;

/**
 * Covers the results of the class post search while the query is too short, offering two
 * shortcuts: the class teacher's posts and the user's own posts.
 */
public class CoverView extends LinearLayout implements View.OnClickListener {

    private CoverViewListener mListener;

    public CoverView(Context context) {
        super(context);
        init();
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Opaque, because it lies over the result list.
        setBackgroundResource(android.R.color.white);
        inflate(getContext(), R.layout.view_search_ments_cover, this);

        findViewById(R.id.cover_home_teacher).setOnClickListener(this);
        findViewById(R.id.cover_me).setOnClickListener(this);
    }

    public void setListener(CoverViewListener listener) {
        mListener = listener;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }

        if (view.getId() == R.id.cover_home_teacher) {
            mListener.onClickedHomeTeacher();
        } else if (view.getId() == R.id.cover_me) {
            mListener.onClickedMe();
        }
    }
}
