/*
 * Robolectric checks of resources against source. One test inflates every layout file into a map
 * keyed by name, then scans each _.java source with regexes. For each such class that has its own
 * layout, it checks that every bound id is in that layout and has the cast type. Faults go into
 * one list, so a single run reports them all. The other test checks that the numbers pinned in
 * public.xml equal the fields of R.
 */
package com.Lornetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/** The layouts the app inflates and the ids pinned as numbers. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Group 1 is a named R.layout field, and group 2 is a bare ten-digit number where the id is
     * written as a literal.
     */
    private static final Pattern LAYOUT = Pattern.compile("R\\.layout\\.(\\w+)|\\b(\\d{10})\\b");
    /**
     * Group 1 is the optional cast before the call; for example ((TextView)
     * hasViews.findViewById(R.id.title)) gives TextView and title.
     */
    private static final Pattern BINDING = Pattern.compile("(?:\\(\\(?([\\w.]+)\\) )?hasViews\\.findViewById\\(R\\.id\\.(\\w+)\\)");
    /**
     * Group 1 is the qualified import and group 2 its simple name; static and wildcard imports do
     * not match.
     */
    private static final Pattern IMPORT = Pattern.compile("import ([\\w.]+\\.(\\w+));");

    /**
     * Every layout in res/layout inflates in an AppCompat activity, and every view an X_ class
     * binds in onViewChanged is in the layout that X_ inflates, as the type the X_ casts it to.
     */
    @Test
    public void everyLayoutInflatesAndHoldsTheViewsItsClassesBind() throws Exception {
        // A single AppCompat activity hosts every inflation, so AppCompat widgets and theme
        // attributes can resolve.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Map<String, View> inflated = new TreeMap<>();
        List<String> faults = new ArrayList<>();
        // The paths are relative, so the test must run with the module directory as its working
        // directory.
        for (File file : new File("src/main/res/layout").listFiles()) {
            // The file name minus .xml is the R.layout field name, for example item_row.xml reads
            // R.layout.item_row.
            String name = file.getName().replace(".xml", "");
            try {
                inflated.put(name, inflate(activity, R.layout.class.getField(name).getInt(null)));
            } catch (Throwable e) {
                // Throwable is caught so that a failure in one layout, even an Error, is recorded
                // and the loop goes on.
                faults.add(name + ": " + e);
            }
        }
        int bindings = 0;
        for (Path source : xSources()) {
            // Comments are stripped first so that commented-out bindings and layout references are
            // not counted.
            String text = new String(Files.readAllBytes(source), StandardCharsets.UTF_8)
                    .replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\\n]*", "");
            Matcher layout = LAYOUT.matcher(text);
            if (!text.contains("onViewChanged(HasViews") || !layout.find()) {
                continue;   // binds no views, or only into children given to it (no layout of its own)
            }
            // Only the first layout reference is used. A bare number is mapped back to a name
            // through R.layout, and an unknown value yields a hex name that the lookup below
            // reports as missing.
            String name = layout.group(1) != null ? layout.group(1) : layoutName(Integer.parseInt(layout.group(2)));
            String where = source.getFileName() + " (" + name + ")";
            View root = inflated.get(name);
            if (root == null) {
                faults.add(where + ": its layout is not in res/layout or did not inflate");
                continue;
            }
            // bindings counts every matched call, including those reported as faults.
            for (Matcher m = BINDING.matcher(text); m.find(); bindings++) {
                // An id name absent from R.id makes getField throw, which ends the test at once
                // instead of adding a fault.
                View view = root.findViewById(R.id.class.getField(m.group(2)).getInt(null));
                // A cast type that cannot be loaded gives null, so only the presence check applies
                // to it.
                Class<?> type = m.group(1) == null ? null : type(m.group(1), text, source);
                if (view == null) {
                    faults.add(where + ": no id " + m.group(2));
                } else if (type != null && !type.isInstance(view)) {
                    faults.add(where + ": " + m.group(2) + " is " + view.getClass().getName() + ", bound as " + type.getName());
                }
            }
        }
        // The floor keeps the fault check from passing vacuously when the regexes match nothing.
        assertTrue("bindings found: " + bindings, bindings > 1400);
        // Comparing the joined faults with an empty string shows every fault in one failure
        // message.
        assertEquals("", String.join("\n", faults));
    }

    /** The numbers res/values/public.xml pins (the code uses them as literals) are the ones R holds. */
    @Test
    public void publicXmlPinsTheNumbersTheCodeUses() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), StandardCharsets.UTF_8);
        // Captures the type, name and hex id of each public entry.
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"0x(\\w+)\"").matcher(xml);
        int pinned = 0;
        for (; m.find(); pinned++) {
            Class<?> type = Class.forName("com.Lornetor.R$" + m.group(1));
            // The digits after 0x are parsed as base 16; dots in names become underscores, as in R
            // field names.
            assertEquals(m.group(1) + "/" + m.group(2), Integer.parseInt(m.group(3), 16),
                    type.getField(m.group(2).replace('.', '_')).getInt(null));
        }
        // Fails if the pattern matched no entry at all.
        assertTrue(pinned > 0);
    }

    /** As the app does: a <merge> root goes into a parent, any other root gets a parent's layout params. */
    private static View inflate(AppCompatActivity activity, int layout) throws Exception {
        // The parser is read up to the first start tag to learn the root element's name before
        // inflating.
        XmlPullParser parser = activity.getResources().getLayout(layout);
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        FrameLayout parent = new FrameLayout(activity);
        boolean merge = "merge".equals(parser.getName());
        // A merge root can only be inflated into a parent, so attachToRoot is true only for merge;
        // otherwise the parent only supplies layout params.
        View root = LayoutInflater.from(activity).inflate(layout, parent, merge);
        // For merge the children now live in the parent, so the parent is the view to search.
        return merge ? parent : root;
    }

    private static List<Path> xSources() throws Exception {
        // try-with-resources closes the walk's directory handles, and sorting keeps the fault
        // order the same between runs.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            return files.filter(p -> p.toString().endsWith("_.java")).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Reverse lookup of a layout id by a linear scan of R.layout fields.
     */
    private static String layoutName(int id) throws Exception {
        for (Field field : R.layout.class.getFields()) {
            if (field.getInt(null) == id) {
                return field.getName();
            }
        }
        return "0x" + Integer.toHexString(id);
    }

    /** The class a cast names: imported, or in the X_'s package; null where it is not in the build. */
    private static Class<?> type(String simple, String text, Path source) {
        // The default is the class of that name in the source file's own package, built from its
        // path under src/main/java.
        String name = source.getParent().toString().replaceFirst("^src/main/java/", "").replace('/', '.') + "." + simple;
        // A matching import overrides the package default, and if several match, the last one
        // wins.
        for (Matcher m = IMPORT.matcher(text); m.find(); ) {
            if (m.group(2).equals(simple)) {
                name = m.group(1);
            }
        }
        try {
            // A dotted cast name is taken as already qualified.
            return Class.forName(simple.contains(".") ? simple : name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
