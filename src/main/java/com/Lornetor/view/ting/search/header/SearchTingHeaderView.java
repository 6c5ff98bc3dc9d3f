/*
 * Callbacks from the search header; onSelectFilter receives country code and grade value.
 */
package com.Lornetor.view.ting.search.header;

public interface SearchTingHeaderView {
    void onClickCountryFilter();
    void onSelectFilter(String country, String age);
}
