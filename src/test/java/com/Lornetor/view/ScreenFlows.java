package com.Lornetor.view;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/**
 * Test support for the notice, topic, ting and school screens: rows of lists, popup menus and
 * dialogs in a window that has no size, waiting with the clock moving, and server answers.
 */
public final class ScreenFlows {

    private ScreenFlows() {
    }

    /** The user joins a school class with its invitation code (as the class's invitation link does). */
    public static void joinWithCode(String adminId, String classId, String userId) {
        String code = data(ApiServer.query(adminId, "GET", "/classes/" + classId + "/icode")).get("code").getAsString();
        ApiServer.query(userId, "POST", "/classes/" + classId + "/members/" + userId, "classcode", code);
    }

    /** The "data" of a server answer. */
    public static JsonObject data(JsonObject answer) {
        if (answer.get("status").getAsInt() >= 400) {
            throw new AssertionError("server answered " + answer);
        }
        return answer.getAsJsonObject("body").getAsJsonObject("data");
    }

    /** Taps the row with this text in the popup menu shown last. */
    public static void clickPopupItem(final String text) throws Exception {
        StartFlows.waitUntil("a popup menu with " + text, new Callable<Boolean>() {
            public Boolean call() {
                return popupRow(text) >= 0;
            }
        });
        ListView list = popupList();
        int position = popupRow(text);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || popup.getContentView() == null) {
            return null;
        }
        return find(popup.getContentView());
    }

    private static int popupRow(String text) {
        ListView list = popupList();
        if (list == null) {
            return -1;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(textOf(list.getChildAt(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the first text view in the view. */
    public static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Lays the list out (the test window has no size) and returns the texts of its rows. */
    public static List<String> listTexts(ListView list) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    /** The list position of the first row that is a view of this class, or -1. */
    public static int rowOf(ListView list, Class<?> type) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    /** Taps the row at this list position. */
    public static void clickRow(ListView list, int position) {
        layout(list);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 4000);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps a button of the dialog shown last. */
    public static void clickDialog(DialogAction which) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(which).performClick();
    }

    /** The list position of the first row showing this text, or -1. */
    public static int rowWithText(ListView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    /** The visible texts of a whole screen, its lists laid out. */
    public static List<String> texts(View root) {
        layout(root);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * Like StartFlows.waitUntil, but the main looper's clock moves on as well, so the screens'
     * delayed work (typing pauses before a search) runs.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        StartFlows.waitUntil(what, Duration.ofMillis(100), condition);
    }

    /** Whether any of the texts holds this one (rows often add a grade or a count to a name). */
    public static boolean anyContains(List<String> texts, String part) {
        for (String text : texts) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
