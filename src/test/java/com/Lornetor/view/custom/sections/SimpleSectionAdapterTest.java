/*
 * Builds an AcceptSimpleSectionAdapter over a plain ArrayAdapter of "Section:Name" strings. It
 * checks how section headers shift positions and indexes, and how header rows differ from item
 * rows in item, enabled state and view type. It also checks that the accept-all subtitle appears
 * and clicks only on the Requests header. Inserting into the wrapped adapter must move later rows.
 * Turning sectioning off must leave a flat list where positions equal indexes.
 */
package com.Lornetor.view.custom.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The member lists: requests and members under their section headers, the request header with the
 * accept-all button, and a flat list while a search filters it.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleSectionAdapterTest {

    /**
     * Section title whose header alone shows the accept-all subtitle.
     */
    private static final String REQUESTS = "Requests";

    /** Sections by the part before the colon; only the request section shows the accept-all button. */
    static class MemberSectionizer implements Sectionizer<String> {
        /**
         * The title is everything before the first colon; an item without a colon makes indexOf
         * return -1, and substring then throws.
         */
        @Override public String getSectionTitleForItem(String item) {
            return item.substring(0, item.indexOf(':'));
        }

        @Override public boolean isTitleVisible(String title) {
            return true;
        }

        /**
         * Only the Requests header gets a visible subtitle.
         */
        @Override public boolean isSubTitleVisible(String title) {
            return REQUESTS.equals(title);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts calls to the accept-all listener.
     */
    private int acceptAllClicks;

    @Test
    public void headersShiftPositionsAndAcceptAllSitsOnTheRequestHeader() {
        // The four members are already grouped by section, giving three sections in order:
        // Requests, Teachers, Students.
        ArrayAdapter<String> members = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList(REQUESTS + ":Ann", REQUESTS + ":Bob", "Teachers:Cy", "Students:Di")));
        // Headers use simple_list_item_2, with the title in text1 and the accept-all subtitle in
        // text2.
        AcceptSimpleSectionAdapter<String> adapter = new AcceptSimpleSectionAdapter<>(context, members,
                android.R.layout.simple_list_item_2, android.R.id.text1, android.R.id.text2, new MemberSectionizer(),
                new AcceptSimpleSectionListener() {
                    @Override public void onClickedAcceptAll() {
                        acceptAllClicks++;
                    }
                });

        // Requests, Ann, Bob, Teachers, Cy, Students, Di
        assertEquals(7, adapter.getCount());
        // Position 0 is the Requests header, so it maps to no wrapped index.
        assertEquals(-1, adapter.getIndexForPosition(0));
        // Position 2 is Bob: the header at 0 and Ann at 1 come first, so the wrapped index is 1.
        assertEquals(1, adapter.getIndexForPosition(2));
        // Position 4 is Cy, after the Teachers header at 3, so two headers have been skipped and
        // the index is 2.
        assertEquals(2, adapter.getIndexForPosition(4));
        assertEquals(REQUESTS + ":Bob", adapter.getItem(2));
        // Header rows have no item and cannot be tapped.
        assertNull(adapter.getItem(3));
        assertFalse(adapter.isEnabled(3));
        assertTrue(adapter.isEnabled(4));
        // The Requests and Students headers share one view type, and headers add exactly one type
        // to the wrapped adapter's count.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(5));
        assertEquals(members.getViewTypeCount() + 1, adapter.getViewTypeCount());

        FrameLayout parent = new FrameLayout(context);
        View requests = adapter.getView(0, null, parent);
        assertEquals(REQUESTS, ((TextView) requests.findViewById(android.R.id.text1)).getText().toString());
        // Clicking the subtitle of the Requests header calls the accept-all listener once.
        requests.findViewById(android.R.id.text2).performClick();
        assertEquals(1, acceptAllClicks);
        View teachers = adapter.getView(3, null, parent);
        // The Teachers header hides its subtitle because isSubTitleVisible is false for it.
        assertEquals(View.GONE, teachers.findViewById(android.R.id.text2).getVisibility());

        // A new item in the wrapped adapter moves the rows after it.
        members.insert("Teachers:Al", 2);
        // Inserting "Teachers:Al" at index 2 puts it under the Teachers header at position 4,
        // ahead of Cy, so the count grows from 7 to 8.
        assertEquals(8, adapter.getCount());
        assertEquals("Teachers:Al", adapter.getItem(4));

        // Without sections the five items stand alone: Ann, Bob, Al, Cy, Di.
        adapter.setSectionable(false);
        assertEquals(5, adapter.getCount());
        // Position and index agree once there are no headers, so position 3 is Cy.
        assertEquals(3, adapter.getIndexForPosition(3));
        assertEquals("Teachers:Cy", adapter.getItem(3));
    }
}
