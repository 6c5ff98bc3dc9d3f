/*
 * Renames a class through its settings screen and polls the stub server until it reports the new
 * name. Each test starts from a reset session, signs in a teacher and creates a school class named
 * 6-6. It then opens the settings screen with that class passed in its intent. The NAME row is
 * tapped, the newest dialog gets the text 6-7, and its positive button sends the change.
 */
package com.Lornetor.view.settings.clazz;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.ClassSetting;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The admin renames the class in its settings; the server keeps the new name. */
@RunWith(RobolectricTestRunner.class)
public class ClassSettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        ClassFlows.reset();
    }

    @Test
    public void renameTheClass() throws Exception {
        final String me = ClassFlows.signIn("settings@example.com", "Settings Teacher", "teacher");
        final String classId = ClassFlows.schoolClass(me, "6-6", "Seoul Hanbit Elementary School", 6);

        Intent intent = ClassSettingsActivity_.intent(RuntimeEnvironment.getApplication()).clazz(ClassFlows.clazz(me, classId)).get();
        ClassSettingsActivity_ screen = Robolectric.buildActivity(ClassSettingsActivity_.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitUntil("the settings rows", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may not be set when setup returns, so it is null-checked; more than
                // three rows is taken as the list being filled.
                return list.getAdapter() != null && list.getAdapter().getCount() > 3;
            }
        });
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not ClassSetting items are skipped; the loop does not stop, so every
            // NAME row is tapped.
            if (item instanceof ClassSetting && ((ClassSetting) item).getTag() == ClassSetting.Tag.NAME) {
                list.performItemClick(null, i, i);
            }
        }

        // The cast assumes the newest dialog is the rename input opened by the tap above.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("6-7");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the new name on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "6-7".equals(ClassFlows.get(me, "/classes/" + classId).get("class").getAsString());
            }
        });
    }
}
