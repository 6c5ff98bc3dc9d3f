/*
 * Adds nothing to MentsView and exists as a distinct type.
 */
package unnamed;

import com.Lornetor.view.ments.MentsView;

public interface PostListScreen extends MentsView {
}
