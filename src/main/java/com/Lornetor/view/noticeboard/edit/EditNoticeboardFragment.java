/*
 * Drives the noticeboard edit screen. Once the views are bound, the noticeboard goes to the
 * presenter and the content view, privacy data is loaded, and a schedule the noticeboard already
 * has is shown as a popup attached to the footer's schedule container. Done validates the content,
 * then either notifies at once or offers notify and save choices. Each choice sends the write
 * params (the content's params plus notify and schedule_at) to presenter.modifyNoticeboard and
 * records analytics. Scheduling runs the date picker, the time picker and then the popup, all
 * sharing the scheduled flag and mScheduledDate; the presenter answers through showPrivacy and
 * setResultPut.
 */
package com.Lornetor.view.noticeboard.edit;

import android.content.Intent;
import android.graphics.Paint;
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

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Privacy;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.DateUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.custom.ChromeHelpPopup;
import com.Lornetor.view.custom.KeyboardListenLayout;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.noticeboard.edit.content.EditNoticeboardContent;
import com.Lornetor.view.noticeboard.write.footer.WriteNoticeboardFooter;
import com.Lornetor.view.noticeboard.write.footer.WriteNoticeboardFooterListener;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

import unnamed.NoticeboardPrivacyView;

@EFragment(R.layout.fragment_noticeboard_edit)
public class EditNoticeboardFragment extends DefaultFragment
        implements KeyboardListenLayout.KeyboardVisibleListener,
        WriteNoticeboardFooterListener,
        NoticeboardPrivacyView {
    /**
     * Filled from the fragment arguments; the same object becomes the presenter's model and is
     * bound into the content view.
     */
    @FragmentArg
    Noticeboard noticeboard;

    @ViewById(R.id.container) KeyboardListenLayout keyboardLayout;
    @ViewById(R.id.content) EditNoticeboardContent content;
    @ViewById(R.id.toolbar_menu) WriteNoticeboardFooter footer;

    @Bean EditNoticeboardPresenter presenter;

    /**
     * Working date and time while the pickers are open; it is copied into mScheduledDate only when
     * the chosen moment is not in the past.
     */
    private DateTime mTempDate;
    /**
     * The moment shown in the schedule popup, and the value sent as schedule_at while scheduled is
     * true.
     */
    private DateTime mScheduledDate;
    protected ChromeHelpPopup mScheduledDatePopup;
    private String screenName = "";
    /**
     * Becomes true each time the schedule popup is shown, and false when its cancel link is
     * pressed or when the past-date dialog notifies immediately; getScheduleAt returns a value
     * only while it is true.
     */
    boolean scheduled;

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(
                getSupportActionBar(),
                R.string.title_noticeboard);

        getToolbar().setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white));

        this.presenter.setView(this);
        this.presenter.setModel(noticeboard);

        this.footer.setListener(this);
        // The footer's list toggle drives mOnCheckedChangeListener, which adds or removes a bullet
        // on the last line of the message.
        this.footer.setOnCheckedChangeListener(mOnCheckedChangeListener);

        this.content.bind(noticeboard);
        this.content.setRootFragment(this);
        this.content.showKeyboard();

        this.keyboardLayout.setKeyboadVisibleListenenr(this);

        init();
    }

    @Override
    public void onDestroy() {
        presenter.unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    protected void init() {
        this.presenter.loadPrivacy();

        // set content
        setContent();

        // set toolbar
        setToolbar();

        // A noticeboard that is already scheduled reopens with its popup shown, which also sets
        // scheduled, so a later notify still carries schedule_at.
        if (this.presenter.getNoticeboard().isScheduled()) {
            setSchedule();
        }
    }

    private void setSchedule() {
        // Runs 300 ms later; the stored schedule_at string is parsed with the GMT pattern into
        // mScheduledDate before the popup is built from it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScheduledDate = DateUtils.parseFromGMTPattern(
                        EditNoticeboardFragment.this.presenter.getNoticeboard().getScheduleAt());

                createScheduledDatePopup();
            }
        }, 300);
    }

    private void createScheduledDatePopup() {
        // Uses the time_m_d_t pattern resource, the same one showScheduledDatePopup uses when it
        // refreshes the text.
        String scheduledDate = mScheduledDate.toString(getString(R.string.time_m_d_t));

        mScheduledDatePopup = new ChromeHelpPopup(getActivity(), scheduledDate, R.layout.view_tooltip_schedule_popup);

        // The popup's underlined cancel link unschedules: it dismisses the popup and clears
        // scheduled, so a later notify sends an empty schedule_at.
        TextView view = (TextView) mScheduledDatePopup.findViewById(R.id.cancel);
        view.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_icons_write_ment, menu);

        // Done is a custom action view, so its click arrives through this listener rather than
        // through onOptionsItemSelected.
        TextView action = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.action_done)).findViewById(R.id.done);
        ViewUtils.textAllCaps(action);

        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDone(v);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's navigation (close) icon is handled here; the method returns false for
        // every item.
        if (item.getItemId() == android.R.id.home) {
            confirmContent();
        }

        return false;
    }

    /**
     * Invalid content does nothing. With a schedule set and notify access, Done notifies directly
     * and carries schedule_at; in every other case the user chooses from a popup menu.
     */
    protected final void onClickDone(View v) {
        if (isValidateContent()) {
            if (hasScheduled()
                    && this.presenter.getNoticeboard().getAccess().isNotify()) {
                notifyNoticeboard();
            } else {
                setPopupMenu(v);
            }
        }
    }

    private void setPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);

        // Item id 0 (notify) appears only with notify access. Item id 1 is always present,
        // labelled save only for a noticeboard already notified and save draft otherwise.
        if (this.presenter.getNoticeboard().getAccess().isNotify()) {
            popupMenu.getMenu().add(Menu.NONE, Menu.NONE + 0, Menu.NONE, getString(R.string.btn_notice_notify));
        }

        if (this.presenter.getNoticeboard().isNotified()) {
            popupMenu.getMenu().add(Menu.NONE, Menu.NONE + 1, Menu.NONE, getString(R.string.btn_notice_save_only));
        } else {
            popupMenu.getMenu().add(Menu.NONE, Menu.NONE + 1, Menu.NONE, getString(R.string.btn_notice_save_draft));
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case Menu.NONE + 0:
                        notifyNoticeboard();
                        break;

                    case Menu.NONE + 1:
                        // Saving sends notify N with an empty schedule_at, whatever the scheduled
                        // flag holds.
                        EditNoticeboardFragment.this.presenter.modifyNoticeboard(getWriteParams(false));
                        sendNotifyEvent(false);
                        break;
                }

                return true;
            }
        });

        popupMenu.show();
    }

    private boolean canNotify() {
        // Re-notifying is gated by isAvailableReNotify; when it is false, a dialog about the
        // once-an-hour limit is shown and nothing is sent.
        if (this.presenter.getNoticeboard().isAvailableReNotify()) {
            return true;
        } else {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.alert_class_notify_once_an_hour_limit)
                    .positiveText(R.string.btn_ok)
                    .show();

            return false;
        }
    }

    private void notifyNoticeboard() {
        if (canNotify()) {
            // The params carry notify Y and, while scheduled, the GMT-formatted mScheduledDate.
            this.presenter.modifyNoticeboard(getWriteParams(true));
            sendNotifyEvent(true);
        }
    }

    private boolean hasScheduled() {
        return scheduled;
    }

    private boolean hasFileItems() {
        return this.presenter.getNoticeboard().haveFiles();
    }

    private void setContent() {
        this.content.setContent(this.presenter.getNoticeboard());
    }

    private void setToolbar() {
        if (this.presenter.getNoticeboard().isDraft()) {
            this.footer.bind(true, false);
        } else {
            this.footer.bind(false, false);
        }
    }

    public void confirmContent() {
        // A discard prompt appears only when there is content that differs from the saved message;
        // otherwise, including unchanged text, the screen closes at once. Both paths hide the
        // keyboard and finish the activity without setting a result.
        if (this.content.hasContent()
                && !content.getContent().equals(this.presenter.getNoticeboard().getMessage())) {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.modal_notice_discard)
                    .positiveText(R.string.btn_discard)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            content.hideKeyboard();
                            getActivity().finish();
                        }
                    })
                    .negativeText(R.string.btn_cancel)
                    .show();
        } else {
            this.content.hideKeyboard();
            getActivity().finish();
        }
    }

    @Override
    public void showPrivacyLoading() {
        this.content.showHeaderLoad();
    }

    @Override
    public void stopPrivacyLoading() {
        this.content.stopHeaderLoad();
    }

    @Override
    public void showPrivacy(Clazz classInfo) {
        this.content.showPrivacy(classInfo, Privacy.PostWall.NOTICEBOARD);
    }

    @Override
    public void setResultPut(Noticeboard noticeboard) {
        // Returns the saved noticeboard to the caller under the noticeboard key with
        // RESULT_MODEL_MODIFIED, then closes the screen.
        Intent i = new Intent();
        i.putExtra("noticeboard", noticeboard);
        getActivity().setResult(Constants.RESULT_MODEL_MODIFIED, i);

        content.hideKeyboard();
        getActivity().finish();
    }

    @Override
    public void onClickedFile() {
    }

    @Override
    public void onClickedToggleList() {
    }

    @Override
    public void onClickedSchedule() {
        showDatePickerDialog();
    }

    private void showDatePickerDialog() {
        // Picking starts from now. DatePicker months are zero-based while Joda months are
        // one-based, hence the -1 here and the +1 in the listener: for March, Joda's 3 is passed
        // as 2, and picking 2 stores 3.
        mTempDate = DateTime.now();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_date_picker, null);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        datePicker.setCalendarViewShown(false);
        datePicker.init(mTempDate.getYear(), mTempDate.getMonthOfYear() - 1, mTempDate.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mTempDate = mTempDate.withDate(year, monthOfYear + 1, dayOfMonth);
            }
        });

        new MaterialDialog.Builder(getContext())
                .title(R.string.btn_schedule)
                .customView(view, false)
                .positiveText(R.string.btn_next)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showTimePickerDialog();
                    }
                })
                .show();
    }

    private void showTimePickerDialog() {
        DateTime nowDate = DateTime.now();
        // The time starts at the current hour and minute with seconds and milliseconds zeroed, and
        // every change keeps them zeroed; for example, 14:37:52 becomes 14:37:00.
        mTempDate = mTempDate.withTime(nowDate.getHourOfDay(), nowDate.getMinuteOfHour(), 0, 0);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_time_picker, null);
        TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(false);
        // setHour and setMinute exist only from M; older platforms use setCurrentHour and
        // setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(mTempDate.getHourOfDay());
            timePicker.setMinute(mTempDate.getMinuteOfHour());
        } else {
            timePicker.setCurrentHour(mTempDate.getHourOfDay());
            timePicker.setCurrentMinute(mTempDate.getMinuteOfHour());
        }
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mTempDate = mTempDate.withTime(hourOfDay, minute, 0, 0);
            }
        });

        new MaterialDialog.Builder(getContext())
                .title(R.string.btn_schedule)
                .customView(view, false)
                .positiveText(R.string.btn_next)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showSchedulePopup();
                    }
                })
                .show();
    }

    private void showSchedulePopup() {
        // A past time is not scheduled and leaves any earlier schedule as it was. beforeDate
        // instead offers to notify immediately.
        if (!beforeDate(mTempDate)) {
            mScheduledDate = new DateTime(mTempDate.getMillis());

            // When already scheduled, the existing popup is reused with refreshed text; otherwise
            // a new popup is built.
            if (scheduled
                    && mScheduledDatePopup != null) {
                showScheduledDatePopup();
            } else {
                createScheduledDatePopup();
            }
        }
    }

    private boolean beforeDate(DateTime changeScheduleAt) {
        // isBeforeNow compares against the current instant, including seconds. Keeping the default
        // time lands here: choosing 14:37 at 14:37:20 gives 14:37:00, which is already past.
        if (changeScheduleAt.isBeforeNow()) {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.modal_noticeboard_scheduled_date_passed)
                    .positiveText(R.string.btn_notice_notify)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (isValidateContent()) {
                                // Content is validated again because this dialog can outlive edits
                                // made since Done. Notifying now drops any earlier schedule.
                                if (mScheduledDatePopup != null) {
                                    mScheduledDatePopup.dismiss();
                                }
                                scheduled = false;
                                EditNoticeboardFragment.this.presenter.modifyNoticeboard(getWriteParams(true));
                                sendNotifyEvent(true);
                            }
                        }
                    })
                    .negativeText(R.string.btn_cancel)
                    .show();

            // true tells showSchedulePopup the date was rejected; the dialog's buttons act on
            // their own, independent of this return value.
            return true;
        } else {
            return false;
        }
    }

    private void replaceScheduleDatePopupLocation() {
        // Only a visible schedule is moved. After the keyboard shows or hides, the popup is
        // dismissed and shown again 300 ms later against the footer's new position.
        if (scheduled) {
            if (mScheduledDatePopup != null
                    && mScheduledDatePopup.isShowing()) {
                mScheduledDatePopup.dismiss();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Two quick keyboard events post two runnables; the first shows the popup and
                    // the second sees it showing and skips.
                    if (!mScheduledDatePopup.isShowing()) {
                        showScheduledDatePopup();
                    }
                }
            }, 300);
        }
    }

    private void showScheduledDatePopup() {
        mScheduledDatePopup.setText(mScheduledDate.toString(getString(R.string.time_m_d_t)));
        mScheduledDatePopup.show(footer.getScheduleContainer(), false, ViewUtils.DP2PX(30));

        // Showing the popup is what marks the noticeboard as scheduled, both for a new schedule
        // and for a reused popup.
        scheduled = true;
    }

    private boolean isValidateContent() {
        return content.isValidateContent();
    }

    /**
     * Toggles a bullet followed by a no-break space at the start of the message's last line. For
     * example, checking turns "a\nb" into "a\n• b". Unchecking removes the first character of the
     * last line, whatever it is, and then one following ASCII space if there is one.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Editable message = Editable.Factory.getInstance().newEditable(content.getContent());
            // A value of -1 means the text has one line, so the last line starts at 0; otherwise
            // it starts just after the last newline.
            int lastEnter = message.toString().lastIndexOf("\n");

            if (isChecked) {
                if (lastEnter < 0) {
                    message.insert(0, "\u2022\u00a0");
                } else {
                    message.insert(lastEnter + 1, "\u2022\u00a0");
                }
            } else {
                if (lastEnter < 0) {
                    if (message.length() > 0) {
                        message.delete(0, 1);
                        if (message.length() > 0
                                && message.charAt(0) == ' ') {
                            message.delete(0, 1);
                        }
                    }
                } else if (message.length() > lastEnter + 1) {
                    // Reached only when the last line is non-empty; text ending in a newline is
                    // left unchanged.
                    message.delete(lastEnter + 1, lastEnter + 2);
                    if (message.length() > lastEnter + 1
                            && message.charAt(lastEnter + 1) == ' ') {
                        message.delete(lastEnter + 1, lastEnter + 2);
                    }
                }
            }

            // The edited copy replaces the whole text of the content view.
            content.setContent(message.toString());
        }
    };

    public boolean isCheckedToggleList() {
        return this.footer.isCheckedToggleList();
    }

    @Override
    public void onShowKeyboard(int keyboardHeight, boolean force) {
        replaceScheduleDatePopupLocation();
    }

    @Override
    public void onHideKeyboard(int keyboardHeight, boolean force) {
        replaceScheduleDatePopupLocation();
    }

    public HashMap<String, String> getWriteParams(boolean isNotify) {
        HashMap<String, String> params = new HashMap<>();
        // Later puts win: header params override body params on a shared key, and notify and
        // schedule_at override both. For example, isNotify false yields notify N and an empty
        // schedule_at.
        params.putAll(content.toParams());
        params.putAll(content.toHeaderParams());
        params.put("notify", isNotify ? "Y" : "N");
        params.put("schedule_at", isNotify ? getScheduleAt() : "");
        return params;
    }

    public String getScheduleAt() {
        // Formatted with the GMT pattern that setSchedule parses back when the screen reopens.
        return scheduled ? DateUtils.parseToGMTPattern(mScheduledDate) : "";
    }

    private void sendNotifyEvent(boolean isNotified) {
        // A notify logs NOTIFY labelled open class or class, plus ADD_FILE valued with the file
        // count when files exist. A save logs SAVE labelled TEMP for a draft and NOTIFIED
        // otherwise.
        if (isNotified) {
            eventTracker.sendEvent(
                    Category.NOTICE.value(),
                    Action.NOTIFY.value(),
                    presenter.getNoticeboard().isOpenClass() ? Label.OPEN_CLASS.value() : Label.CLAZZ.value(),
                    1);

            if (hasFileItems()) {
                eventTracker.sendEvent(
                        Category.NOTICE.value(),
                        Action.ADD_FILE.value(),
                        "",
                        this.presenter.getNoticeboard().getFiles().size());
            }
        } else {
            if (presenter.getNoticeboard().isDraft()) {
                eventTracker.sendEvent(
                        Category.NOTICE.value(),
                        Action.SAVE.value(),
                        Label.TEMP.value(),
                        1);
            } else {
                eventTracker.sendEvent(
                        Category.NOTICE.value(),
                        Action.SAVE.value(),
                        Label.NOTIFIED.value(),
                        1);
            }
        }

        // Logged whenever scheduled is still set, even after a save, which sends no schedule_at.
        if (hasScheduled()) {
            eventTracker.sendEvent(
                    Category.NOTICE.value(),
                    Action.SCHEDULE.value(),
                    "",
                    1);
        }
    }
}
