/*
 * Runs the feed screen, whose single ListView switches between the ments adapter inherited from
 * MentsFragment and a NoticeboardAdapter, following FeedPresenter's current tab. The presenter
 * owns the tab and the data and calls back through the FeedView methods. Header tab clicks arrive
 * in onChangeTab. Row, menu and dialog actions go to the presenter or open activities with
 * Constants.REQUEST_CODE, and onResult hands their results back to the presenter. init and
 * onChangeTab rely on the noticeboard adapter that loadViews creates.
 */
package com.Lornetor.view.feed;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.session.Session;
import com.Lornetor.tracker.ExtendedEventTracker;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.clazz.create.CreateClassActivity_;
import com.Lornetor.view.custom.UploadBar;
import com.Lornetor.view.dialog.ConfirmFragment;
import com.Lornetor.view.feed.header.FeedHeader;
import com.Lornetor.view.feed.header.FeedHeader_;
import com.Lornetor.view.feed.header.HelperCardListener;
import com.Lornetor.view.feed.post.FeedPresenter;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.ment.write.WriteActivity_;
import com.Lornetor.view.ments.MentsFragment;
import com.Lornetor.view.ments.item.DefaultMentContainer;
import com.Lornetor.view.noticeboard.clazz.NoticeboardAdapter;
import com.Lornetor.view.noticeboard.clazz.item.ItemNoticeboardListener;
import com.Lornetor.view.noticeboard.edit.EditNoticeboardActivity_;
import com.Lornetor.view.noticeboard.readers.ReadersActivity_;
import com.Lornetor.view.noticeboard.write.WriteNoticeboardActivity_;
import com.Lornetor.view.school.SchoolActivity_;
import com.Lornetor.view.search.integration.SearchActivity_;
import com.Lornetor.view.ting.tingclazz.TingActivity_;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import unnamed.DeleteConfirmListener;
import unnamed.HideConfirmListener;
import unnamed.ModifyMenuListener;
import unnamed.OverflowMenuListener;

