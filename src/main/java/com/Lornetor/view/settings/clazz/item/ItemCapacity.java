/*
 * Shows a class setting as two title pairs. bind splits the setting's title and secondary title on
 * '/'. The two title parts go into the first and second titles. Each non-empty subtitle part goes
 * into its own subtitle view, and a subtitle view whose part is absent or empty is hidden.
 */
package com.Lornetor.view.settings.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.ClassSetting;
import com.Lornetor.utils.validator.Validation;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top_seperate)
public class ItemCapacity extends LinearLayout {
    @ViewById(R.id.first_title) TextView firstTitle;
    @ViewById(R.id.second_title) TextView secondTitle;
    @ViewById(R.id.first_sub_title) TextView firstSubTitle;
    @ViewById(R.id.second_sub_title) TextView secondSubTitle;

    public ImageLoader mImageLoader;

    private ItemClassSettingListener mListener;
    private ClassSetting mSetting;

    public ItemCapacity(Context context) {
        super(context);
    }

    public ItemCapacity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemCapacity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setListener(ItemClassSettingListener listener) {
        mListener = listener;
    }

    public void bind(ClassSetting setting) {
        mSetting = setting;

        // The title must split into at least two parts, e.g. "A/B" gives ["A", "B"]; split
        // drops trailing empty parts, so "A/" gives only one.
        String[] titleList = mSetting.getTitle().split("/");
        // The secondary title may have fewer parts than the title. The checks below handle both a
        // missing second part and an empty first part.
        String[] subTitleList = mSetting.getSecondaryTitle().split("/");

        firstTitle.setText(titleList[0]);
        secondTitle.setText(titleList[1]);

        // An empty first part, as from "/B" giving ["", "B"], hides the first subtitle while the
        // second still shows "B".
        if(Validation.isNotEmpty(subTitleList[0])){
            // Visibility is set in both branches, so a view bound again does not keep the previous
            // setting's subtitle state.
            firstSubTitle.setVisibility(VISIBLE);
            firstSubTitle.setText(subTitleList[0]);
        }else{
            firstSubTitle.setVisibility(GONE);
        }

        // The length check covers a secondary title with no '/', such as "A", which splits to the
        // single part ["A"] and hides the second subtitle.
        if(subTitleList.length > 1 && Validation.isNotEmpty(subTitleList[1])){
            secondSubTitle.setVisibility(VISIBLE);
            secondSubTitle.setText(subTitleList[1]);
        }else{
            secondSubTitle.setVisibility(GONE);
        }
    }
}
