package unnamed;

import android.view.View;

import com.Lornetor.view.search.media.single.content.SinglePhotoView;

/**
 * A tap around the photo counts as a tap on it.
 */
public class BackgroundClickListener implements View.OnClickListener {

    private final SinglePhotoView view;

    public BackgroundClickListener(SinglePhotoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onViewTap(view, 0f, 0f);
    }
}
