/*
 * Shows the accounts for the ids extra and signs in to the one tapped, using the password extra.
 * loadViews sets up the list and a loading dialog, then gives the presenter this view and the ids
 * and starts it. The presenter answers through the UsersRequestView methods, which fill the
 * adapter, toggle the progress bar and loading dialog, and finish the screen. Subscriptions are
 * cleared in onDestroy.
 */
package com.Lornetor.view.start.signin.select;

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
import com.Lornetor.model.User;
import com.Lornetor.model_list.Users;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.defaults.BaseActivity;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.main.deactivated.DeactivatedActivity_;
import com.Lornetor.view.start.signin.select.item.ItemSelectUser;
import com.Lornetor.view.start.signin.select.item.ItemSelectUser_;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import unnamed.UsersRequestView;

/**
 * Lists the accounts that share the typed id (one request per id) and signs in to the chosen one
 * with the password already typed.
 */
@EActivity(R.layout.activity_select_users)
public class SelectUsersActivity extends BaseActivity implements UsersRequestView, AdapterView.OnItemClickListener {

    /**
     * Passed as given to the presenter as its model.
     */
    @Extra
    String ids;

    /**
     * Held only for the sign-in call on a row tap.
     */
    @Extra
    String password;

    /**
     * Read only by moveToMain.
     */
    @Extra
    boolean justSignIn;

    @Bean
    SelectUsersPresenter presenter;

    @ViewById(R.id.list)
    ListView listView;

    @ViewById(R.id.progress_bar)
    ProgressBar progressBar;

    @ViewById(R.id.information)
    TextView informationText;

    private UsersAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void loadViews() {
        super.loadViews();

        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_lornetor_login);
        ViewUtils.initImageLoader(this, imageLoader);

        informationText.setVisibility(View.VISIBLE);
        informationText.setText(R.string.message_select_account);

        mLoadingDialog = new LoadingDialog(this);
        mAdapter = new UsersAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // setView must come before init so the presenter's callbacks have a view; the ids also
        // reach it through setModel before init.
        presenter.setView(this);
        presenter.setModel(ids);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        presenter.clearSubscriptions();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's user id, not the typed id, is sent with the stored password.
        User user = mAdapter.getItem(position);
        presenter.signIn(user.getId(), password);
    }

    // region UsersRequestView
    @Override
    public void notifyDataAllChanged(Users users) {
        // Replaces the whole list instead of appending to it.
        mAdapter.setItems(users);
    }

    @Override
    public void setResultOK() {
        // Only sets the result; closing is left to moveToMain.
        setResult(RESULT_OK);
    }

    /**
     * With justSignIn the caller only needs the result; otherwise the main screen (or the
     * deactivated home) opens.
     */
    @Override
    public void moveToMain() {
        if (!justSignIn) {
            if (Session.sharedManager().isDeactivated()) {
                // The deactivated screen also gets SINGLE_TOP, so an instance already on top is
                // reused; the tab screen gets CLEAR_TOP only.
                DeactivatedActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            } else {
                TabActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            }
        }
        // Runs in every case, so with justSignIn the screen just closes and returns whatever
        // result was set.
        finish();
    }

    @Override
    public void showLoadingScreen() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingScreen() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        // Hides the progress bar for either value of lockLoadMore, as showNoContent does.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingFooter() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoContent() {
        progressBar.setVisibility(View.GONE);
    }
    // endregion

    class UsersAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount is 0 until the presenter delivers users.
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
            // Reuses convertView only when it is already an ItemSelectUser; each call sets the
            // image loader before binding the user.
            ItemSelectUser item = convertView instanceof ItemSelectUser
                    ? (ItemSelectUser) convertView : ItemSelectUser_.build(SelectUsersActivity.this);
            item.setImageLoader(imageLoader);
            item.bind(getItem(position));
            return item;
        }
    }
}
