/*
 * Loading footer for the ting list that adds a guide view: the guide is hidden while loading and
 * in the empty state, and shown in place of the parent's no-content text when there is nothing to
 * list.
 */
package com.Lornetor.view.ting.tingclazz;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_footer_ting_class)
public class TingFooter extends LoadingFooter {

    @ViewById(R.id.ting_guide)
    public View tingGuide;

    public TingFooter(Context context) {
        super(context);
    }

    public TingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TingFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        tingGuide.setVisibility(GONE);
    }

    @Override
    public void showLoad() {
        super.showLoad();
        tingGuide.setVisibility(GONE);
    }

    @Override
    public void showNoContent() {
        super.showNoContent();
        tingGuide.setVisibility(VISIBLE);
        // Runs after super.showNoContent(), so the text stays hidden whatever the parent set.
        noContentView.setVisibility(GONE);
    }

}
