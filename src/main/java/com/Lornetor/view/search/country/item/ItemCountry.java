/*
 * Shows one country as a list row, with its name as the title and its country code after a plus
 * sign as the subtitle, both set by bind.
 */
package com.Lornetor.view.search.country.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.CountryInfo;
import com.Lornetor.view.search.autocomplete.item.ItemQuery;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The row's child views come from the item_search_country layout, and the two fields below are
 * filled from its title and sub_title ids.
 */
@EViewGroup(R.layout.item_search_country)
public class ItemCountry extends ItemQuery {

    @ViewById(R.id.title)
    TextView titleView;

    @ViewById(R.id.sub_title)
    TextView subTitleView;

    public ItemCountry(Context context) {
        super(context);
    }

    public ItemCountry(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemCountry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The text views stay null until the layout has been inflated and attached, so bind must be
     * called only after that.
     */
    public void bind(CountryInfo countryInfo) {
        titleView.setText(countryInfo.getCountry());
        // If getCountryCode returns 44, the subtitle reads "+44".
        subTitleView.setText("+" + countryInfo.getCountryCode());
    }
}
