/*
 * Contract for a request-driven view that replaces its whole list from a Classes value, offers a
 * list of Country values, and moves on to writing with a Clazz.
 */
package unnamed;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Country;
import com.Lornetor.model_list.Classes;
import com.Lornetor.view.defaults.RequestView;

import java.util.ArrayList;

public interface ClassListView extends RequestView {
    public void setResult(Clazz clazz);
    public void stopRefresh();
    public void notifyDataAllChanged(Classes classes);
    public void showCountries(ArrayList<Country> countries);
    /**
     * Takes two Clazz values, unlike moveToWriteTingIntro, which takes only one.
     */
    public void moveToWriteTingRequest(Clazz clazz, Clazz to);
    public void moveToWriteTingIntro(Clazz clazz);
}
