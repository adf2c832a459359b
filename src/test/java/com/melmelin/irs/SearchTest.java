/*
 * Robolectric tests for SearchActivity, opened from the dashboard's search icon after a real
 * sign-in. The find helper types a query, presses button21 to search the menu, and waits until
 * every result row is laid out. button22 opens the site search page in WebActivity with the query
 * URL-encoded. assertToast checks that empty and over-long queries are refused with a toast, and
 * the tests reuse MenuTest's tap and assertion helpers.
 */
package com.melmelin.irs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.SearchView;

import com.melmelin.irs.ui.activity.SearchActivity;
import com.melmelin.irs.ui.activity.WebActivity;
import com.melmelin.irs.ui.app.Constce;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Search (SearchActivity): the menu by name and the site search page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * 15 repetitions of a two-character word, 30 characters in all, which is the longest query
     * accepted; one more character is refused.
     */
    private static final String THIRTY = "申报申报申报申报申报申报申报申报申报申报申报申报申报申报申报";

    @Before
    public void setUp() {
        Server.start();
    }

    @Test
    public void searchStripsSpecialCharactersOpensResultAndSiteSearch() {
        Activity search = open("person02", "Person@02");
        // Spaces, "/", "*" and a tab are stripped, so the search runs on 申报 and finds 6 entries
        // for person02.
        ListView results = find(search, " 申/报*\t");
        assertEquals(6, results.getCount());
        MenuTest.assertServicePage(MenuTest.tap(results, 0), MenuTest.TICKET_PAGE + "XGMSB", "小规模纳税人申报");

        Intent site = MenuTest.started(() -> search.findViewById(R.id.button22).performClick());
        assertEquals(WebActivity.class.getName(), site.getComponent().getClassName());
        // The site link carries the stripped query, percent-encoded as UTF-8.
        assertEquals("http://203.0.113.72:130/search/app_search.jsp?search=%E7%94%B3%E6%8A%A5&siteId=12", site.getStringExtra("url"));
        query(search, THIRTY);
        assertEquals("http://203.0.113.72:130/search/app_search.jsp?search=" + Uri.encode(THIRTY) + "&siteId=12",
                MenuTest.started(() -> search.findViewById(R.id.button22).performClick()).getStringExtra("url"));
    }

    @Test
    public void emptyOrLongQueryIsRefusedAndGuestCannotOpenResult() {
        Activity search = open(Constce.guestUserName, Constce.defaultPassword);
        for (int button : new int[]{R.id.button21, R.id.button22}) {
            // Input made only of whitespace and special characters counts as empty for both
            // buttons.
            assertToast(search, button, " /*?\n", "请输入搜索内容");
            assertToast(search, button, THIRTY + "x", "搜索内容太长");
        }
        ListView results = find(search, "办税");
        assertEquals(1, results.getCount());
        // The guest gets one result for 办税, but tapping it is refused.
        MenuTest.assertRefused(() -> results.performItemClick(results.getChildAt(0), 0, 0));
    }

    /** Signs in, then opens the search from the dashboard's search icon. */
    private static Activity open(String name, String password) {
        Activity main = Server.signInToMain(name, password);
        // MenuTest.started consumes the search screen's intent, leaving the queue clear for later
        // checks.
        Intent intent = MenuTest.started(() -> main.findViewById(R.id.iv_search).performClick());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * With submit false, setQuery only sets the text; the search itself runs on the button press.
     */
    private static void query(Activity search, String text) {
        ((SearchView) search.findViewById(R.id.sea_text)).setQuery(text, false);
    }

    private static ListView find(Activity search, String text) {
        query(search, text);
        search.findViewById(R.id.button21).performClick();
        ListView results = search.findViewById(R.id.lv_search);
        // Waiting until the child count equals the adapter count ensures getChildAt can reach each
        // row.
        Server.await(() -> results.getAdapter() != null && results.getChildCount() == results.getCount());
        return results;
    }

    private static void assertToast(Activity search, int button, String text, String toast) {
        // Clearing the toasts first ensures the toast checked below comes from this press.
        ShadowToast.reset();
        query(search, text);
        search.findViewById(button).performClick();
        Server.await(() -> true);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
