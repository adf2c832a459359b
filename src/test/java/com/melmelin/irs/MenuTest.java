/*
 * Robolectric tests for the role menu on the home tab, its SecondActivity sub-menu and the
 * ObjFragment service grid. Each entry must open either FinestWebViewActivity on a direct link or
 * WebActivity on a service page that carries a token and ticket. homeMenu and topServices wait
 * through Server.await until the list or grid has laid out the expected number of rows. The tap
 * helpers click one row and poll the application's started-intent queue. started, assertRefused,
 * assertServicePage, the AdapterView tap and TICKET_PAGE are package-visible so that SearchTest
 * can reuse them.
 */
package com.melmelin.irs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melmelin.irs.newwork.model.MenuClassObj;
import com.melmelin.irs.ui.activity.MainActivity;
import com.melmelin.irs.ui.activity.SecondActivity;
import com.melmelin.irs.ui.activity.WebActivity;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.helper.MenuInstace;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Role menu (HomeFragment), its sub-menu (SecondActivity) and the top services (ObjFragment). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Service pages are this prefix followed by the entry's service id, for example "YBNSRSB".
     */
    static final String TICKET_PAGE = "http://tax-service.example/servlet/ClientRedirectServlet?serviceId=";

    @Before
    public void setUp() {
        Server.start();
    }

    @Test
    public void roleMenuOpensSubListDirectLinkAndTicketPage() {
        // company01's menu has 5 entries; homeMenu waits until all 5 are counted and laid out.
        ListView menu = homeMenu(Server.signInToMain("company01", "Company@01"), 5);
        assertEquals("一般纳税人申报", ((MenuClassObj.DataEntity) menu.getItemAtPosition(0)).getName());
        assertDirect(tap(menu, 3), "http://203.0.113.1:5002/gsj/page/bszn.html");
        assertServicePage(tap(menu, 0), TICKET_PAGE + "YBNSRSB", "一般纳税人申报");
        // Entry 1 has children, so it opens SecondActivity instead of a web page.
        assertEquals(SecondActivity.class.getName(), tap(menu, 1).getComponent().getClassName());
        // After these taps the shared MenuInstace holds a menu data list of size 4, which differs
        // from the 5 visible entries.
        assertEquals(4, MenuInstace.getInstance().getMenuDataList().size());
    }

    @Test
    public void subMenuOpensDirectLinkAndTicketPage() {
        Intent open = tap(homeMenu(Server.signInToMain("company01", "Company@01"), 5), 1);
        // The intent from the tapped entry is handed to SecondActivity, so the sub-menu is built
        // from the extras the role menu chose.
        ListView sub = Robolectric.buildActivity(SecondActivity.class, open).setup().get().findViewById(R.id.lv_sec);
        assertEquals(4, sub.getCount());
        assertDirect(tap(sub, 3), "http://203.0.113.72:5002/gsj/page/sbxz.html");
        assertServicePage(tap(sub, 0), TICKET_PAGE + "XGMSB", "小规模纳税人申报");
    }

    @Test
    public void topServicesOpenDirectLinkAndTicketPage() {
        RecyclerView grid = topServices(Server.signInToMain("company01", "Company@01"));
        // Grid position 5 holds a direct link and position 6 a service page; topServices has
        // already waited for all 8 cells.
        assertDirect(tap(grid, 5), "http://203.0.113.72:5002/gsj/page/bs.html");
        assertServicePage(tap(grid, 6), TICKET_PAGE + "CX", "查询");
    }

    @Test
    public void guestIsRefusedAndMenuReloadsForRoleOnSignInEvent() {
        MainActivity main = Server.signInToMain(Constce.guestUserName, Constce.defaultPassword);
        ListView menu = homeMenu(main, 2);
        // The guest menu has 2 entries; tapping row 1 must show the no-permission toast and start
        // nothing.
        assertRefused(() -> menu.performItemClick(menu.getChildAt(1), 1, 1));
        RecyclerView grid = topServices(main);
        assertRefused(() -> grid.findViewHolderForAdapterPosition(0).itemView.performClick());

        Server.signInToMain("person02", "Person@02");
        // Signing in again does not rebuild the existing MainActivity; the "openMainActivity"
        // event makes it reload its menu for the new role, giving 5 entries with 个人所得税申报 at
        // position 2.
        EventBus.getDefault().post("openMainActivity");
        Server.await(() -> menu.getCount() == 5
                && "个人所得税申报".equals(((MenuClassObj.DataEntity) menu.getItemAtPosition(2)).getName()));
    }

    private static ListView homeMenu(MainActivity main, int entries) {
        ((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(0).performClick();
        ListView menu = main.findViewById(R.id.rcl_view);
        // Both the adapter count and the laid-out child count are awaited because the tap helper
        // uses getChildAt, which returns null for rows not yet laid out.
        Server.await(() -> menu.getCount() == entries && menu.getChildCount() == entries);
        return menu;
    }

    private static RecyclerView topServices(MainActivity main) {
        main.findViewById(R.id.tab_post_icon).performClick();
        // rl_obj is missing until the navigation fragment inflates, so it is checked for null
        // before its children are counted.
        Server.await(() -> main.findViewById(R.id.rl_obj) != null
                && ((RecyclerView) main.findViewById(R.id.rl_obj)).getChildCount() == 8);
        return main.findViewById(R.id.rl_obj);
    }

    static Intent tap(AdapterView<?> list, int position) {
        // The position is passed as both position and row id.
        return started(() -> list.performItemClick(list.getChildAt(position), position, position));
    }

    private static Intent tap(RecyclerView grid, int position) {
        return started(() -> grid.findViewHolderForAdapterPosition(position).itemView.performClick());
    }

    /** Does the tap and waits for the screen it starts. */
    static Intent started(Runnable tap) {
        // Polls the application's shadow rather than one activity's, so a launch from any context
        // is caught; an array holds the result because the lambda cannot assign a local. Any
        // earlier queued intent would be returned first, and the wait fails after Server.await's
        // 15 seconds.
        tap.run();
        Intent[] next = new Intent[1];
        Server.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static void assertRefused(Runnable tap) {
        // Clearing the toasts first keeps a toast from an earlier step from satisfying the check.
        ShadowToast.reset();
        tap.run();
        Server.await(() -> true);
        assertEquals(Constce.guestNoPermissionMessage, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void assertDirect(Intent page, String link) {
        // "finestwebview.url" is the extra through which FinestWebViewActivity receives its link.
        assertEquals(FinestWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("finestwebview.url"));
    }

    /** WebActivity on the entry's link with the key and the service ticket, titled after the entry. */
    static void assertServicePage(Intent page, String link, String name) {
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // Pattern.quote makes the link's "?" and "." literal; after it must come nsrToken with 32
        // lowercase hex digits and a ticket of the form ST-digits-hex.
        assertTrue(url, url.matches(Pattern.quote(link) + "&nsrToken=[0-9a-f]{32}&ticket=ST-[0-9]+-[0-9a-f]+"));
        assertEquals("业务办理-" + name, page.getStringExtra("title"));
    }
}
