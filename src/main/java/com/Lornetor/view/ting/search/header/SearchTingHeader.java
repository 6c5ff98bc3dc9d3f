/*
 * Header view that lets the user filter by grade. Tapping the grade label opens a popup built from
 * the grades array. Picking an entry stores the value at the same position in grades_index and
 * shows the label. It then reports the country and that value to the listener. The country code is
 * fixed in this class, so only the age part changes between reports.
 */
package com.Lornetor.view.ting.search.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.utils.CLog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_search_ting_header)
public class SearchTingHeader extends LinearLayout {

    @ViewById(R.id.grade)
    TextView gradeText;

    /**
     * Read only in search(), and nothing in this class assigns it again, so every reported filter
     * carries "CN".
     */
    private String mSelectedCountryIso = "CN";
    /**
     * Holds the grades_index entry for the picked item, not its display text, and stays empty
     * until a grade is chosen.
     */
    private String mSelectedAge = "";

    /**
     * Must be set through setListener before a grade is picked, because search() calls it without
     * a null check.
     */
    private SearchTingHeaderView mListener;

    public SearchTingHeader(Context context) {
        super(context);
    }

    public SearchTingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchTingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(SearchTingHeaderView mListener) {
        this.mListener = mListener;
    }

    @Click({ R.id.grade })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.grade: showGradePopup(view); break;
        }
    }

    private void showGradePopup(View view) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        // Each menu item's id is its array position, 0 to length - 1. That id later indexes both
        // grades and grades_index.
        final String[] grades = getContext().getResources().getStringArray(R.array.grades);
        for (int i = 0; i < grades.length; i++) {
            popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, grades[i]);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // grades_index must be parallel to grades and at least as long. Picking item 2
                // stores indexs[2] as the age and shows grades[2] as the label.
                String[] indexs = getContext().getResources().getStringArray(R.array.grades_index);
                mSelectedAge = indexs[item.getItemId()];

                gradeText.setText(grades[item.getItemId()]);
                // Reports the filter right away, so every pick triggers a new search with no
                // separate confirm step.
                search();

                // Returning true marks the click as handled by this listener.
                return true;
            }
        });

        popupMenu.show();
    }

    private void search() {
        CLog.e("search ting : " + mSelectedCountryIso + "  " + mSelectedAge);
        mListener.onSelectFilter(mSelectedCountryIso, mSelectedAge);
    }

}
