package unnamed;

import android.view.View;

import com.Lornetor.view.ment.detail.header.footer.DetailSubItemFooterWithoutFavorite_;

/**
 * Click on the light-up count of a post's detail footer: lights it up or takes it back.
 */
public class LightUpClickListener implements View.OnClickListener {

    private final DetailSubItemFooterWithoutFavorite_ footer;

    public LightUpClickListener(DetailSubItemFooterWithoutFavorite_ footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        footer.lightUp();
    }
}
