/*
 * Favorites view contract; it adds nothing beyond MentsView.
 */
package com.Lornetor.view.favorites;

import com.Lornetor.view.ments.MentsView;

public interface FavoritesView extends MentsView {
}
