/*
 * Row that shows either a ment or an advertisement with one header and one ads content view. Bind
 * first hands the listener, page type and image loader to both parts. It then binds each part with
 * the model, picking the bind overload by the model's runtime type.
 */
package com.Lornetor.view.ments.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Advertisement;
import com.Lornetor.model.Ment;
import com.Lornetor.view.ments.item.content.SubItemWithAds;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_ment_ads)
public class ItemMentAds extends DefaultMentContainer {

    @ViewById(R.id.header_view)
    SubItemHeader      header;

    @ViewById(R.id.content_view)
    SubItemWithAds     content;

    public ItemMentAds(Context context) {
        super(context);
    }

    public ItemMentAds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMentAds(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public <T> void bind(int position, T model) {
        header.setImageLoader(mImageLoader);
        header.setListener(mListener);
        header.setPageType(mPageType);
        content.setListener(mListener);
        content.setImageLoader(mImageLoader);

        // A model that is neither a Ment nor an Advertisement binds nothing, so header and content
        // keep what they last showed, though their settings were already refreshed.
        if (model instanceof Ment) {
            Ment ment = ((Ment) model);

            header.bind(ment);
            content.bind(position, ment);
        } else if (model instanceof Advertisement) {
            Advertisement ad = ((Advertisement) model);

            // The header has separate bind overloads for ments and for ads.
            header.bind(ad);
            content.bind(position, ad);
        }
    }

}
