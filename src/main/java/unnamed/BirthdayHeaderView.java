/*
 * Declares what a birthday-header screen must support: reloading its header from a User or
 * straight from a Bitmap, loading and error display, permission checks and navigation.
 */
package unnamed;

import android.graphics.Bitmap;

import com.Lornetor.model.User;
import com.Lornetor.view.defaults.RefreshView;

public interface BirthdayHeaderView extends RefreshView {
    public void reloadHeader(User user);
    /**
     * Overload of reloadHeader that takes a ready image in place of a User.
     */
    public void reloadHeader(Bitmap image);
    public void showLoadingScreen();
    public void hideLoadingScreen();
    public void moveToMain();
    public void checkPermission(User me, String userId);
    public void setResultOK();
    public void moveToBirthday(User me, String message);
    public void showError(String message);
}
