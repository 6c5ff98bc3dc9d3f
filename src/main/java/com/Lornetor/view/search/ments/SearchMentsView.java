/*
 * Names the view contract for class post search; it adds nothing to MentsView.
 */
package com.Lornetor.view.search.ments;

import com.Lornetor.view.ments.MentsView;

public interface SearchMentsView extends MentsView {
}
