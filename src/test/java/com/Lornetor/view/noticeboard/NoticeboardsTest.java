/*
 * Robolectric tests of the class notice screens against a stub server: the writer, editor, notice
 * feed and readers screens. Before each test a new teacher signs in and gets a new class. Notices
 * are made either through the screens or straight through ApiServer.query as the teacher. The
 * outcome is checked from the server's lists, the activity result codes, or the rows the list
 * views show. Some tests add pupil accounts, which join with the class code so they receive
 * notices. setNotifiedHoursAgo moves a notice's send time back inside the server's store, which
 * makes a resend or reminder show up as a later recent_notified_at.
 */
package com.Lornetor.view.noticeboard;

import static com.Lornetor.view.ScreenFlows.clickPopupItem;
import static com.Lornetor.view.ScreenFlows.data;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.service.UploadNoticeboardService;
import com.Lornetor.utils.DateUtils;
import com.Lornetor.view.ScreenFlows;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.custom.ClickSpan;
import com.Lornetor.view.feed.noticeboard.NoticeFeedActivity_;
import com.Lornetor.view.noticeboard.clazz.item.ItemScheduled;
import com.Lornetor.view.noticeboard.edit.EditNoticeboardActivity_;
import com.Lornetor.view.noticeboard.edit.EditNoticeboardFragment;
import com.Lornetor.view.noticeboard.readers.ReadersActivity_;
import com.Lornetor.view.noticeboard.readers.item.ItemReNotify;
import com.Lornetor.view.noticeboard.write.FixedWriteNoticeboardActivity_;
import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** Writing, editing, resending, deleting and reading notices. */
@RunWith(RobolectricTestRunner.class)
public class NoticeboardsTest {

    private static int run;

    private String teacher;
    private Clazz clazz;

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    /**
     * Resets class state, then signs in the teacher, so the screens opened later act as this
     * teacher; the class is made at grade 3.
     */
    @Before
    public void teacherWithAClass() throws Exception {
        ClassFlows.reset();
        run++;
        teacher = ClassFlows.signIn("notice" + run + "@example.com", "Ms Notice", "teacher");
        clazz = ClassFlows.clazz(teacher, ClassFlows.schoolClass(teacher, "Class " + run, "Notice School " + run, 3));
    }

    /**
     * Reads the class's notices as the teacher from body.data, which lets a test check the
     * server's state after acting through the screens.
     */
    private JsonArray notices() {
        return ApiServer.query(teacher, "GET", "/classes/" + clazz.getId() + "/noticeboard")
                .getAsJsonObject("body").getAsJsonArray("data");
    }

    /** A notice sent to the class now, as the class Notices tab's write button would. */
    private Noticeboard sentNotice(String message) {
        // Posts with notify "Y" so the notice is sent at once, and turns the first element of the
        // returned data array into a Noticeboard.
        JsonObject made = ApiServer.query(teacher, "POST", "/classes/" + clazz.getId() + "/noticeboard",
                "message", message, "notify", "Y").getAsJsonObject("body").getAsJsonArray("data").get(0).getAsJsonObject();
        return Noticeboard.fromJson(made);
    }

