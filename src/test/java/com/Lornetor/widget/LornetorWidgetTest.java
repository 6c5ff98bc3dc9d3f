/*
 * Signs a teacher in, seeds a class and a notice on the stub server, and has Robolectric's shadow
 * AppWidgetManager create the widget. The test then polls the widget's view until the notice text
 * shows, clicks the content, and checks the action of the Intent that was started.
 */
package com.Lornetor.widget;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.view.settings.MeFlows;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** The home-screen widget shows the latest notice of my classes; its content opens the notice tab. */
@RunWith(RobolectricTestRunner.class)
public class LornetorWidgetTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Test
    public void showsLatestNoticeAndOpensNoticeTab() throws Exception {
        String me = MeFlows.signedIn("widget@example.com", "Widget Teacher", "teacher");
        String classId = MeFlows.classOf(me, "Science Room");
        // The notice the widget is expected to show, posted on the noticeboard of the one class.
        ApiServer.query(me, "POST", "/classes/" + classId + "/noticeboard", "message", "Field trip on Friday");

        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // createWidget sets up the widget through the shadow with the view_widget layout and
        // returns its id for getViewFor.
        final int widgetId = shadowOf(manager).createWidget(LornetorWidget.class, R.layout.view_widget);
        // One-element arrays let the anonymous Callable store values that the test reads after the
        // wait.
        final View[] widget = new View[1];
        waitUntil("the notice on the widget", new Callable<Boolean>() {
            public Boolean call() {
                // The view is fetched again on each poll, so the check reads the latest view the
                // shadow holds for the widget rather than the first one.
                widget[0] = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
                TextView content = (TextView) widget[0].findViewById(R.id.content);
                return content.getVisibility() == View.VISIBLE && "Field trip on Friday".equals(content.getText().toString());
            }
        });
        assertEquals("Science Room", ((TextView) widget[0].findViewById(R.id.class_name)).getText().toString());

        widget[0].findViewById(R.id.content).performClick();
        final Intent[] next = new Intent[1];
        waitUntil("the notice tab to open", new Callable<Boolean>() {
            public Boolean call() {
                // Polls the application's started activities until the click has started one.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(Constants.ACTION_NOTICEBOARD_TAB, next[0].getAction());
    }
}
