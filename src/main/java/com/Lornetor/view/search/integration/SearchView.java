/*
 * Contract for a search tab: a RequestView that can also reload its results.
 */
package com.Lornetor.view.search.integration;

import com.Lornetor.view.defaults.RequestView;

public interface SearchView extends RequestView {

    public void refresh();
}
