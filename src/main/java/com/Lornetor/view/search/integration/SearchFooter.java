/*
 * Loading footer for search lists that replaces the base class's no-content message with a
 * search-specific "no results" text.
 */
package com.Lornetor.view.search.integration;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_loading_footer)
public class SearchFooter extends LoadingFooter {

    public SearchFooter(Context context) {
        super(context);
    }

    public SearchFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showNoContent() {
        super.showNoContent();

        // This runs after super, so the search text overrides whatever text the base showNoContent
        // sets.
        noContentView.setText(getContext().getString(R.string.message_search_no_results));
    }
}
