/*
 * Makes a new SearchCountryPresenter on each getInstance_ call, with its root context set. rebind
 * only swaps that context and leaves the loaded list and the view as they are.
 */
package com.Lornetor.view.search.country;

import android.content.Context;

public final class SearchCountryPresenter_
    extends SearchCountryPresenter
{

    private Context context_;

    private SearchCountryPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SearchCountryPresenter_ getInstance_(Context context) {
        return new SearchCountryPresenter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
