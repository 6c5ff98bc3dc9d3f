/*
 * Shows a class's folders as a list with a profile header, a status footer and pull-to-refresh,
 * and acts as the view half of ClassFoldersPresenter. The presenter pushes data and state back
 * through notifyDataAllChanged, the show*Footer methods and stopRefresh. Taps, overflow menus and
 * dialogs call presenter methods to open, add, rename or delete folders. Scroll events go to the
 * hosting scroll-tab holder, and adjustListView grows a footer spacer so the list stays tall
 * enough to scroll under the shared header. loadViews must run before any footer or adapter call.
 */
package com.Lornetor.view.profile.clazz.folders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Folder;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Folders;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ClassUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.gallery.clazz.ClassGalleryActivity_;
import com.Lornetor.view.profile.ProfileHolderHeader;
import com.Lornetor.view.profile.ProfileHolderHeader_;
import com.Lornetor.view.profile.ScrollTabHolderFragment;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.profile.clazz.folders.item.ItemFolderListener;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_profile)
public class ClassFoldersFragment extends ScrollTabHolderFragment implements
    View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
    ClassFoldersView, ItemFolderListener, OnRefreshListener {

  /**
   * Chooses the input dialog's title and prefill, and whether the input adds a new folder or
   * renames an existing one.
   */
  public enum FolderType { ADD, MODIFY }

  /**
   * Passed unchanged to the scroll-tab holder with each scroll event.
   */
  @FragmentArg protected int position;
  @FragmentArg protected Clazz clazz;

  @Bean ClassFoldersPresenter presenter;

  private ProfileHolderHeader mHeaderView;
  private ClassFoldersFooter mFooterView;

  @ViewById(R.id.list) protected ListView mListView;
  protected ClassFoldersAdapter mAdapter;

  private PullToRefreshLayout mPullToRefreshLayout;
  private String screenName = "Class Albums";

  /**
   * Runs once the list view is bound: it builds the header and footer, gives the presenter this
   * view and the class, then wires the adapter and listeners. Header and footer are added before
   * setAdapter and cannot be selected, which shifts adapter rows by one in onItemClick.
   */
  @AfterViews
  public void loadViews() {
    mHeaderView = ProfileHolderHeader_.build(getActivity());
    mFooterView = ClassFoldersFooter_.build(getActivity());
    mFooterView.setHolderBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

    presenter.setView(this);
    presenter.setModel(clazz);

    mAdapter = new ClassFoldersAdapter(getActivity());
    mAdapter.setListener(this);
    mListView.setOnItemClickListener(this);
    mListView.addHeaderView(mHeaderView, null, false);
    mListView.addFooterView(mFooterView, null, false);
    mListView.setOnScrollListener(this);
    mListView.setScrollingCacheEnabled(false);
    mListView.setOnTouchListener(this);
    mListView.setAdapter(mAdapter);

    showLoadingFooter();
  }

  @Override
  public void onDestroy() {
    // Releases the presenter's subscriptions before the fragment goes away.
    presenter.unsubscribeAll();
    super.onDestroy();
  }

  @Override
  public void sendAnalytics() {
    saveScreenName(screenName);

    eventTracker.sendPageStart(screenName);
    CLog.e("SCREEN NAME : " + screenName);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    final int profileHeight =
        getResources().getDimensionPixelSize(R.dimen.profile_container_height);

    mHeaderView.setHeight(profileHeight);
  }

  @Override
  public <T> void refresh(T object) {
    // Sets the class only if the presenter has none, so a refresh never replaces a class that is
    // already set, and then calls init.
    if (!presenter.hasClazz())
      presenter.setModel((Clazz) object);
    presenter.init();
  }

  @Override
  public <T> void putModel(T object) {
    if (object instanceof Clazz)
      presenter.setModel((Clazz) object);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ViewGroup viewGroup = (ViewGroup) view;
    // Wraps the fragment's root in a pull-to-refresh layout. Both the list and the empty view can
    // be pulled, and a pull calls onRefreshStarted.
    mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

    ActionBarPullToRefresh.from(getActivity())
        .insertLayoutInto(viewGroup)
        .theseChildrenArePullable(R.id.list, android.R.id.empty)
        .listener(this)
        .setup(mPullToRefreshLayout);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 is the header, so position-1 is the adapter index. For the class owner, adapter
    // row 0 opens the add dialog. Any other row, and every row for other users, opens that
    // folder's gallery, whose result comes back through onResult.
    if (position-1 == 0 && presenter.isOwnerClass()) {
      showInputDialog(FolderType.ADD, null);
    } else {
      Folder folder = mAdapter.getItem(position-1);

      ClassGalleryActivity_.intent(this)
          .folder(folder)
          .clazz(presenter.getClazz())
          .startForResult(Constants.REQUEST_CODE);
    }
  }

  @Override
  public void onClickedOverflow(View view, Folder folder) {
    showMenuDialog(view, folder);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {}

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
                       int visibleItemCount, int totalItemCount) {
    // When a scroll-tab holder is attached, the event is forwarded with this tab's position.
    // Without one, if the class can be made a target, the class screen is restarted with CLEAR_TOP
    // and this activity finishes.
    if (mScrollTabHolder != null)
      mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
    else if (presenter != null && ClassUtils.canMakeTarget(presenter.getClazz())) {
      ClassActivity_.intent(this)
          .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
          .target(Target.convert(presenter.getClazz()))
          .start();

      getActivity().finish();
    }
  }

  @Override
  public void adjustScroll(int scrollHeight) {
    needCalculate = true;

    // A zero offset while list row 2 or later is already at the top leaves the list where it is.
    if(scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 2) {
      return;
    }
    setAdjustedHeight(scrollHeight);
    // Puts list row 1, the first row after the header, at scrollHeight minus getHalfDP() from the
    // top.
    mListView.setSelectionFromTop(1, scrollHeight - getHalfDP());
    // The listener removes itself on the first layout, so each call runs adjustListView once,
    // after the selection has been applied. The API check picks the removal method that exists on
    // the running version.
    mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @SuppressLint("NewApi")
      @SuppressWarnings("deprecation")
      @Override
      public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
          mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
          mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        adjustListView(getAdjustedHeight());
      }
    });
  }

  @Override
  public void stopRefresh() {
    mPullToRefreshLayout.setRefreshComplete();
  }

  @Override
  public void notifyDataAllChanged(Folders items) {
    // The adapter takes the new list as given, and notifyDataSetChanged makes the list redraw it.
    mAdapter.setItems(items);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void showEmptyFooter(boolean forced) {
    // Each footer state first resets the footer, then sets its own views and redraws the list.
    resetHolderFooter();
    mFooterView.showDefaultMessage(presenter.getClazz());
    mAdapter.notifyDataSetChanged();

    // Only the empty state forces needCalculate, so the spacer is recomputed even if an earlier
    // pass had cleared the flag.
    needCalculate = true;
    adjustListView(getAdjustedHeight());
  }

  @Override
  public void showLoadingFooter() {
    resetHolderFooter();
    mFooterView.showLoad();
    mAdapter.notifyDataSetChanged();

    adjustListView(getAdjustedHeight());
  }

  @Override
  public void showNoContent() {
    resetHolderFooter();
    mFooterView.showNoContent();
    mAdapter.notifyDataSetChanged();

    adjustListView(getAdjustedHeight());
  }

  @Override
  public void onRefreshStarted(View view) { presenter.refresh(); }

  @Override
  public void resetHolderFooter() {
    mFooterView.resetFooter(getActivity());
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void adjustListView(final int height) {
    // Does nothing while needCalculate is false; the flag is cleared once the content fills the
    // screen and no spacer is needed.
    if (needCalculate) {
      // The background thread only posts the measurement to the UI thread, where views can be
      // read. If the fragment has detached, getActivity() returns null and the
      // NullPointerException is logged.
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                int phoneHeight = ViewUtils.getDeviceHeightWithoutActionBar(getActivity());
                int listViewHeight = ViewUtils.getListHeight(mListView, mAdapter);
                // Footer height without its current spacer, so the spacer is not counted twice.
                int footerHeight = mFooterView.getHeight() - mFooterView.getHolderHeight();

                // Example: screen 1800, list 900, header offset 300 and footer 300 leave 300 spare
                // pixels, and adding getHalfDP() gives the gap. A positive gap sets the spacer to
                // the gap plus two more getHalfDP(). A gap of zero or less removes the spacer and
                // stops further passes.
                int holderHeight = phoneHeight - (listViewHeight + height + footerHeight);
                holderHeight += getHalfDP();

                if (holderHeight > 0) {
                  mFooterView.setHolderHeight(holderHeight + (getHalfDP()*2));
                } else {
                  mFooterView.setHolderHeight(0);
                  needCalculate = false;
                }
                mAdapter.notifyDataSetChanged();
              }
            });
          } catch (NullPointerException | IllegalStateException e) {
            AppUtils.printStackTrace(e);
          }
        }
      }).start();
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return this.onTouched(view, event);
  }

  protected void showInputDialog(final FolderType type, final Folder folder) {
    // autoDismiss is off so that a failed word check keeps the dialog open; it closes only after a
    // valid entry or on cancel.
    MaterialDialog dialog = new MaterialDialog.Builder(getContext())
        .autoDismiss(false)
        .title(type == FolderType.ADD ?
            R.string.modal_new_album_title : R.string.modal_album_edit_title_title)
        .inputType(InputType.TYPE_CLASS_TEXT)
        .inputRange(2, 20, ContextCompat.getColor(getContext(), R.color.pink_500))
        .input("", type == FolderType.ADD ? "" : folder.getName(), false,
            new MaterialDialog.InputCallback() {
              @Override
              public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                // Only input that passes the registered bad-word check is sent to the presenter
                // and logged as a create or edit event.
                if (Validation.hasClearWords(input.toString(), getActivity(),
                    Validation.BadWordType.REGISTERED)) {
                  switch (type) {
                    case ADD:
                      presenter.addFolder(input.toString());
                      eventTracker.sendEvent(Category.CLASS_ALBUM.value(), Action.CREATE.value(),
                          input.toString(), 1l);
                      break;
                    case MODIFY:
                      presenter.renameFolder(input.toString(), folder.getName());
                      eventTracker.sendEvent(Category.CLASS_ALBUM.value(), Action.EDIT.value(),
                          input.toString(), 1l);
                      break;
                    default:
                      break;
                  }
                  dialog.dismiss();
                }
              }
            })
        .positiveText(R.string.btn_ok)
        .negativeText(R.string.btn_cancel)
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        })
        .build();
    dialog.show();
  }

  protected void showMenuDialog(View view, final Folder folder) {
    PopupMenu popupMenu = new PopupMenu(getActivity(), view);
    // Menu ids are 0 for edit and 1 for delete, and each entry appears only if the folder's access
    // allows it.
    if (folder.getAccess().isModifiable())
      popupMenu.getMenu().add(0, 0, 0, getString(R.string.btn_edit));
    if (folder.getAccess().isDeletable())
      popupMenu.getMenu().add(0, 1, 0, getString(R.string.btn_delete));

    if (popupMenu.getMenu().size() != 0) {
      popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          if (item.getItemId() == 0) {
            showInputDialog(FolderType.MODIFY, folder);
          } else if (item.getItemId() == 1) {
            showConfirmDialog(folder);
          } else {
            return false;
          }
          return true;
        }
      });
      popupMenu.show();

      // Sends a zero scroll event with this tab's position to the holder once the menu is shown.
      if (mScrollTabHolder != null)
        mScrollTabHolder.onScroll(mListView, 0, 0, 0, position);
    }
  }

  private void showConfirmDialog(final Folder folder) {
    new MaterialDialog.Builder(getContext())
        .content(R.string.modal_album_delete_album)
        .positiveText(R.string.btn_ok)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            // Deletion happens only on the positive button; cancel just closes the dialog.
            presenter.deleteFolder(folder);
            eventTracker.sendEvent(Category.CLASS_ALBUM.value(), Action.DELETE.value(), "", 1l);
          }
        })
        .negativeText(R.string.btn_cancel)
        .show();
  }

  @OnActivityResult(Constants.REQUEST_CODE)
  protected void onResult(int resultCode, Intent intent) {
    // Only RESULT_REFRESH from the gallery calls presenter.refresh, and other results are ignored.
    switch (resultCode) {
      case Constants.RESULT_REFRESH:
        presenter.refresh();
        break;
      default:
        break;
    }
  }
}
