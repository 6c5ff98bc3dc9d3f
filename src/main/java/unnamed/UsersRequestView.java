/*
 * Adds a loading screen, an OK result and navigation to main to the same whole-list Users refresh,
 * on top of RequestView.
 */
package unnamed;

import com.Lornetor.model_list.Users;
import com.Lornetor.view.defaults.RequestView;

public interface UsersRequestView extends RequestView {
    public void notifyDataAllChanged(Users users);
    public void setResultOK();
    public void moveToMain();
    public void showLoadingScreen();
    public void hideLoadingScreen();
}
