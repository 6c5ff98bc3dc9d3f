package unnamed;

import android.view.View;

import com.Lornetor.view.ment.detail.header.footer.DetailSubItemFooterWithoutFavorite_;

/**
 * Click on the comment count of a post's detail footer.
 */
public class CommentClickListener implements View.OnClickListener {

    private final DetailSubItemFooterWithoutFavorite_ footer;

    public CommentClickListener(DetailSubItemFooterWithoutFavorite_ footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        footer.comment();
    }
}
