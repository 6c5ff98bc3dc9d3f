/*
 * Shows the reset-password account list stored as JSON in the session and passes a picked account
 * on to the mobile certification step. loadViews builds the adapter and fills it from that JSON. A
 * row tap starts the next step for a result, and onResult passes only the success or back code on
 * to this screen's own caller before closing. The adapter and every row share one ImageLoader.
 */
package com.Lornetor.view.start.reset_password.select;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Users;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.BaseActivity;
import com.Lornetor.view.start.reset_password.certification.CertifyMobileActivity_;
import com.Lornetor.view.start.reset_password.select.item.ItemResetUser;
import com.Lornetor.view.start.reset_password.select.item.ItemResetUser_;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Reset password: the accounts that match the typed e-mail or number (saved by ResetPresenter
 * under "key_users_for_reset"). Picking one goes on to the pincode step.
 */
@EActivity(R.layout.activity_select_users)
public class ResetUsersActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById(R.id.list)
    ListView listView;

    @ViewById(R.id.information)
    TextView informationText;

    private UsersAdapter mAdapter;
    /**
     * One ImageLoader instance is shared by every row; loadViews configures it before any row is
     * bound.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Runs once the views are bound, so informationText and listView are already set here.
     */
    @Override
    public void loadViews() {
        super.loadViews();

        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_reset_pw);
        ViewUtils.initImageLoader(this, imageLoader);

        informationText.setVisibility(View.VISIBLE);
        informationText.setText(R.string.message_select_account);

        mAdapter = new UsersAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // A missing or empty value leaves the adapter on its initial empty Users, so the list
        // shows no rows.
        String json = Session.sharedManager().loadString("key_users_for_reset");
        if (Validation.isNotEmpty(json)) {
            mAdapter.setItems(new Gson().fromJson(json, Users.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen without setting a result, so the caller gets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Started for result under Constants.REQUEST_CODE so the outcome of the later steps comes
        // back to onResult; CLEAR_TOP removes activities above an existing instance of the target.
        CertifyMobileActivity_
                .intent(this)
                .user(mAdapter.getItem(position))
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    /**
     * RESULT_OK and 117 from the later steps are passed down to the reset screen.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode) {
        // Any other code, such as a cancel, keeps this screen open so another account can be
        // picked.
        if (resultCode == Activity.RESULT_OK || resultCode == Constants.RESULT_BACK) {
            setResult(resultCode);
            finish();
        }
    }

    class UsersAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount returns 0 before setItems is called.
         */
        private Users users = new Users();

        void setItems(Users users) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView only when it is already an ItemResetUser, else builds a new row;
            // the image loader is set before bind on every call.
            ItemResetUser item = convertView instanceof ItemResetUser
                    ? (ItemResetUser) convertView : ItemResetUser_.build(ResetUsersActivity.this);
            item.setImageLoader(imageLoader);
            item.bind(getItem(position));
            return item;
        }
    }
}
