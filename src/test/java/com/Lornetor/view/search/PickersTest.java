/*
 * Drives the country and school pickers as a signed-in teacher and checks what each picker hands
 * back to its caller. The server is started once per class. Before each test the session is reset
 * and a user signed in, with the user id kept in me. Each picker is built on its own, narrowed by
 * typing into its search box, and its single remaining row is tapped. The test then reads the
 * result code and the serialized model in the result intent, and for the school compares the id
 * with the stub server's own search answer.
 */
package com.Lornetor.view.search;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Country;
import com.Lornetor.model.School;
import com.Lornetor.view.search.autocomplete.countries.CountriesActivity_;
import com.Lornetor.view.search.autocomplete.schools.SchoolsActivity_;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.start.StartFlows;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** The country and school pickers the class screens open for a result. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    private String me;

    @Before
    public void signedIn() throws Exception {
        ClassFlows.reset();
        // The id is needed at the end to query the server as this same user.
        me = ClassFlows.signIn("picker@example.com", "Picker", "teacher");
    }

    @Test
    public void pickACountryAndASchool() throws Exception {
        final CountriesActivity_ countries = Robolectric.buildActivity(CountriesActivity_.class).setup().get();
        final ListView countryList = (ListView) countries.findViewById(R.id.list);
        ((EditText) countries.findViewById(R.id.search)).setText("kor");
        // The test polls rather than asserting at once, since the narrowed list may not be in
        // place right after setText.
        waitUntil("one country left", new Callable<Boolean>() {
            public Boolean call() {
                return countryList.getAdapter().getCount() == 1;
            }
        });
        shadowOf(countryList).performItemClick(0);
        assertEquals(104, shadowOf(countries).getResultCode());
        Country country = (Country) shadowOf(countries).getResultIntent().getSerializableExtra("country");
        assertEquals("KR", country.getIsoCode());
        assertTrue(countries.isFinishing());

        final SchoolsActivity_ schools = Robolectric.buildActivity(SchoolsActivity_.class).setup().get();
        final ListView schoolList = (ListView) schools.findViewById(R.id.list);
        ((EditText) schools.findViewById(R.id.search)).setText("springfield");
        // the search waits for a pause in typing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the school found on the server", new Callable<Boolean>() {
            public Boolean call() {
                // Once footers are added, the list's adapter counts them too, so subtracting them
                // leaves only the school rows; one match plus one footer gives 2 - 1 = 1.
                return schoolList.getAdapter().getCount() - schoolList.getFooterViewsCount() == 1;
            }
        });
        shadowOf(schoolList).performItemClick(0);
        assertEquals(104, shadowOf(schools).getResultCode());
        School school = (School) shadowOf(schools).getResultIntent().getSerializableExtra("school");
        assertEquals("Springfield Elementary School", school.getName());
        // The picked school's id must equal the first hit the server returns for the same query,
        // read from body.data.schools.data[0].id.
        assertEquals(school.getId(), ApiServer.query(me, "GET", "/search?type=school&q=springfield")
                .getAsJsonObject("body").getAsJsonObject("data").getAsJsonObject("schools")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());
    }
}
