/*
 * Shows a list of mention rows with a status footer, driven by MentionPopupWindow. loadViews runs
 * once the list view is bound and creates the adapter and footer, so setOnItemClickListener and
 * the other methods work only after it. build() in the generated subclass ensures this before
 * returning. Each footer-state method refreshes the adapter so the list redraws.
 */
package com.Lornetor.utils.view.mention;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model_list.Mentions;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import unnamed.MentionAdapter;

@EViewGroup(R.layout.view_mention)
class MentionContainer extends LinearLayout {

    @ViewById(R.id.list)
    ListView listView;

    private MentionAdapter mAdapter;

    private LoadingFooter mFooterView;

    public MentionContainer(Context context) {
        super(context);
    }

    public MentionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public MentionContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnItemClickListener(OnMentionItemClickListener listener) {
        // Delegates to the adapter, which must already exist.
        mAdapter.setOnItemClickListener(listener);
    }

    @AfterViews
    public void loadViews() {
        mFooterView = LoadingFooter_.build(getContext());
        mAdapter = new MentionAdapter(getContext());

        // The footer is added before setAdapter, which older Android versions require, and it
        // cannot be selected.
        listView.addFooterView(mFooterView, null, false);
        listView.setAdapter(mAdapter);
    }

    public void setItems(Mentions mentions) {
        mAdapter.setMentions(mentions);
        mAdapter.notifyDataSetChanged();
    }

    public void showEmptyFooter() {
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
    }

    public void showLoadingFooter() {
        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();
    }

    public void showNoContent() {
        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
    }
}
