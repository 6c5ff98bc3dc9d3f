/*
 * Runs the screen for writing a class notice: it wires the content editor, the footer toolbar and
 * the keyboard-aware container to a presenter that loads privacy, holds attached files and
 * uploads. The done action checks the content, then either notifies at once or offers notify and
 * save-as-draft choices, and builds params from the editor, the schedule and the presenter's
 * files. Posts with files go to a global queue and the screen closes; posts without files go to
 * the presenter's upload, which can report back through the view methods here. An optional
 * schedule is picked through a date dialog, then a time dialog, then shown as a popup by the
 * footer's schedule container. The fields scheduled, mScheduledDate and mConfirmedScheduledDate
 * are shared by these steps and by the upload.
 */
package com.Lornetor.view.noticeboard.write;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.File;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Privacy;
import com.Lornetor.model_list.Files;
import com.Lornetor.params.NoticeboardParams;
import com.Lornetor.service.queue.GlobalQueue;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.DateUtils;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.custom.ChromeHelpPopup;
import com.Lornetor.view.custom.KeyboardListenLayout;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.ment.write.components.content.attachment.files.ItemFileListener;
import com.Lornetor.view.noticeboard.write.content.WriteNoticeboardContent;
import com.Lornetor.view.noticeboard.write.footer.WriteNoticeboardFooter;
import com.Lornetor.view.noticeboard.write.footer.WriteNoticeboardFooterListener;
import com.Lornetor.view.search.file.FileActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.FileUploadView;

/**
 * Annotated so that a generated subclass injects the argument, views and beans, then calls
 * loadViews once the views are bound.
 */
