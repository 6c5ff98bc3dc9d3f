package unnamed;

import android.view.View;

import com.Lornetor.view.search.media.single.content.SinglePhotoView_;

/**
 * The play button of a video page in the single photo pager.
 */
public class PlayClickListener implements View.OnClickListener {

    private final SinglePhotoView_ view;

    public PlayClickListener(SinglePhotoView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onTapVideo();
    }
}
