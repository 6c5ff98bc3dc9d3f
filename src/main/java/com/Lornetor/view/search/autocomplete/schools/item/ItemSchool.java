/*
 * List row for one school result: bind shows the school's name as the title and its city as the
 * subtitle, and shows the certification icon only for certified schools. The three view fields are
 * assigned after the row layout is inflated, so bind must not run before then.
 */
package com.Lornetor.view.search.autocomplete.schools.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.School;
import com.Lornetor.view.search.autocomplete.item.ItemQuery;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 검색된 학교 하나를 보여주기 위한 아이템.
 */
@EViewGroup(R.layout.item_default_title_top_with_search_school)
public class ItemSchool extends ItemQuery {

    public ItemSchool(Context context) {
        super(context);
    }

    public ItemSchool(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemSchool(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @ViewById(R.id.title)			TextView titleView;
    @ViewById(R.id.sub_title) 		TextView subTitleView;
    @ViewById(R.id.certification) 	ImageView certificationView;

    public void bind(School school) {
        titleView.setText(school.getName());
        subTitleView.setText(school.getCity());
        // INVISIBLE, unlike GONE, still reserves the icon's space in the layout.
        certificationView.setVisibility(school.isCertified() ? View.VISIBLE : View.INVISIBLE);
    }

}
