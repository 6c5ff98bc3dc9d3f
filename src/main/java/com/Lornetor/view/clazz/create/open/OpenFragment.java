/*
 * Screen for creating an open class: it collects a class name and a posting-rights choice and
 * hands them to OpenPresenter, which answers through the OpenCreateView callbacks. Once views are
 * bound, loadViews attaches the fragment to the presenter, asks for defaults, and selects a
 * country whose ISO code comes from CountryCache. The Start action in the options menu triggers
 * onClickDone, which checks the name before calling createClass. When the presenter calls
 * moveToClass, the class screen opens and this activity finishes. onDestroy cancels pending
 * requests.
 */
package com.Lornetor.view.clazz.create.open;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Country;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.cache.CountryCache;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_open_class)
public class OpenFragment extends DefaultFragment implements OpenCreateView {
    @ViewById(R.id.open_class_name) MaterialEditText classNameInput;

    @ViewById(R.id.admin) RadioButton adminRadio;
    @ViewById(R.id.members) RadioButton membersRadio;

    @Bean OpenPresenter presenter;

    @AfterViews
    public void loadViews(){
        // setView must come before init, because init calls mView.showDefaults and would throw
        // NullPointerException with no view set.
        presenter.setView(this);
        presenter.init();

        // The country name is fixed and the ISO code comes from the cache. onSelectCountry stores
        // both for the country and country_code request parameters.
        Country country = new Country();
        country.setName("China (中国)");
        country.setIsoCode(CountryCache.get().getCountryIsoCode());

        presenter.onSelectCountry(country);
    }

    @Override
    public void onDestroy(){
        // Unsubscribing before super cancels pending requests, so their callbacks do not reach a
        // destroyed fragment.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {

    }

    @Override
    public void showDefaults() {
        adminRadio.setChecked(true);
    }

    @Override
    public void showDuplicateDialog() {
        new MaterialDialog.Builder(getContext())
                .content(R.string.alert_start_class_class_already_exists)
                .positiveText(R.string.btn_ok)
                .show();
    }

    @Override
    public void showSelectedCountry(String cityName) {

    }

    @Override
    public void moveToClass(Target target) {
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing ClassActivity in the task.
        // Finishing the host activity removes the creation screen from the back stack.
        ClassActivity_.intent(this).target(target).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        getActivity().finish();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_start, menu);
        // The Start item uses a custom action view, so the click listener goes on its inner
        // TextView rather than through onOptionsItemSelected.
        TextView done = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.action_start)).findViewById(R.id.start);
        ViewUtils.textAllCaps(done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDone();
            }
        });
    }

    protected final void onClickDone(){
        // The name must be at most 40 characters (length below 41) and must pass the bad-word
        // check. Otherwise nothing is sent.
        if(classNameInput.getText().length() < 41 && Validation.isNotEmptyAndClearWords(
                classNameInput.getText().toString(), getActivity(), Validation.BadWordType.REGISTERED)){
            // A checked admin radio sends "admin" as the write access. Anything else sends
            // "members".
            presenter.createClass(classNameInput.getText().toString(), adminRadio.isChecked() ? "admin" : "members");
        }
    }

    @Click({R.id.admin, R.id.admin_title, R.id.members, R.id.members_title})
    public void clickedPostingRights(View view){
        // Each radio button and its title label act alike. Both buttons are set explicitly, so
        // exactly one is checked whichever view was tapped.
        switch(view.getId()){
            case R.id.admin:
            case R.id.admin_title:
                adminRadio.setChecked(true);
                membersRadio.setChecked(false);
                break;
            case R.id.members:
            case R.id.members_title:
                adminRadio.setChecked(false);
                membersRadio.setChecked(true);
                break;
        }
    }
}
