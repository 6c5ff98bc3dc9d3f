/*
 * Robolectric tests for a class's topics, run against the stub API server, each with a fresh
 * teacher and one class. The topics helper reads the class's topics back from the server after
 * each change. The first test goes through the create screen, then the edit screen to rename and
 * recolour, then a second edit screen to delete. Each screen gets a new Intent carrying the
 * current topics as JSON. The second test seeds two topics and two posts, opens one topic's post
 * list, and moves a post to the other topic through the post's overflow popup and a
 * MaterialDialog.
 */
package com.Lornetor.view.topic;

import static com.Lornetor.view.ScreenFlows.data;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Topics;
import com.Lornetor.view.ScreenFlows;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.topic.create.CreateTopicActivity_;
import com.Lornetor.view.topic.edit.EditTopicActivity_;
import com.Lornetor.view.topic.ments.TopicMentsActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** A class's topics and the posts filed under them. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    /**
     * A static counter kept across test instances, so each test's email and class name differ, for
     * example topic1 and then topic2.
     */
    private static int run;

    private String teacher;
    private Clazz clazz;

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void teacherWithAClass() throws Exception {
        ClassFlows.reset();
        run++;
        teacher = ClassFlows.signIn("topic" + run + "@example.com", "Mr Topic", "teacher");
        clazz = ClassFlows.clazz(teacher, ClassFlows.schoolClass(teacher, "Topic class " + run, "Topic School " + run, 3));
    }

    /**
     * Fetches the class with the fields topics and access, then parses the unwrapped reply with
     * Topics.fromJson. Each call reads the server afresh, which is why the polls below call it
     * again and again.
     */
    private Topics topics() {
        return Topics.fromJson(data(ApiServer.query(teacher, "GET", "/classes/" + clazz.getId() + "?fields=topics,access")));
    }

    /**
     * Fills the name field, then clicks the colour at position colour. The grid must be laid out
     * first, or getChildAt has no children. The child index is assumed to equal the position,
     * which holds while the first visible item is 0.
     */
    private static void typeAndPickColour(android.app.Activity screen, String name, int colour) {
        EditText field = (EditText) screen.findViewById(R.id.name);
        field.setText(name);
        GridView grid = (GridView) screen.findViewById(R.id.grid);
        ScreenFlows.layout(grid);
        grid.performItemClick(grid.getChildAt(colour), colour, grid.getItemIdAtPosition(colour));
    }

    /** A topic is made, renamed and recoloured, then deleted. */
    @Test
    public void createRenameRecolourAndDeleteATopic() throws Exception {
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CreateTopicActivity_.class)
                .putExtra("target", Target.convert(clazz));
        final CreateTopicActivity_ creator = Robolectric.buildActivity(CreateTopicActivity_.class, create).setup().get();
        typeAndPickColour(creator, "Science", 2);
        StartFlows.clickMenuAction(creator, R.id.action_done, R.id.done);
        waitUntil("the new topic returned", new Callable<Boolean>() {
            public Boolean call() {
                // The creator reports through setResult, and the test waits for result code 107.
                // It does not read the returned data; the topic is read back from the server
                // instead.
                return shadowOf(creator).getResultCode() == 107;
            }
        });
        // Assumes the new topic is the first entry, since the class was made fresh in
        // teacherWithAClass.
        Topic made = topics().get(0);
        assertEquals("Science", made.getName());

        // The edit screen gets the topic list as the JSON of getOnlyTopics, taken just now from
        // the server.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditTopicActivity_.class)
                .putExtra("target", Target.convert(clazz)).putExtra("topics", topics().getOnlyTopics().toJson());
        final EditTopicActivity_ editor = Robolectric.buildActivity(EditTopicActivity_.class, edit).setup().get();
        ListView list = (ListView) editor.findViewById(R.id.list);
        ScreenFlows.layout(list);
        // rowWithText gives an adapter position. Subtracting the first visible position turns it
        // into a child index; for example, position 3 with first visible 1 is child 2.
        list.getChildAt(ScreenFlows.rowWithText(list, "Science") - list.getFirstVisiblePosition()).findViewById(R.id.edit).performClick();
        // The edit click keeps the same activity, which gains the colour grid once its editor is
        // in place.
        waitUntil("the topic editor", new Callable<Boolean>() {
            public Boolean call() {
                return editor.findViewById(R.id.grid) != null;
            }
        });
        // Position 5 differs from the 2 picked at creation, so the colour check below expects the
        // stored colour to have changed.
        typeAndPickColour(editor, "Nature", 5);
        StartFlows.clickMenuAction(editor, R.id.action_done, R.id.done);
        waitUntil("the topic saved", new Callable<Boolean>() {
            public Boolean call() {
                return "Nature".equals(topics().get(0).getName());
            }
        });
        assertNotEquals(made.getBColor(), topics().get(0).getBColor());

        // new Intent(edit) copies the edit Intent and replaces topics with fresh JSON. The deleter
        // therefore lists the renamed Nature, not the old Science.
        final EditTopicActivity_ deleter = Robolectric.buildActivity(EditTopicActivity_.class,
                new Intent(edit).putExtra("topics", topics().getOnlyTopics().toJson())).setup().get();
        ListView rows = (ListView) deleter.findViewById(R.id.list);
        ScreenFlows.layout(rows);
        rows.getChildAt(ScreenFlows.rowWithText(rows, "Nature") - rows.getFirstVisiblePosition()).findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation, and the positive button confirms it.
        ScreenFlows.clickDialog(DialogAction.POSITIVE);
        waitUntil("the topic deleted", new Callable<Boolean>() {
            public Boolean call() {
                return topics().getOnlyTopics().isEmpty();
            }
        });
    }

    /** The posts of one topic, and a post moved to another topic from its menu. */
    @Test
    public void postsOfATopicAndMovingOne() throws Exception {
        // The Science reply is kept for its id and, later, to build the Topic extra.
        JsonObject science = data(ApiServer.query(teacher, "POST", "/classes/" + clazz.getId() + "/topics", "name", "Science"));
        // Art exists only as the topic the post is moved to.
        data(ApiServer.query(teacher, "POST", "/classes/" + clazz.getId() + "/topics", "name", "Art"));
        // The post filed under Science, whose id is kept to read its topic back after the move.
        final String magnets = data(ApiServer.query(teacher, "POST", "/posts", "owner_type", "class", "owner_id", clazz.getId(),
                "postwall", "home", "message", "Magnets attract iron", "topic", science.get("id").getAsString())).get("id").getAsString();
        // A post with no topic, which the topic screen must not list.
        ApiServer.query(teacher, "POST", "/posts", "owner_type", "class", "owner_id", clazz.getId(), "postwall", "home", "message", "Lunch menu");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMentsActivity_.class)
                .putExtra("target", Target.convert(clazz)).putExtra("topic", Topic.fromJson(science));
        final TopicMentsActivity_ screen = Robolectric.buildActivity(TopicMentsActivity_.class, intent).setup().get();
        waitUntil("the post of the topic", new Callable<Boolean>() {
            public Boolean call() {
                return ScreenFlows.texts(screen.getWindow().getDecorView()).contains("Magnets attract iron");
            }
        });
        // Checked only after the wait above, so the list has loaded and the absence of Lunch menu
        // means something.
        assertFalse(ScreenFlows.texts(screen.getWindow().getDecorView()).contains("Lunch menu"));

        View root = screen.getWindow().getDecorView();
        // The decor view is laid out so the row's overflow button exists and can be clicked.
        ScreenFlows.layout(root);
        root.findViewById(R.id.overflow).performClick();
        ScreenFlows.clickPopupItem(screen.getString(R.string.btn_change_topic));
        waitUntil("the topic list", new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the latest dialog is a MaterialDialog, the topic picker, before
                // casting to it.
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog;
            }
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView topicRows = dialog.getRecyclerView();
        ScreenFlows.layout(topicRows);
        // Clicks every laid-out row whose text contains Art, without stopping at the first match.
        for (int i = 0; i < topicRows.getChildCount(); i++) {
            if (ScreenFlows.texts(topicRows.getChildAt(i)).contains("Art")) {
                topicRows.getChildAt(i).performClick();
            }
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the post moved to Art", new Callable<Boolean>() {
            public Boolean call() {
                // The topic guard keeps the poll going while the post has no topic object. It
                // passes once that object's name is Art.
                JsonObject topic = data(ApiServer.query(teacher, "GET", "/posts/" + magnets)).getAsJsonObject("topic");
                return topic != null && "Art".equals(topic.get("name").getAsString());
            }
        });
    }
}
