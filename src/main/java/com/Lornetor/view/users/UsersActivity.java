package com.Lornetor.view.users;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Users;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.defaults.BaseActivity;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.profile.user.UserActivity_;
import com.Lornetor.view.users.item.ItemUser;
import com.Lornetor.view.users.item.ItemUser_;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Paged list of the users who lit up a post, photo or comment (LIGHT_UP), or who shared a post
 * (SHARE). A tap opens the user's profile.
 */
@EActivity(R.layout.activity_users)
public class UsersActivity extends BaseActivity
        implements UsersView, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Which list to show. It travels in an extra by constant name.
     */
    public enum Op {
        LIGHT_UP, SHARE
    }

    @Extra
    Op type;

    /**
     * The kind of object lit up (post, photo or comment); only LIGHT_UP reads it.
     */
    @Extra
    ClientOp targetType;

    @Extra
    String id;

    @ViewById(R.id.list)
    ListView listView;

    @Bean
    UsersPresenter presenter;

    private LoadingFooter mFooterView;
    private UsersAdapter mAdapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Stops onScroll from asking for another page while one is loading or after the last one.
     */
    private boolean mLockLoadMore;

    @Override
    public void loadViews() {
        super.loadViews();

        ActivityUtils.setNavigation(getSupportActionBar(),
                type == Op.LIGHT_UP ? R.string.btn_comment_light_up : R.string.btn_share);
        ViewUtils.initImageLoader(this, imageLoader);

        mFooterView = LoadingFooter_.build(this);
        // Added before setAdapter, which older list views require; taps on it are ignored.
        listView.addFooterView(mFooterView, null, false);

        mAdapter = new UsersAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        presenter.setView(this);
        presenter.setModel(id, targetType);
        presenter.init(type);
    }

    @Override
    protected void onDestroy() {
        // Later results must not reach a destroyed screen.
        presenter.clearSubscriptions();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void notifyDataAllChanged(Users users) {
        mAdapter.setItems(users);
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        mLockLoadMore = lockLoadMore;
        mFooterView.showEmpty();
    }

    @Override
    public void showLoadingFooter() {
        mLockLoadMore = true;
        mFooterView.showLoad();
    }

    @Override
    public void showNoContent() {
        mLockLoadMore = true;
        mFooterView.showNoContent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserActivity_.intent(this)
                .target(Target.convert(mAdapter.getItem(position)))
                .start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True once the last row, the footer included, is visible. The lock is set before the
        // request so repeated scroll callbacks send only one.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !mLockLoadMore) {
            mLockLoadMore = true;
            presenter.loadMore(type);
        }
    }

    class UsersAdapter extends BaseAdapter {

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
            ItemUser item = convertView instanceof ItemUser
                    ? (ItemUser) convertView : ItemUser_.build(UsersActivity.this);
            item.setImageLoader(imageLoader);
            item.bind(getItem(position));
            return item;
        }
    }
}