@EFragment(R.layout.fragment_ments)
public class FeedFragment extends MentsFragment implements FeedHeaderView,
															FeedView,
															HelperCardListener,
															ItemNoticeboardListener
{

	@ViewById(R.id.upload_bar)
	UploadBar uploadBar;

	@ViewById(R.id.write_noticeboard)
	FloatingActionButton mWriteNoticeboard;

	/**
	 * Set only in getFooterView; showEmptyFooter dereferences it, so the footer has to be built
	 * first.
	 */
	private FeedFooter mFooterView;

	/**
	 * Set only in getHeaderView; moveNoticeboardTab tolerates null, but onCloseHelperCard does
	 * not.
	 */
	private FeedHeader mHeaderView;

	/**
	 * Starts empty and keeps its previous value when the current tab matches neither case in
	 * sendAnalytics.
	 */
	private String screenName = "";

	private NoticeboardAdapter mNoticeboardAdapter;

	@Bean
	FeedPresenter mPresenter;

	@Override
	public FeedPresenter getPresenter() {
		return mPresenter;
	}

	@Override
	public void loadViews() {
		// The presenter receives this view, and the noticeboard adapter exists before
		// super.loadViews runs the base setup.
		mPresenter.setView(this);

		mNoticeboardAdapter = new NoticeboardAdapter(getActivity(), true);
		mNoticeboardAdapter.setListener(this);
		super.loadViews();
	}

	@Override
	public View getFooterView() {
		mFooterView = FeedFooter_.build(getActivity());
		return mFooterView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Removing before registering means that a resume following an earlier one doesn't leave
		// this observer registered twice.
		if ( mPresenter != null ) {
			mPresenter.removeObserver();
			mPresenter.registerObserver();
		}

	}

	@Override
	public void onDestroy() {

		// The observer is dropped for good only here, so it stays registered while the fragment is
		// paused or stopped.
		if ( mPresenter != null ) {
			mPresenter.removeObserver();
		}

		super.onDestroy();
	}

	@Override
	public void sendAnalytics() {
		// NEWSFEED logs "Newsfeed" and NOTICEBOARD logs "Newsfeed Notices". The name is saved and
		// a page start is sent on every call, even for other tabs.
		switch ( mPresenter.getCurrentTab() ) {
			case NEWSFEED:
				screenName = "Newsfeed";
				CLog.e("SCREEN NAME : " + screenName);
				break;
			case NOTICEBOARD:
				screenName = "Newsfeed Notices";
				CLog.e("SCREEN NAME : " + screenName);
				break;
			default:
				break;
		}

		saveScreenName(screenName);
		ExtendedEventTracker.getManager().sendPageStart(screenName);
	}

 	@Override
	public View getHeaderView() {

		// Binding to the current tab keeps the header's selected tab in step with the adapter that
		// init puts on the list. Tab clicks come back through onChangeTab, and helper card actions
		// come back through onCardAction and onCloseHelperCard.
		mHeaderView = FeedHeader_.build(getActivity());
		mHeaderView.setListener(this);
		mHeaderView.setHelpCardListener(this);
		mHeaderView.bind(mPresenter.getCurrentTab());

		return mHeaderView;
	}

 	@Override
 	public void init() {
 		// Shows only the write button for the active tab and points the list at that tab's adapter
 		// before the base init runs.
 		switch (mPresenter.getCurrentTab()) {
			case NEWSFEED:
				mWriteMent.setVisibility(View.VISIBLE);
				mWriteNoticeboard.setVisibility(View.GONE);
				mListView.setAdapter(mAdapter);
				break;
			case NOTICEBOARD:
				mWriteMent.setVisibility(View.GONE);
				mWriteNoticeboard.setVisibility(View.VISIBLE);
				mListView.setAdapter(mNoticeboardAdapter);
				break;
			default:
				break;
		}

		super.init();
	}

	@Override
	public DefaultMentContainer.PageType getPageType() {
		return DefaultMentContainer.PageType.NEWSFEED;
	}

	@Override
	public void showLoadingFooter() {
		super.showLoadingFooter();
	}

	@Override
	public void showNoContent() {
		super.showNoContent();
	}

	@Override
	public void showEmptyFooter(boolean lockLoadMore) {
		// Unlike the base empty footer, this shows the tab's lifespan guide in the feed footer;
		// showEmptyFooterView below still reaches the base behaviour.
		mLockLoadMore = lockLoadMore;
		mFooterView.showNewsfeedLifeSpanGuide( mPresenter.getCurrentTab() );
		mAdapter.notifyDataSetChanged();
	}

 	@Override
 	public void showEmptyFooterView(boolean lockLoadMore) {
 		super.showEmptyFooter(lockLoadMore);
	}

	@Override
	public void showEventView() {

 	}

 	@Override
 	public void onClickedProfile(Target target) {
		if ( target.isSchool()) {
			SchoolActivity_.intent(this).target(target).start();
		} else if ( target.isTingClass() ) {
			TingActivity_.intent(this).target(target).start();
		} else {
			super.onClickedProfile(target);
		}
	}

	@Override
	public void notifyDataAllChanged(Noticeboards noticeboards) {
		mNoticeboardAdapter.setItems(noticeboards);
		mNoticeboardAdapter.notifyDataSetChanged();
	}

	@Override
	public void onShowUpload(int ment_id, int success, int total, boolean last) {
		// The bar stays visible until the last report. For example, ment_id 12 with success 3 of
		// total 3 and last true hides the bar and refreshes the feed, while ment_id -1 hides it
		// without a refresh.
		uploadBar.bind(ment_id, success, total, last);
		uploadBar.visible( !last );
		if ( ment_id != -1 && last ) {
			mPresenter.refresh();
		}
	}

	@Override
	public void moveToModifyNoticeboard(Noticeboard noticeboard) {
		// Request code 10 routes the result to onResult.
		EditNoticeboardActivity_.intent(this).noticeboard(noticeboard).startForResult(Constants.REQUEST_CODE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (mPresenter.getCurrentTab() == FeedPresenter.FeedType.NEWSFEED ) {
			// the list header takes the first position
			MentActivity_.intent(this).ment(mAdapter.getItem(position - 1)).fromNewsfeed(true).isPhotoMent(false).startForResult(Constants.REQUEST_CODE);
		}
	}

	@Override
	public void onClickedContent(int position) {
		// The position is used as given, without the header offset that onItemClick subtracts.
		MentActivity_.intent(this).ment(mAdapter.getItem(position)).fromNewsfeed(true).isPhotoMent(false).startForResult(Constants.REQUEST_CODE);
	}

	@Override
	public void onClickedComment(Ment item) {
		// Opens the same detail screen as a content tap, with the keyboard up for writing a
		// comment.
		MentActivity_.intent(this).ment(item).fromNewsfeed(true).isPhotoMent(false).initShowKeyboard(true).startForResult(Constants.REQUEST_CODE);
	}

	@Override
	public void onRefreshStarted(View refreshView) {
		// Only the newsfeed uses the base refresh; the noticeboard tab asks the presenter to
		// reload.
		switch ( mPresenter.getCurrentTab() ) {
			case NEWSFEED:
				super.onRefreshStarted(refreshView);
				break;
			case NOTICEBOARD:
				mPresenter.refresh();
				break;
			default:
				break;
		}
	}

	@Click({R.id.write_ment, R.id.write_noticeboard})
	public void clickedWriteButton(View view) {
		switch (view.getId()) {
			case R.id.write_ment:
				// If a write screen is already in the task, CLEAR_TOP clears everything above it
				// instead of stacking a second copy.
				Intent intent = new Intent(getActivity(), WriteActivity_.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.write_noticeboard:
				intent = new Intent(getActivity(), WriteNoticeboardActivity_.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			default:
				break;
		}
	}

	@Override
	public void onChangeTab(FeedPresenter.FeedType newTabType) {
		// Picking the tab already shown does nothing, so the adapter isn't reset and no analytics
		// are sent.
		if ( mPresenter.getCurrentTab() == newTabType ) return;

		switch (newTabType) {
			case NEWSFEED:
				mListView.setAdapter(mAdapter);
				mPresenter.changeFeedTab(newTabType);
				mWriteMent.setVisibility(View.VISIBLE);
				mWriteNoticeboard.setVisibility(View.GONE);
				mWriteMent.show(false);
				break;
			case NOTICEBOARD:
				mListView.setAdapter(mNoticeboardAdapter);
				mPresenter.changeNoticeboardTab(newTabType);
				mWriteMent.setVisibility(View.GONE);
				mWriteNoticeboard.setVisibility(View.VISIBLE);
				mWriteNoticeboard.show(false);
				break;
			default:
				break;
		}
		// Runs last so that sendAnalytics reads the tab the presenter has just switched to.
		sendAnalytics();
	}

	@Override
	public void onClickedReaders(Noticeboard noticeboard) {
		Intent intent = new Intent(getActivity(), ReadersActivity_.class);
		intent.putExtra("noticeboard", noticeboard);
		startActivityForResult(intent, Constants.REQUEST_CODE);
	}

	@Override
	public void onClickedModify(Noticeboard noticeboard, View view) {
		String[] menus = getResources().getStringArray(R.array.popup_menu_noticeboard);
		PopupMenu menu = new PopupMenu(getActivity(), view);

		// Each item's id is its index in popup_menu_noticeboard, so the third entry gets id 2;
		// these are the ids ModifyMenuListener receives.
		for ( int i = 0; i < menus.length; i++ ) {
			menu.getMenu().add(Menu.NONE, i, Menu.NONE, menus[i]);
		}

		menu.setOnMenuItemClickListener(new ModifyMenuListener(this, noticeboard));
		menu.show();
	}

	@Override
	public void onClickedEdit(Noticeboard noticeboard) {
		mPresenter.moveToModifyNoticeboard(noticeboard);
	}

	@Override
	public void onClickedFile(File file) {
		mPresenter.download(file);
	}

	public void showDeleteDialog(Noticeboard noticeboard) {
		ConfirmFragment.newInstance()
				.setTitle( getString(R.string.Label_Delete_Noticeboard))
				.setMessage( getString(R.string.Message_Delete_Noticeboard))
				.setListener( new DeleteConfirmListener(this, noticeboard))
				.show(getFragmentManager(), "delete");
	}

	@Override
	@OnActivityResult(Constants.REQUEST_CODE)
	protected void onResult(int result, Intent data) {
		// Codes other than these four are ignored. The modify, delete and topic cases read
		// payloads from data, so those results must carry an Intent.
		switch (result) {
			case Constants.RESULT_MODEL_MODIFIED:
				// A modified item is read as a ment or as a noticeboard, depending on the tab that
				// is current when the result arrives.
				switch (mPresenter.getCurrentTab()) {
					case NEWSFEED:
						mPresenter.put((Ment) data.getSerializableExtra("ment"));
						break;
					case NOTICEBOARD:
						mPresenter.put((Noticeboard) data.getSerializableExtra("noticeboard"));
						break;
					default:
						break;
				}
				break;
			case Constants.RESULT_MODEL_DELETED:
				mPresenter.delete((Ment) data.getSerializableExtra("ment"));
				break;
			case Constants.RESULT_REFRESH:
				mPresenter.refresh();
				break;
			case Constants.RESULT_TOPIC_NEW:
				Topic topic = (Topic) data.getSerializableExtra("topic");
				Ment ment = (Ment) data.getSerializableExtra("ment");
				mPresenter.changeTopic(ment, topic);
				break;
		}
	}

	public void moveNoticeboardTab() {
		// Does nothing until getHeaderView has built the header.
		if (mHeaderView != null) {
			mHeaderView.tabbedNoticeboard();
		}
	}

	@Override
	public void onClickedOverflow(Ment ment, View view) {
		PopupMenu menu = new PopupMenu(getActivity(), view);

		// Each action has a fixed id whatever else is shown, and adding and cancelling a favorite
		// share id 0. For example, a ment that allows only reporting gets Hide as id 2 and Report
		// as id 6.
		if (ment.canFavorite()) {
			menu.getMenu().add(Menu.NONE, 0, Menu.NONE, getString(R.string.Popup_Favorites));
		} else if (ment.canCancelFavorite()) {
			menu.getMenu().add(Menu.NONE, 0, Menu.NONE, getString(R.string.Popup_CancelFavorites));
		}

		if (ment.canEdit()) {
			menu.getMenu().add(Menu.NONE, 1, Menu.NONE, getString(R.string.Popup_Edit));
		}

		// Hide is offered for every ment.
		menu.getMenu().add(Menu.NONE, 2, Menu.NONE, getString(R.string.Popup_Hide));

		if (ment.canDelete()) {
			menu.getMenu().add(Menu.NONE, 3, Menu.NONE, getString(R.string.Popup_Delete));
		}

		if (ment.canChangeTopic()) {
			menu.getMenu().add(Menu.NONE, 4, Menu.NONE, getString(R.string.Popup_ChangeTopic));
		}

		if (ment.canChangePrivacy()) {
			menu.getMenu().add(Menu.NONE, 5, Menu.NONE, getString(R.string.Popup_ChangePrivacy));
		}

		if (ment.canReport()) {
			menu.getMenu().add(Menu.NONE, 6, Menu.NONE, getString(R.string.Popup_Report));
		}

		menu.setOnMenuItemClickListener(new OverflowMenuListener(this, ment));
		menu.show();
	}

	public void showHideDialog(Ment ment) {
		ConfirmFragment.newInstance()
				.setTitle(getString(R.string.Popup_Hide))
				.setMessage(getString(R.string.Dialog_Message_Hide))
				.setListener(new HideConfirmListener(this, ment))
				.show(getFragmentManager(), "hide");
	}

	@Override
	public void clearTracker() {
	}

	/**
	 * This header has no row for the representative notice; the notice tab lists the notices.
	 */
	@Override
	public void displayNoticeboard(Noticeboard noticeboard) {
	}

	@Override
	public void onCardAction() {
		// Teachers are sent to create a class, and everyone else is sent to search.
		if ( Session.sharedManager().getUser().isTeacher() ) {
			CreateClassActivity_.intent(this).start();
		} else {
			SearchActivity_.intent(this).start();
		}
	}

	@Override
	public void onCloseHelperCard() {
		// The choice is stored in the session first, then the card is hidden in the current
		// header.
		Session.sharedManager().setNewsfeedHelperCard(false);
		mHeaderView.hideHelperCard();
		mAdapter.notifyDataSetChanged();
	}
}
