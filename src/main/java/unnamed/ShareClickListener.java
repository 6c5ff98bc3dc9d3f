package unnamed;

import android.view.View;

import com.Lornetor.view.ment.detail.header.footer.DetailSubItemFooterWithoutFavorite_;

/**
 * Click on the share icon of a post's detail footer.
 */
public class ShareClickListener implements View.OnClickListener {

    private final DetailSubItemFooterWithoutFavorite_ footer;

    public ShareClickListener(DetailSubItemFooterWithoutFavorite_ footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        footer.share();
    }
}