@EFragment(R.layout.fragment_noticeboard_write)
public class WriteNoticeboardFragment extends DefaultFragment
    implements KeyboardListenLayout.KeyboardVisibleListener, ItemFileListener, WriteNoticeboardFooterListener, FileUploadView {

  /**
   * Notice being edited; it supplies the initial text, the access flags, the owner class id and
   * the open-class flag used below.
   */
  @FragmentArg Noticeboard noticeboard;

  @ViewById(R.id.content) WriteNoticeboardContent content;
  @ViewById(R.id.toolbar_menu) WriteNoticeboardFooter footer;
  @ViewById(R.id.container) KeyboardListenLayout keyboardLayout;

  /**
   * Holds the attached files and does the upload; it gets this fragment as its view in loadViews.
   */
  @Bean WriteNoticeboardPresenter presenter;
  @Bean GlobalQueue globalQueue;

  private LoadingDialog mLoadingDialog;

  /**
   * Done view that a popup-menu choice disables; kept so that failure paths and hideLoadingScreen
   * can enable it again. Null until a menu choice is made.
   */
  private View mDoneView;

  /**
   * Kept so that onDestroy can unsubscribe a pending permission request.
   */
  private Subscription permissionSubscription;

  private String screenName = "Class Write Notice";

  /**
   * Binds the presenter, footer and content to this fragment and the notice, then starts the
   * privacy load; the view fields must already be bound when it runs.
   */
  @AfterViews
  public void loadViews() {
    ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_noticeboard);
    getToolbar().setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white));

    presenter.setView(this);
    presenter.setModel(noticeboard);
    footer.setListener(this);
    footer.setOnCheckedChangeListener(mOnCheckedChangeListener);
    content.bind(noticeboard);
    content.setListener(this);
    content.setRootFragment(this);
    content.showKeyboard();
    keyboardLayout.setKeyboadVisibleListenenr(this);
    mLoadingDialog = new LoadingDialog(getContext());

    init();
  }

  @Override
  public void onResume() {
    super.onResume();
    sendAnalytics();
  }

  @Override
  public void onDestroy() {
    // Stops presenter work and any pending permission request before the fragment goes away.
    presenter.unsubscribe();
    if (permissionSubscription != null) {
      permissionSubscription.unsubscribe();
    }
    super.onDestroy();
  }

  @Override
  public void sendAnalytics() {
    saveScreenName(screenName);
    eventTracker.sendPageStart(screenName);
    CLog.e("SCREEN NAME : " + screenName);
  }

  protected void init() {
    presenter.loadPrivacy();
    setToolbar();
  }

  private void setToolbar() {
    footer.bind(true, true);
  }

  public void confirmContent() {
    // Asks before discarding only when the editor has text that differs from the notice's stored
    // message; unchanged or empty content closes straight away, hiding the keyboard first.
    if (content.hasContent() && !content.getContent().equals(noticeboard.getMessage())) {
      new MaterialDialog.Builder(getContext())
          .content(R.string.modal_notice_discard)
          .positiveText(R.string.btn_discard)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
              content.hideKeyboard();
              getActivity().finish();
            }
          })
          .negativeText(R.string.btn_cancel)
          .show();
    } else {
      content.hideKeyboard();
      getActivity().finish();
    }
  }

  @Override
  public void notifyDataAllChanged(Files models) {
    // Hides the file list area when the new list is empty.
    content.setVisibleFilesLayout(!models.isEmpty());
    content.notifyDataAllChanged(models);
  }

  @Override
  public void showPrivacyLoading() {
    content.showHeaderLoad();
  }

  @Override
  public void stopPrivacyLoading() {
    content.stopHeaderLoad();
  }

  @Override
  public void showPrivacy(Clazz clazz) {
    content.showPrivacy(clazz, Privacy.PostWall.NOTICEBOARD);
  }

  /**
   * Returns the edited notice to the caller under the "noticeboard" extra with
   * RESULT_MODEL_MODIFIED, then closes.
   */
  public void setResultPut(Noticeboard noticeboard) {
    Intent intent = new Intent();
    intent.putExtra("noticeboard", noticeboard);

    getActivity().setResult(Constants.RESULT_MODEL_MODIFIED, intent);

    content.hideKeyboard();
    getActivity().finish();
  }

  @Override
  public void showLoadingScreen() {
    mLoadingDialog.show();
  }

  @Override
  public void hideLoadingScreen() {
    mLoadingDialog.dismiss();

    // Enables the done button again if a menu choice disabled it.
    if (mDoneView != null) {
      mDoneView.setEnabled(true);
    }
  }

  @Override
  public void completeUpload() {
    getActivity().finish();
  }

  /**
   * Only RESULT_ATTACHED_FILES is handled: the picker's file list arrives as JSON in the "files"
   * extra, and the presenter parses and adds it. Other result codes are ignored.
   */
  @OnActivityResult(Constants.REQUEST_CODE) protected void onResult(int resultCode, Intent intent) {
    switch (resultCode) {
      case Constants.RESULT_ATTACHED_FILES: {
        String resultJson = intent.getStringExtra("files");
        presenter.addFilesFromJson(resultJson);
        break;
      }
    }
  }

  @Override
  public void onDelete(File model) {
    presenter.removeFile(model);
  }

  @Override
  public void onClickedFile() {
    checkPermission();
  }

  @Override
  public void onClickedToggleList() {

  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void checkPermission() {
    // Asks for storage read and write; RxPermissions emits one Boolean for the pair, true only
    // when both are granted, so the picker opens only then and a denied dialog shows otherwise.
    permissionSubscription = RxPermissions.getInstance(getContext())
        .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        .subscribe(new Action1<Object>() {
          @Override
          public void call(Object o) {
            handlePermissionResult((Boolean) o);
          }

          private void handlePermissionResult(Boolean granted) {
            if (granted) {
              moveToFile();
            } else {
              DialogUtils.showDeniedPermissionDialog(getContext());
            }
          }
        });
  }

  private void moveToFile() {
    // Opens the file picker in multiple selection mode, capped at the presenter's remaining file
    // count, with REQUEST_CODE so that the result comes back through onResult.
    Intent intent = new Intent(getActivity(), FileActivity.class);
    intent.putExtra("type", FileActivity.SelectMode.MULTIPLE);
    intent.putExtra("availableAttachSize", presenter.getRemainingFileCount());
    startActivityForResult(intent, Constants.REQUEST_CODE);
  }

  @Override
  public void onClickedSchedule() {
    showDatePickerDialog();
  }

  /**
   * True once a schedule popup has been shown and not cancelled; read by getScheduleAt,
   * onClickDone and sendNotifyEvent.
   */
  boolean scheduled;

  /**
   * Schedule being edited by the pickers.
   */
  private DateTime mScheduledDate;

  /**
   * Last schedule actually shown in the popup; it is restored into mScheduledDate when a picker is
   * cancelled or the chosen time has passed. Null before any schedule.
   */
  private DateTime mConfirmedScheduledDate;

  protected ChromeHelpPopup mScheduledDatePopup;

  /**
   * Both picker dialogs use this, so backing out keeps the last confirmed schedule.
   */
  private DialogInterface.OnCancelListener restoreScheduledDateOnCancel() {
    return new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        mScheduledDate = mConfirmedScheduledDate;
      }
    };
  }

  private void showDatePickerDialog() {
    // Each pass starts from now, not from the previous schedule.
    mScheduledDate = DateTime.now();

    View dialogContent = LayoutInflater.from(getContext()).inflate(R.layout.view_date_picker, null);
    DatePicker datePicker = (DatePicker) dialogContent.findViewById(R.id.date_picker);
    datePicker.setCalendarViewShown(false);
    // Joda months run from 1 to 12 while DatePicker months run from 0 to 11, hence the minus one
    // here and plus one in the listener: March is 3 in Joda and 2 in the picker.
    datePicker.init(mScheduledDate.getYear(), mScheduledDate.getMonthOfYear() - 1, mScheduledDate.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
      @Override
      public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mScheduledDate = mScheduledDate.withDate(year, monthOfYear + 1, dayOfMonth);
      }
    });

    new MaterialDialog.Builder(getContext())
        .title(R.string.btn_schedule)
        .customView(dialogContent, false)
        .positiveText(R.string.btn_next)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            showTimePickerDialog();
          }
        })
        .cancelListener(restoreScheduledDateOnCancel())
        .show();
  }

  private void showTimePickerDialog() {
    DateTime now = DateTime.now();
    // The time picker opens on the current hour and minute, on the date already chosen, with
    // seconds and millis zeroed.
    mScheduledDate = mScheduledDate.withTime(now.getHourOfDay(), now.getMinuteOfHour(), 0, 0);

    View dialogContent = LayoutInflater.from(getContext()).inflate(R.layout.view_time_picker, null);
    TimePicker timePicker = (TimePicker) dialogContent.findViewById(R.id.time_picker);
    timePicker.setIs24HourView(false);
    // setHour and setMinute exist from API 23; older versions use the deprecated setters.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      timePicker.setHour(mScheduledDate.getHourOfDay());
      timePicker.setMinute(mScheduledDate.getMinuteOfHour());
    } else {
      timePicker.setCurrentHour(mScheduledDate.getHourOfDay());
      timePicker.setCurrentMinute(mScheduledDate.getMinuteOfHour());
    }
    timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
      @Override
      public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        mScheduledDate = mScheduledDate.withTime(hourOfDay, minute, 0, 0);
      }
    });

    new MaterialDialog.Builder(getContext())
        .title(R.string.btn_schedule)
        .customView(dialogContent, false)
        .positiveText(R.string.btn_next)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            showSchedulePopup();
          }
        })
        .cancelListener(restoreScheduledDateOnCancel())
        .show();
  }

  private void showSchedulePopup() {
    // A time already in the past goes to beforeDate and no popup shows. Otherwise an existing
    // popup is reused only while a schedule is active, and a new one is built in every other case.
    if (!beforeDate(mScheduledDate)) {
      if (scheduled && mScheduledDatePopup != null) {
        showScheduledDatePopup();
      } else {
        createScheduledDatePopup();
      }
    }
  }

  /**
   * Returns true and offers to notify right away when the chosen time has passed. The past time is
   * dropped, so any earlier schedule is kept until notifying now clears it.
   */
  private boolean beforeDate(DateTime dateTime) {
    if (dateTime.isBeforeNow()) {
      mScheduledDate = mConfirmedScheduledDate;
      new MaterialDialog.Builder(getContext())
          .content(R.string.modal_noticeboard_scheduled_date_passed)
          .positiveText(R.string.btn_notice_notify)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              if (isValidateContent()) {
                scheduled = false;
                starUploadtNotice(true);
              }
            }
          })
          .negativeText(R.string.btn_cancel)
          .show();
      return true;
    }

    return false;
  }

  /**
   * Toggles a bullet plus a no-break space at the start of the last line of the editor text.
   * Example: "a\nb" has its last newline at 1, so checking inserts at 2 and gives "a\n• b";
   * unchecking deletes the character at 2 and then one following no-break space. With no newline,
   * index 0 is used.
   */
  private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      try {
        Editable editable =
            Editable.Factory.getInstance().newEditable(WriteNoticeboardFragment.this.content.getContent());
        String contentString = editable.toString();
        int lastIndexOfNewLine = contentString.lastIndexOf("\n");

        if (isChecked) {
          if (lastIndexOfNewLine < 0) {
            editable.insert(0, "\u2022\u00a0");
          } else {
            editable.insert(lastIndexOfNewLine + 1, "\u2022\u00a0");
          }
        } else {
          if (lastIndexOfNewLine < 0) {
            if (editable.length() > 0) {
              editable.delete(0, 1);

              if (editable.length() > 0 && editable.charAt(0) == '\u00A0') { // NBSP
                editable.delete(0, 1);
              }
            }
          } else {
            editable.delete(lastIndexOfNewLine + 1,
                1 + lastIndexOfNewLine + 1);

            // The length checks keep charAt inside the text when the last line is now empty.
            if (editable.length() > 0 && editable.length() > lastIndexOfNewLine + 1
                && editable.charAt(lastIndexOfNewLine + 1) == '\u00A0') { // NBSP
              editable.delete(lastIndexOfNewLine + 1,
                  lastIndexOfNewLine + 1 + 1);
            }
          }
        }

        WriteNoticeboardFragment.this.content.setContent(editable.toString());
      } catch (IndexOutOfBoundsException ioobe) {
        AppUtils.printStackTrace(ioobe);
      }
    }
  };

  /**
   * While a schedule is active, the popup is dismissed and shown again 300 ms later against the
   * footer's schedule container, so it follows the layout change the keyboard causes. Reshowing
   * also re-confirms mScheduledDate.
   */
  private void replaceScheduleDatePopupLocation() {
    if (scheduled) {
      if (mScheduledDatePopup != null && mScheduledDatePopup.isShowing()) {
        mScheduledDatePopup.dismiss();
      }

      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (mScheduledDatePopup != null && !mScheduledDatePopup.isShowing()) {
            showScheduledDatePopup();
          }
        }
      }, 300);
    }
  }

  private void createScheduledDatePopup() {
    // The popup text is the scheduled time, formatted with the time_m_d_t pattern string.
    String dateTimeString = mScheduledDate.toString(getString(R.string.time_m_d_t));

    mScheduledDatePopup = new ChromeHelpPopup(getActivity(), dateTimeString, R.layout.view_tooltip_schedule_popup);

    // The cancel link clears the schedule flag; mConfirmedScheduledDate is left as it is.
    TextView view = (TextView) mScheduledDatePopup.findViewById(R.id.cancel);
    view.setPaintFlags(8);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mScheduledDatePopup.dismiss();
        scheduled = false;
      }
    });

    mScheduledDatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
      }
    });

    showScheduledDatePopup();
  }

  private void showScheduledDatePopup() {
    // Showing is what commits a schedule: the text is refreshed, the popup is anchored to the
    // footer's schedule container with 30 dp converted to pixels, and the shown time becomes the
    // confirmed one.
    mScheduledDatePopup.setText(mScheduledDate.toString(getString(R.string.time_m_d_t)));
    mScheduledDatePopup.show(footer.getScheduleContainer(), false, ViewUtils.DP2PX(30));

    mConfirmedScheduledDate = mScheduledDate;
    scheduled = true;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.action_icons_write_ment, menu);
    MenuItem item = menu.findItem(R.id.action_done);
    // Done is a custom action view, so its clicks go through this listener rather than
    // onOptionsItemSelected.
    TextView done = (TextView) MenuItemCompat.getActionView(item).findViewById(R.id.done);
    ViewUtils.textAllCaps(done);
    done.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickDone(v);
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home, shown as a close icon, goes through the discard check; false is returned for every
    // item.
    switch (item.getItemId()) {
      case android.R.id.home:
        confirmContent();
        break;
    }

    return false;
  }

  protected final void onClickDone(View view) {
    // A scheduled post, or one with files, notifies directly when the notice's access allows
    // notifying; other posts get the menu. Invalid content stops here and nothing is sent.
    if (isValidateContent()) {
      if (hasScheduled() && noticeboard.getAccess().isNotify()) {
        starUploadtNotice(true);
      } else if (hasFileItems() && noticeboard.getAccess().isNotify()) {
        starUploadtNotice(true);
      } else {
        setPopupMenu(view);
      }
    }
  }

  private void setPopupMenu(final View anchor) {
    PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);

    // Item 0, notify, appears only when access allows it; item 1, save as draft, is always
    // offered.
    if (noticeboard.getAccess().isNotify())
      popupMenu.getMenu().add(0, 0, 0, getString(R.string.btn_notice_notify));
    popupMenu.getMenu().add(0, 1, 0, getString(R.string.btn_notice_save_draft));

    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // The done button is disabled after any choice to block a second submission. Invalid
        // params and a finished direct upload enable it again.
        mDoneView = anchor;
        anchor.setEnabled(false);

        switch (item.getItemId()) {
          case 0:
            starUploadtNotice(true);
            break;
          case 1:
            starUploadtNotice(false);
            break;
        }

        return true;
      }
    });

    popupMenu.show();
  }

  /**
   * With files, the params go as JSON to a queued upload service and the screen closes at once.
   * Without files, the presenter uploads directly. Params that are not valid show a toast and enable
   * the done button again.
   */
  private void starUploadtNotice(boolean isNotify) {
    // Any schedule popup that is showing is dismissed before sending.
    if (mScheduledDatePopup != null && mScheduledDatePopup.isShowing()) {
      mScheduledDatePopup.dismiss();
    }

    final NoticeboardParams writeParams = getWriteParams(isNotify);
    if (writeParams.isValid()) {
      if (hasFileItems()) {
        // Explicit service intent for the queued notice upload, limited to the app's package.
        Intent intent = new Intent("com.classtong.service.noticeboard_upload_service");
        intent.putExtra("params", new Gson().toJson(getWriteParams(isNotify)));
        intent.setPackage("com.classtong");
        globalQueue.addQueue(intent, GlobalQueue.SERVICE_TYPE.NOTICEBOARD);
        getActivity().finish();
      } else {
        presenter.uploadNoticeboard(writeParams);
      }

      // The events are sent once the upload has started or been queued, on both paths.
      sendNotifyEvent(isNotify);
    } else {
      if (mDoneView != null) {
        mDoneView.setEnabled(true);
      }
      Toast.makeText(getActivity(), getString(R.string.toast_page_loading_error), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Sends one event for notify or draft, with notify labelled open class or class. It adds one
   * event for a schedule and, when files are attached, one whose value is the file count.
   */
  private void sendNotifyEvent(boolean isNotify) {
    if (isNotify) {
      eventTracker.sendEvent(Category.NOTICE.value(), Action.NOTIFY.value(),
          noticeboard.isOpenClass() ? Label.OPEN_CLASS.value() : Label.CLAZZ.value(), 1L);
    } else {
      eventTracker.sendEvent(Category.NOTICE.value(), Action.SAVE.value(), Label.TEMP.value(), 1L);
    }

    if (hasScheduled()) {
      eventTracker.sendEvent(Category.NOTICE.value(), Action.SCHEDULE.value(), "", 1L);
    }

    if (hasFileItems()) {
      eventTracker.sendEvent(Category.NOTICE.value(), Action.ADD_FILE.value(), "", presenter.getFileCount());
    }
  }

  private boolean hasFileItems() {
    return presenter.hasFiles();
  }

  private boolean hasScheduled() {
    return scheduled;
  }

  private boolean isValidateContent() {
    return content.isValidateContent();
  }

  public boolean isCheckedToggleList() {
    return footer.isCheckedToggleList();
  }

  @Override
  public void onShowKeyboard(int height, boolean isKeyboardVisible) {
    // Either keyboard change repositions an active schedule popup.
    replaceScheduleDatePopupLocation();
  }

  @Override
  public void onHideKeyboard(int height, boolean isKeyboardVisible) {
    replaceScheduleDatePopupLocation();
  }

  /**
   * Drafts carry "N" and an empty schedule; notifying carries "Y" and getScheduleAt, which stays
   * empty unless a schedule is set. The class id comes from the notice's owner and the attachments
   * from the presenter's file JSON.
   */
  public NoticeboardParams getWriteParams(boolean isNotify) {
    NoticeboardParams params = new NoticeboardParams();
    params.setContentParams(content.toParams());
    params.setNotify(isNotify ? "Y" : "N");
    params.setScheduleAt(isNotify ? getScheduleAt() : "");
    params.setClassId(noticeboard.getOwner().getId());
    params.setAttachments(presenter.getFilesJson());

    return params;
  }

  /**
   * Formats mScheduledDate, not the confirmed copy, with the GMT pattern from DateUtils.
   */
  public String getScheduleAt() {
    return scheduled ? DateUtils.parseToGMTPattern(mScheduledDate) : "";
  }
}