    /**
     * Opens the writer for the class, passing the class under the "noticeboard" extra. It waits
     * until the privacy setting is visible, which the tests treat as the sign that the class has
     * loaded and text can be typed.
     */
    private static FixedWriteNoticeboardActivity_ writer(Clazz clazz) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixedWriteNoticeboardActivity_.class);
        intent.putExtra("noticeboard", Noticeboard.from(clazz));
        final FixedWriteNoticeboardActivity_ writer = Robolectric.buildActivity(FixedWriteNoticeboardActivity_.class, intent).setup().get();
        waitUntil("the class privacy", new Callable<Boolean>() {
            public Boolean call() {
                return StartFlows.visible(writer, R.id.public_setting_container);
            }
        });
        return writer;
    }

    /** A draft through the done menu; a notice with a file goes through the background upload. */
    @Test
    public void writeADraftAndANoticeWithAFile() throws Exception {
        final FixedWriteNoticeboardActivity_ writer = writer(clazz);
        ((EditText) writer.findViewById(R.id.edit_content)).setText("Bring your recorder");
        // Done opens a popup, and choosing the save-draft item saves the text without sending it.
        StartFlows.clickMenuAction(writer, R.id.action_done, R.id.done);
        clickPopupItem(writer.getString(R.string.btn_notice_save_draft));
        // The writer finishing marks the end of the save; the server is checked only after that.
        waitUntil("the draft saved", new Callable<Boolean>() {
            public Boolean call() {
                return writer.isFinishing();
            }
        });
        // The draft is the only notice so far, so index 0 is it.
        JsonObject draft = notices().get(0).getAsJsonObject();
        assertEquals("Bring your recorder", draft.get("message").getAsString());
        assertEquals("draft", draft.get("type").getAsString());

        // Storage permissions are granted before the second writer opens, because that writer
        // chooses a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final FixedWriteNoticeboardActivity_ second = writer(clazz);
        ((EditText) second.findViewById(R.id.edit_content)).setText("The trip plan is attached");
        second.findViewById(R.id.choose_file).performClick();
        Intent picker = StartFlows.nextStarted(second);
        // The temp file holds "9:00 bus", eight characters, which matches the size 8 given in the
        // picked-file JSON.
        File plan = File.createTempFile("plan", ".txt");
        FileWriter out = new FileWriter(plan);
        out.write("9:00 bus");
        out.close();
        Intent picked = new Intent().putExtra("files",
                "[{\"name\":\"plan.txt\",\"url\":\"" + plan.getAbsolutePath() + "\",\"size\":8}]");
        // Hands the picker's result back to the writer with request code 110 and the files JSON,
        // as the file chooser would.
        shadowOf(second).receiveResult(picker, 110, picked);
        StartFlows.clickMenuAction(second, R.id.action_done, R.id.done);
        // The writer finishes at once because the notice with a file is passed to a background
        // service, not sent from the screen.
        assertTrue(second.isFinishing());

        // The upload service is only recorded as started, so the test builds it and calls
        // onStartCommand itself with start id 1.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.classtong.service.noticeboard_upload_service", upload.getAction());
        ServiceController<UploadNoticeboardService> service = Robolectric.buildService(UploadNoticeboardService.class, upload).create();
        service.get().onStartCommand(upload, 0, 1);
        // Two notices means the draft plus the uploaded notice.
        waitUntil("the notice with its file on the server", new Callable<Boolean>() {
            public Boolean call() {
                return notices().size() == 2;
            }
        });
        // The notice is found by its message because the test does not rely on list order; each
        // notices() call queries the server again.
        JsonObject sent = null;
        for (int i = 0; i < notices().size(); i++) {
            if ("The trip plan is attached".equals(notices().get(i).getAsJsonObject().get("message").getAsString())) {
                sent = notices().get(i).getAsJsonObject();
            }
        }
        assertEquals(1, sent.getAsJsonArray("files").size());
    }

    /** A scheduled notice reaches the members only at its time; till then its writer sees a scheduled row. */
    @Test
    public void aScheduledNoticeWaitsForItsTime() throws Exception {
        // The pupil joins with the class code so the notice reaches them. The pupil's notification
        // count is read first as the baseline.
        final String pupil = ClassFlows.account("pupil" + run + "@example.com", "Pupil Park", "student");
        ScreenFlows.joinWithCode(teacher, clazz.getId(), pupil);
        final int pushes = sizeOf(pupil, "/notifications");
        // Schedules the notice ten seconds ahead in the GMT pattern DateUtils builds.
        ApiServer.query(teacher, "POST", "/classes/" + clazz.getId() + "/noticeboard", "message", "Picnic on Friday",
                "notify", "Y", "schedule_at", DateUtils.parseToGMTPattern(DateTime.now().plusSeconds(10)));
        // Before its time the pupil sees no notice and gets no new notification.
        assertEquals(0, sizeOf(pupil, "/noticeboard"));
        assertEquals(pushes, sizeOf(pupil, "/notifications"));

        // The feed opens for the signed-in teacher, who must see an ItemScheduled row for the
        // pending notice.
        final ListView list = (ListView) Robolectric.buildActivity(NoticeFeedActivity_.class).setup().get().findViewById(R.id.list);
        waitUntil("the writer's scheduled row", new Callable<Boolean>() {
            public Boolean call() {
                return ScreenFlows.rowOf(list, ItemScheduled.class) >= 0;
            }
        });
        // This wait must outlast the ten-second schedule. It then expects exactly one notice and
        // one push more than the baseline.
        waitUntil("the notice sent at its time", new Callable<Boolean>() {
            public Boolean call() {
                return sizeOf(pupil, "/noticeboard") == 1 && sizeOf(pupil, "/notifications") == pushes + 1;
            }
        });
    }

    /**
     * Counts the data array at /users/{id}{path}, queried as that same user.
     */
    private static int sizeOf(String userId, String path) {
        return ApiServer.query(userId, "GET", "/users/" + userId + path).getAsJsonObject("body").getAsJsonArray("data").size();
    }

    /** The editor saves changed text and sends the notice again; the notice feed deletes it. */
    @Test
    public void editResendAndDeleteANotice() throws Exception {
        // Backdates the send by two hours and reloads the notice, so getRecentNotifiedAt holds the
        // earlier time and a resend shows up as a strictly larger value.
        Noticeboard notice = sentNotice("Sports day is on Monday");
        setNotifiedHoursAgo(notice.getId(), 2);
        notice = Noticeboard.fromJson(data(ApiServer.query(teacher, "GET", "/notices/" + notice.getId())));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNoticeboardActivity_.class);
        intent.putExtra("noticeboard", notice);
        final EditNoticeboardActivity_ editor = Robolectric.buildActivity(EditNoticeboardActivity_.class, intent).setup().get();
        EditText text = (EditText) editor.findViewById(R.id.edit_content);
        assertEquals("Sports day is on Monday", text.getText().toString());
        text.setText("Sports day is on Tuesday");
        StartFlows.clickMenuAction(editor, R.id.action_done, R.id.done);
        // The notify item saves the edit and sends the notice again; result code 100 marks that
        // the editor has finished saving.
        clickPopupItem(editor.getString(R.string.btn_notice_notify));
        waitUntil("the edit saved", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(editor).getResultCode() == 100;
            }
        });
        JsonObject saved = data(ApiServer.query(teacher, "GET", "/notices/" + notice.getId()));
        assertEquals("Sports day is on Tuesday", saved.get("message").getAsString());
        assertTrue(saved.get("recent_notified_at").getAsLong() > notice.getRecentNotifiedAt());

        final NoticeFeedActivity_ feed = Robolectric.buildActivity(NoticeFeedActivity_.class).setup().get();
        final ListView list = (ListView) feed.findViewById(R.id.list);
        waitUntil("the notice in the feed", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter's count includes footer views, so they are subtracted to count
                // notice rows only.
                return list.getAdapter().getCount() - list.getFooterViewsCount() == 1;
            }
        });
        // Lays out the list so its child views exist before the first row's overflow button is
        // clicked.
        ScreenFlows.layout(list);
        list.getChildAt(0).findViewById(R.id.overflow).performClick();
        // The second entry of the notice popup menu is the one that, once confirmed with POSITIVE,
        // leads to the empty list this test waits for.
        clickPopupItem(feed.getResources().getStringArray(R.array.popup_menu_noticeboard)[1]);
        ScreenFlows.clickDialog(DialogAction.POSITIVE);
        waitUntil("the notice deleted", new Callable<Boolean>() {
            public Boolean call() {
                return notices().size() == 0;
            }
        });
    }

    /** Unchecking the list toggle while the last line is empty leaves the text as it is. */
    @Test
    public void theListToggleGoesOffOnAnEmptyLastLine() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNoticeboardActivity_.class);
        intent.putExtra("noticeboard", sentNotice("Things to bring:"));
        EditNoticeboardActivity_ editor = Robolectric.buildActivity(EditNoticeboardActivity_.class, intent).setup().get();
        EditText text = (EditText) editor.findViewById(R.id.edit_content);
        // Turning the list toggle on prefixes the line with a bullet (U+2022) and a no-break space
        // (U+00A0).
        editor.findViewById(R.id.toggle_list).performClick();
        assertEquals("\u2022\u00a0Things to bring:", text.getText().toString());
        // The text now ends with an empty last line, and turning the toggle off must leave it
        // unchanged.
        text.setText("Things to bring:\n");
        editor.findViewById(R.id.toggle_list).performClick();
        assertEquals("Things to bring:\n", text.getText().toString());
    }

    /** Readers and unreaders of a notice, and a reminder to those who have not read it. */
    @Test
    public void readersUnreadersAndRemind() throws Exception {
        String reader = ClassFlows.account("reader" + run + "@example.com", "Reader Kim", "student");
        String unreader = ClassFlows.account("unreader" + run + "@example.com", "Unreader Lee", "student");
        ScreenFlows.joinWithCode(teacher, clazz.getId(), reader);
        ScreenFlows.joinWithCode(teacher, clazz.getId(), unreader);
        Noticeboard notice = sentNotice("Return the forms");
        // Only the reader fetches the notice, so one student has read it and the other has not.
        ApiServer.query(reader, "GET", "/notices/" + notice.getId());
        setNotifiedHoursAgo(notice.getId(), 2);
        notice = Noticeboard.fromJson(data(ApiServer.query(teacher, "GET", "/notices/" + notice.getId())));
        // The backdated send time is kept, so the reminder must raise recent_notified_at above it.
        long before = notice.getRecentNotifiedAt();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadersActivity_.class);
        intent.putExtra("noticeboard", notice);
        final ReadersActivity_ readers = Robolectric.buildActivity(ReadersActivity_.class, intent).setup().get();
        final ListView list = (ListView) readers.findViewById(R.id.list);
        waitUntil("both readers listed", new Callable<Boolean>() {
            public Boolean call() {
                return ScreenFlows.listTexts(list).contains("Reader Kim") && ScreenFlows.listTexts(list).contains("Unreader Lee");
            }
        });
        // Taps the re-notify row, wherever it sits in the list, to remind those who have not read
        // the notice.
        ScreenFlows.clickRow(list, ScreenFlows.rowOf(list, ItemReNotify.class));
        final String id = notice.getId();
        waitUntil("the reminder sent", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both a positive send time on the server and result code 100 from the
                // readers screen. The strict comparison with before follows.
                return data(ApiServer.query(teacher, "GET", "/notices/" + id)).get("recent_notified_at").getAsLong() > 0
                        && shadowOf(readers).getResultCode() == 100;
            }
        });
        assertTrue(data(ApiServer.query(teacher, "GET", "/notices/" + id)).get("recent_notified_at").getAsLong() > before);
    }

    /** Sends two notices and opens the notice feed once it lists both. */
    private ListView noticeFeedWith(final String first, final String second) throws Exception {
        sentNotice(first);
        sentNotice(second);
        final ListView list = (ListView) Robolectric.buildActivity(NoticeFeedActivity_.class).setup().get().findViewById(R.id.list);
        waitUntil("the two notices", new Callable<Boolean>() {
            public Boolean call() {
                return ScreenFlows.listTexts(list).contains(first) && ScreenFlows.listTexts(list).contains(second);
            }
        });
        return list;
    }

    /** The notice feed screen lists the notices of the user's classes. */
    @Test
    public void noticeFeedListsTheClassNotices() throws Exception {
        final ListView list = noticeFeedWith("Library day", "Swimming lesson");
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    /** The notice deleted in the notice feed leaves the list; the other notice stays. */
    @Test
    public void aNoticeDeletedInTheFeedLeavesTheList() throws Exception {
        final ListView list = noticeFeedWith("Library books are due", "Swimming is cancelled");
        // The order of the two rows is not assumed, so the test reads which notice is on top and
        // expects the other one to stay.
        final String gone = ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString();
        final String kept = "Swimming is cancelled".equals(gone) ? "Library books are due" : "Swimming is cancelled";
        list.getChildAt(0).findViewById(R.id.overflow).performClick();
        clickPopupItem(list.getResources().getStringArray(R.array.popup_menu_noticeboard)[1]);
        ScreenFlows.clickDialog(DialogAction.POSITIVE);
        waitUntil("the feed without the deleted notice", new Callable<Boolean>() {
            public Boolean call() {
                return !ScreenFlows.listTexts(list).contains(gone) && ScreenFlows.listTexts(list).contains(kept);
            }
        });
        // The server must also hold just the one remaining notice.
        assertEquals(1, notices().size());
    }

    /** A notice with the same link twice: the second one can be tapped too. */
    @Test
    public void aLinkRepeatedInANoticeIsTappableTwice() throws Exception {
        // The link appears twice; the second one starts at 44, after "Forms at " (9), the link
        // (24) and " and again " (11).
        final String message = "Forms at http://example.com/forms and again http://example.com/forms";
        sentNotice(message);
        final ListView list = (ListView) Robolectric.buildActivity(NoticeFeedActivity_.class).setup().get().findViewById(R.id.list);
        waitUntil("the notice", new Callable<Boolean>() {
            public Boolean call() {
                return ScreenFlows.listTexts(list).contains(message);
            }
        });
        Spanned text = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText();
        ClickSpan[] links = text.getSpans(0, text.length(), ClickSpan.class);
        assertEquals(2, links.length);
        // Span order is not assumed, so the larger of the two starts must equal the second link's
        // position, 44.
        assertEquals(message.lastIndexOf("http"), Math.max(text.getSpanStart(links[0]), text.getSpanStart(links[1])));
    }

    /** Scrolled to the end of the readers, the list shows no loading footer, as no further page is asked for. */
    @Test
    public void theReadersEndWithoutALoadingFooter() throws Exception {
        // One reader, so the whole list fits on one page.
        String reader = ClassFlows.account("reader" + run + "@example.com", "Reader Kim", "student");
        ScreenFlows.joinWithCode(teacher, clazz.getId(), reader);
        Noticeboard notice = sentNotice("Return the forms");
        ApiServer.query(reader, "GET", "/notices/" + notice.getId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadersActivity_.class);
        intent.putExtra("noticeboard", Noticeboard.fromJson(data(ApiServer.query(teacher, "GET", "/notices/" + notice.getId()))));
        final ListView list = (ListView) Robolectric.buildActivity(ReadersActivity_.class, intent).setup().get().findViewById(R.id.list);
        waitUntil("the reader listed", new Callable<Boolean>() {
            public Boolean call() {
                return ScreenFlows.listTexts(list).contains("Reader Kim");
            }
        });
        ScreenFlows.layout(list);
        // After layout the last child is the footer, and its progress container must be GONE.
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals(View.GONE, footer.findViewById(R.id.progress_container).getVisibility());
    }

    /** Opens the schedule pickers, moves the day by the given days from today and confirms both pickers. */
    private static void pickScheduleDay(Activity screen, int days) {
        // Tapping the schedule row opens the date dialog. DatePicker counts months from 0 and Joda
        // from 1, hence the minus 1. The two POSITIVE clicks confirm the date dialog and then the
        // next picker.
        screen.findViewById(R.id.schedule_container).performClick();
        DateTime day = DateTime.now().plusDays(days);
        ((DatePicker) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.date_picker))
                .updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        ScreenFlows.clickDialog(DialogAction.POSITIVE);
        ScreenFlows.clickDialog(DialogAction.POSITIVE);
    }

    /** A past time picked for a scheduled notice and then cancelled keeps the notice's schedule. */
    @Test
    public void aCancelledPastTimeKeepsTheEditedSchedule() throws Exception {
        // The notice is scheduled two hours ahead, and the editor is given time to show that
        // schedule before it is changed.
        JsonObject made = ApiServer.query(teacher, "POST", "/classes/" + clazz.getId() + "/noticeboard", "message", "Concert at six",
                "notify", "Y", "schedule_at", DateUtils.parseToGMTPattern(DateTime.now().plusHours(2))).getAsJsonObject("body").getAsJsonArray("data").get(0).getAsJsonObject();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNoticeboardActivity_.class);
        intent.putExtra("noticeboard", Noticeboard.fromJson(made));
        final EditNoticeboardActivity_ editor = Robolectric.buildActivity(EditNoticeboardActivity_.class, intent).setup().get();
        final EditNoticeboardFragment fragment = (EditNoticeboardFragment) editor.getSupportFragmentManager().findFragmentByTag("write_noticeboard_fragment");
        ScreenFlows.waitFor("the schedule shown", new Callable<Boolean>() {
            public Boolean call() {
                return !fragment.getScheduleAt().isEmpty();
            }
        });
        // Yesterday is a past time, so one more dialog follows, and NEGATIVE cancels it.
        pickScheduleDay(editor, -1);
        ScreenFlows.clickDialog(DialogAction.NEGATIVE);
        StartFlows.clickMenuAction(editor, R.id.action_done, R.id.done);
        waitUntil("the edit saved", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(editor).getResultCode() == 100;
            }
        });
        assertEquals("draft", data(ApiServer.query(teacher, "GET", "/notices/" + made.get("id").getAsString())).get("type").getAsString());
    }

    /** The same in the writer: a schedule, then a past time cancelled; done still sends at the scheduled time. */
    @Test
    public void aCancelledPastTimeKeepsTheWrittenSchedule() throws Exception {
        final FixedWriteNoticeboardActivity_ writer = writer(clazz);
        ((EditText) writer.findViewById(R.id.edit_content)).setText("Concert at six");
        // The first pick is tomorrow, which is a valid schedule. The second pick is yesterday,
        // whose extra dialog is then cancelled.
        pickScheduleDay(writer, 1);
        pickScheduleDay(writer, -1);
        ScreenFlows.clickDialog(DialogAction.NEGATIVE);
        StartFlows.clickMenuAction(writer, R.id.action_done, R.id.done);
        waitUntil("the notice sent", new Callable<Boolean>() {
            public Boolean call() {
                // The wait needs exactly one notice on the server.
                return notices().size() == 1;
            }
        });
        assertEquals("draft", notices().get(0).getAsJsonObject().get("type").getAsString());
    }

    /** A notice too long to send only shows a toast, and done can be tapped again. */
    @Test
    public void doneWorksAgainAfterANoticeTooLong() throws Exception {
        final FixedWriteNoticeboardActivity_ writer = writer(clazz);
        ((EditText) writer.findViewById(R.id.edit_content)).setText(new String(new char[5001]).replace('\0', 'a'));
        // The content is 5001 characters long, which is too long to save. The draft choice should
        // then only show a toast.
        StartFlows.clickMenuAction(writer, R.id.action_done, R.id.done);
        clickPopupItem(writer.getString(R.string.btn_notice_save_draft));
        Toolbar toolbar = (Toolbar) writer.findViewById(R.id.toolbar);
        // The done button must be enabled again, so the writer can still send after the failed
        // attempt.
        assertTrue(toolbar.getMenu().findItem(R.id.action_done).getActionView().findViewById(R.id.done).isEnabled());
    }

    /** The server sent the notice hours ago (a reminder is allowed once an hour). */
    @SuppressWarnings("unchecked")
    private static void setNotifiedHoursAgo(String noticeId, int hours) throws Exception {
        // Reaches through reflection into the server store's private notices map, keyed by notice
        // id. It sets each notice's notified time in epoch milliseconds, e.g. 2 hours gives now
        // minus 7,200,000. The multiplication is done in long to avoid int overflow. The update
        // holds the store's lock, which the store's own synchronized code also uses.
        Object store = StartFlows.serverStore();
        Field notices = store.getClass().getDeclaredField("notices");
        notices.setAccessible(true);
        synchronized (store) {
            Object notice = ((Map<String, Object>) notices.get(store)).get(noticeId);
            Field notified = notice.getClass().getDeclaredField("notified");
            notified.setAccessible(true);
            notified.setLong(notice, System.currentTimeMillis() - hours * 3600_000L);
        }
    }
}
