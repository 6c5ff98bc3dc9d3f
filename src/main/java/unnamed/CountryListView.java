/*
 * Callbacks for a country list: replacing the list, passing a result Intent back, closing, and
 * showing errors.
 */
package unnamed;

import android.content.Intent;

import com.Lornetor.model.Country;
import com.Lornetor.view.defaults.RefreshView;

import java.util.ArrayList;

public interface CountryListView extends RefreshView {
    void finish();

    void notifyDataAllChanged(ArrayList<Country> arrayList);

    void setResultUpdate(Intent intent);

    void showError(String error);
}
