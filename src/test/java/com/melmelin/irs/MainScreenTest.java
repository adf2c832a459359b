/*
 * Robolectric tests that drive MainActivity after a real sign-in against the local ApiServer,
 * checking the bottom tabs, the navigation pager, the query tab's links and the back-key exit
 * prompt. The tab and tap helpers click a view and then idle the main looper once through
 * Server.await, so that work the click posted has run before the assertions. The shown helper
 * searches the platform fragment manager for a visible fragment of a given type, and find and
 * title read views from that fragment or from the activity. The started helper takes the next
 * intent from the activity's shadow queue, so consecutive calls check launches in the order they
 * happened.
 */
package com.melmelin.irs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melmelin.irs.ui.activity.MainActivity;
import com.melmelin.irs.ui.activity.WebActivity;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.fragment.FindFragment;
import com.melmelin.irs.ui.fragment.HomeFragment;
import com.melmelin.irs.ui.fragment.NavigationFragment;
import com.melmelin.irs.ui.fragment.NetFragment;
import com.melmelin.irs.ui.fragment.ObjFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its query tab and navigation tab, signed in through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Runs before every test; Server.start creates the server only on its first call, but it
        // re-sets the server system property every time.
        Server.start();
    }

    /**
     * Consumes one entry from the activity's started-intent queue, so two calls check two launches
     * in order. A null intent, meaning nothing was started, fails with a NullPointerException
     * rather than an assertion. The method returns the "url" extra, which is null for screens
     * started without one.
     */
    static String started(MainActivity main, Class<?> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /**
     * Index counts children of mainTabBar; the tests treat 0 as 办税, 1 as 查询, 2 as navigation, 3 as
     * a web page and 4 as a dialog.
     */
    private static void tab(MainActivity main, int index) {
        tap(((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(index));
    }

    static void tap(View view) {
        view.performClick();
        // With a condition that is already true, await idles the main looper exactly once and
        // returns, flushing whatever the click posted.
        Server.await(() -> true);
    }

    private static <T> T shown(MainActivity main, Class<T> fragment) {
        // Only the platform FragmentManager is searched, not the support one, and a fragment must
        // be both of the type and visible, so a hidden tab's fragment is skipped; the first match
        // wins.
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.isVisible()) {
                return fragment.cast(f);
            }
        }
        // Throwing AssertionError lets a bare call to shown serve as an assertion that the screen
        // is on display.
        throw new AssertionError(fragment.getSimpleName() + " not shown");
    }

    private static View find(MainActivity main, int id) {
        // Lookups go through the visible FindFragment's own view because the dashboard also holds
        // views with the same ids, such as tv_search_7.
        return shown(main, FindFragment.class).getView().findViewById(id);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_nav_title)).getText().toString();
    }

    private static boolean backKey(MainActivity main) {
        // Only a key-down event is sent; the returned flag tells whether the activity consumed it.
        return main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsShowTheirScreensAndBackReturnsToDashboardThenAsks() {
        // signInToMain drains every pending started intent, so the started checks below only see
        // launches caused by the taps in this test.
        MainActivity main = Server.signInToMain("company01", "Company@01");
        View dashboard = main.findViewById(R.id.ll_fragment);
        assertEquals(View.VISIBLE, dashboard.getVisibility());

        tab(main, 1);
        assertEquals(View.GONE, dashboard.getVisibility());
        assertEquals("查询", title(main));
        shown(main, FindFragment.class);
        tap(main.findViewById(R.id.tab_post_icon));
        assertEquals("快税导航", title(main));
        assertTrue(main.findViewById(R.id.tab_post_icon).isSelected());
        shown(main, NavigationFragment.class);
        tab(main, 0);
        assertEquals("办税", title(main));
        shown(main, HomeFragment.class);

        // Tab 3 launches WebActivity instead of swapping a fragment, so the dashboard state is
        // unchanged and the launch is read from the intent queue.
        tab(main, 3);
        assertTrue(started(main, WebActivity.class).endsWith("/wap/app_index"));
        tab(main, 4);
        // Tab 4 opens a dialog; its negative button opens the map page and its positive button
        // leads to the phone call.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(Constce.mapUrl, started(main, WebActivity.class));
        // without the call permission 电话咨询 asks for it, and calls once it is granted
        tab(main, 4);
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Robolectric records a permission request as a started activity with this action; it has
        // to be consumed here, or the next getNextStartedActivity would return it instead of the
        // call intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // The permission is granted on the application shadow before the result callback is
        // invoked by hand with the same request code and permissions, so the activity's own
        // permission check also passes when it places the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:55501234", call.getDataString());

        tap(main.findViewById(R.id.ib_back));
        assertEquals(View.VISIBLE, dashboard.getVisibility());
        tab(main, 1);
        // From a tab, the first back press returns to the dashboard without a toast; only a second
        // press on the dashboard shows the exit prompt, and the activity stays open.
        assertTrue(backKey(main));
        assertEquals(View.VISIBLE, dashboard.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(backKey(main));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void queryTabOpensQueriesWithTheUserParameter() {
        MainActivity main = Server.signInToMain("company01", "Company@01");
        tab(main, 1);
        // For a type-01 user the declaration-history entry tv_search_20 is visible; the type-02
        // case is checked in the guest test.
        assertEquals(View.VISIBLE, find(main, R.id.tv_search_20).getVisibility());
        tap(find(main, R.id.tv_search_1));
        Intent invoice = shadowOf(main).getNextStartedActivity();
        assertTrue(invoice.getStringExtra("url").endsWith("/fplxcq/fplxcx.html"));
        // The invoice query is the only one here checked for the "qr" extra set to true.
        assertTrue(invoice.getBooleanExtra("qr", false));
        tap(find(main, R.id.tv_search_10));
        // param strips the page path and Base64-decodes the rest, so the comparison is against the
        // plain parameter, carrying userType 01 and the company's djxh.
        assertEquals("{'userType' :'01', 'djxh':'10111100000000000001'}",
                param(started(main, WebActivity.class), "/lsxxcx/fplscx.html?param="));
        tap(find(main, R.id.tv_search_20));
        assertEquals("{'userType' :'01', 'djxh':'10111100000000000001'}",
                param(started(main, WebActivity.class), "/lsxxcx/sblsxxcx.html?param="));
    }

    @Test
    public void exportRulesQueryOpensInAnyBrowserWhenTheStockOneIsMissing() {
        MainActivity main = Server.signInToMain("company01", "Company@01");
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, startActivity throws when no activity resolves the intent, so
        // the two launches below succeed only if the app falls back to a browser that does
        // resolve.
        shadowOf(app).checkActivities(true);
        // a browser is installed, but not the stock one the links name
        ResolveInfo browser = new ResolveInfo();
        // Registers a browser component and binds it to ACTION_VIEW on the export-rules link,
        // making it the only activity that can open that link.
        browser.activityInfo = shadowOf(app.getPackageManager())
                .addActivityIfNotPresent(new ComponentName("org.example.browser", "org.example.browser.Main"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://hd.chinatax.gov.cn/fagui/action/InitChukou.do")), browser);

        // The same entry exists on the dashboard and in the query tab; both copies must reach the
        // browser.
        tap(main.findViewById(R.id.ll_fragment).findViewById(R.id.tv_search_7));
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/InitChukou.do"));
        tab(main, 1);
        tap(find(main, R.id.tv_search_7));
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/InitChukou.do"));
    }

    @Test
    public void leavingTheMainScreenWhilePullToRefreshRunsIsQuiet() {
        // signIn alone is used, instead of signInToMain, so the ActivityController is kept and the
        // activity can be stepped through pause, stop and destroy.
        Server.signIn("company01", "Company@01");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tap(main.findViewById(R.id.tab_post_icon));
        // Pages live in both the support and the platform fragment managers, so both lists are
        // merged before the scan.
        List<Object> pages = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        pages.addAll(main.getFragmentManager().getFragments());
        int refreshed = 0;
        for (Object page : pages) {
            // Each fragment that implements OnRefreshListener gets a refresh started directly, as
            // a pull gesture would.
            if (page instanceof SwipeRefreshLayout.OnRefreshListener) {
                ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
                refreshed++;
            }
        }
        assertEquals(3, refreshed); // dashboard, 办税 menu, top services
        // The activity is torn down while the refresh calls are still pending; idling two seconds
        // of looper time then lets late answers arrive, and the test passes only if none of them
        // throws.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The Base64 user parameter of a query link, checked to follow the page's path and go over TLS. */
    static String param(String url, String page) {
        // The URL is passed as the assertion message so a failure shows the full link.
        assertTrue(url, url.startsWith("https://"));
        int at = url.indexOf(page);
        // at must be greater than zero, so the page path has to follow a scheme and host rather
        // than start the string.
        assertTrue(url, at > 0);
        // Everything after the page marker is decoded with the MIME decoder, which tolerates line
        // breaks inside the Base64 text, and turned into a String with the platform charset; for
        // example, "…?param=" followed by Base64 text returns that text decoded.
        return new String(Base64.getMimeDecoder().decode(url.substring(at + page.length())));
    }

    @Test
    public void queryTabRefusesGuestAndHidesDeclarationHistoryFromType02() {
        MainActivity guest = Server.signInToMain(Constce.guestUserName, Constce.defaultPassword);
        tab(guest, 1);
        // Both guest taps are made before the check; the latest toast must be the no-permission
        // message and nothing may have been started.
        tap(find(guest, R.id.tv_search_10));
        tap(find(guest, R.id.tv_search_20));
        assertEquals(Constce.guestNoPermissionMessage, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guest).getNextStartedActivity());

        MainActivity person = Server.signInToMain("person02", "Person@02");
        tab(person, 1);
        // User info arrives asynchronously, so the test waits until the type-02 user's
        // tv_search_20 becomes INVISIBLE; it is hidden, not GONE.
        Server.await(() -> find(person, R.id.tv_search_20).getVisibility() == View.INVISIBLE);
        tap(find(person, R.id.tv_search_10));
        // For type 02 the parameter carries sfzhm instead of djxh.
        assertEquals("{'userType' :'02', 'sfzhm':'110101199002022345'}",
                param(started(person, WebActivity.class), "/lsxxcx/fplscx.html?param="));
    }

    /** The pager's page at index, checked to be shown in the pager. */
    private static Fragment onPager(ViewPager pager, int index) {
        // Passes only if the adapter's getItem returns the same instance the pager attached, whose
        // view is a direct child of the pager.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        assertTrue(page.isAdded() && page.getView().getParent() == pager);
        return page;
    }

    @Test
    public void navigationSegmentsFollowThePager() {
        MainActivity main = Server.signInToMain("company01", "Company@01");
        tab(main, 2);
        View page = shown(main, NavigationFragment.class).getView();
        ViewPager pager = page.findViewById(R.id.vp_navigation);
        RadioButton objects = page.findViewById(R.id.button21);
        RadioButton halls = page.findViewById(R.id.button22);
        // The navigation tab opens on page 1 with button22 checked, not on page 0.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(halls.isChecked());
        assertTrue(onPager(pager, 1) instanceof NetFragment);

        // The radio group drives the pager, and setCurrentItem below checks the reverse direction,
        // pager to radio buttons.
        tap(objects);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(onPager(pager, 0) instanceof ObjFragment);
        pager.setCurrentItem(1);
        assertTrue(halls.isChecked());
        assertFalse(objects.isChecked());
    }
}
