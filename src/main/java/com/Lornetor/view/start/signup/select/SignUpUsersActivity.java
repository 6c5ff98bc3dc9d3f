/*
 * Lists the accounts that already match a typed e-mail or phone number, and sends the user to the
 * password step with either a picked account or a fresh User built from the extras. loadViews
 * fills the header texts and attaches the adapter to the list. It then hands the JSON extra to
 * SignUpUsersPresenter, which parses it and calls back through SignUpUsersView to fill the adapter
 * or hide the progress bar. setView has to come before setModel because a parse failure is
 * reported through the view. When the password step returns RESULT_OK, this screen passes
 * RESULT_OK to its own caller and closes.
 */
package com.Lornetor.view.start.signup.select;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Mobile;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Users;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.BaseActivity;
import com.Lornetor.view.start.signin.select.item.ItemSelectUser;
import com.Lornetor.view.start.signin.select.item.ItemSelectUser_;
import com.Lornetor.view.start.signup.password.PasswordActivity_;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Sign-up: accounts that already use the typed e-mail or number. Picking one goes on to the
 * password step for that account; "new account" goes on with a new one.
 */
@EActivity(R.layout.activity_select_users)
public class SignUpUsersActivity extends BaseActivity implements SignUpUsersView, AdapterView.OnItemClickListener {

    /**
     * JSON text of the matching accounts; the presenter parses it, and an empty value yields an
     * empty list.
     */
    @Extra
    String users;

    /**
     * The e-mail or number the user typed; it fills the header message and, for a new account,
     * decides between e-mail and mobile.
     */
    @Extra
    String identity;

    /**
     * Used only when a new account is built from a phone number, paired with identity inside the
     * Mobile.
     */
    @Extra
    String countryCode;

    /**
     * Copied only onto a new account; a picked account goes on with the role it already has.
     */
    @Extra
    String role;

    @Bean
    SignUpUsersPresenter presenter;

    @ViewById(R.id.list)
    ListView listView;

    @ViewById(R.id.progress_bar)
    ProgressBar progressBar;

    @ViewById(R.id.information)
    TextView informationText;

    @ViewById(R.id.new_account)
    TextView newAccountText;

    /**
     * Created in loadViews, so it is null until the views are bound; presenter callbacks that fill
     * it must come after that.
     */
    private UsersAdapter mAdapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void loadViews() {
        // Order matters here: the adapter must exist before presenter.init, because init may call
        // notifyDataAllChanged, which writes into mAdapter.
        super.loadViews();

        ActivityUtils.setNavigation(getSupportActionBar(), "");
        ViewUtils.initImageLoader(this, imageLoader);

        informationText.setVisibility(View.VISIBLE);
        informationText.setText(getString(R.string.message_sign_up_existing_accounts, identity));
        newAccountText.setVisibility(View.VISIBLE);
        newAccountText.setText(R.string.btn_new_account);

        mAdapter = new UsersAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        presenter.setView(this);
        presenter.setModel(users);
        presenter.init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes without calling setResult, so the caller does not see RESULT_OK.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows map one to one onto the adapter's Users, so the position indexes straight into
        // them.
        moveToPassword(mAdapter.getItem(position));
    }

    @Click(R.id.new_account)
    void clickedNewAccount() {
        User user = new User();
        if (Validation.isEmail(identity)) {
            user.setEmail(identity);
        } else {
            user.setMobile(new Mobile());
            user.getMobile().setPhoneNumber(identity);
            user.getMobile().setCountryCode(countryCode);
        }
        user.setRole(role);

        moveToPassword(user);
    }

    /**
     * Started for result under REQUEST_CODE so onResult hears back; if a password screen is
     * already in the task, CLEAR_TOP closes the screens above it instead of stacking another.
     */
    private void moveToPassword(User user) {
        PasswordActivity_.intent(this)
                .user(user)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode) {
        // Any other result code, such as backing out of the password step, keeps this list open
        // for another pick.
        if (resultCode == Activity.RESULT_OK) {
            setResultOK();
            finish();
        }
    }

    // region SignUpUsersView
    @Override
    public void setResultOK() {
        // Marks success for the caller; onResult calls it just before finish.
        setResult(RESULT_OK);
    }

    @Override
    public void notifyDataAllChanged(Users users) {
        mAdapter.setItems(users);
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        // The whole list arrives at once, so ending the footer only hides the progress bar.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingFooter() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoContent() {
        // The empty case only hides the progress bar; the new-account button stays visible, so the
        // user can still go on.
        progressBar.setVisibility(View.GONE);
    }
    // endregion

    class UsersAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount is 0 before the presenter supplies data.
         */
        private Users users = new Users();

        void setItems(Users users) {
            // Replaces the list wholesale and redraws; the passed Users object itself is kept as
            // the backing list.
            this.users = users;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public User getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; no stable ids are kept.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row when the list hands back an ItemSelectUser, otherwise builds one;
            // either way it is rebound, so no stale user shows.
            ItemSelectUser item = convertView instanceof ItemSelectUser
                    ? (ItemSelectUser) convertView : ItemSelectUser_.build(SignUpUsersActivity.this);
            item.setImageLoader(imageLoader);
            item.bind(getItem(position));
            return item;
        }
    }
}
