/*
 * A MentsView that also displays a Noticeboard and can clear a tracker.
 */
package unnamed;

import com.Lornetor.model.Noticeboard;
import com.Lornetor.view.ments.MentsView;

public interface NoticeboardView extends MentsView {
    void clearTracker();

    void displayNoticeboard(Noticeboard noticeboard);
}
