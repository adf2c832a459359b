/*
 * Robolectric tests of the dashboard in the main screen's fragment, signed in through Server
 * helpers. The tests wait for the dashboard's asynchronously loaded parts, then check its texts
 * and which screen each tap starts. The tap, started and param helpers are shared with
 * MainScreenTest. Views are looked up inside the R.id.ll_fragment container, and page reads the
 * URL extra of the next started FinestWebViewActivity intent.
 */
package com.melmelin.irs;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.melmelin.irs.ui.activity.CalendarsActivity;
import com.melmelin.irs.ui.activity.MainActivity;
import com.melmelin.irs.ui.activity.MapActivity;
import com.melmelin.irs.ui.activity.MessageActivity;
import com.melmelin.irs.ui.activity.SearchActivity;
import com.melmelin.irs.ui.activity.SearchResultActivity;
import com.melmelin.irs.ui.activity.UserCenterActivity;
import com.melmelin.irs.ui.activity.WebActivity;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.fragment.MainFragment;
import com.sunfusheng.marqueeview.MarqueeView;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import static com.melmelin.irs.MainScreenTest.param;
import static com.melmelin.irs.MainScreenTest.started;
import static com.melmelin.irs.MainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard on the main screen, signed in through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** The server stand-in's last tax-period day of each month. */
    private static final int[] PERIOD_END = {17, 22, 15, 20, 22, 15, 15, 15, 15, 25, 15, 15};

    @Before
    public void setUp() {
        // Both tests sign in and load dashboard data through Server, so it is started before each
        // one.
        Server.start();
    }

    private static View view(MainActivity main, int id) {
        // The lookup is scoped to the fragment container, so an id is resolved among the
        // dashboard's views and not elsewhere in the activity.
        return main.findViewById(R.id.ll_fragment).findViewById(id);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    private static String page(MainActivity main) {
        // getNextStartedActivity consumes the queued intent, so each page call reads only the
        // activity started by the latest tap; with none queued, getComponent fails on null.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FinestWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("finestwebview.url");
    }

    @Test
    public void dashboardShowsPeriodNoticesAndUnreadCountAndOpensItsScreens() {
        MainActivity main = Server.signInToMain("company01", "Company@01");
        MarqueeView marquee = (MarqueeView) view(main, R.id.mar_view);
        // All four asynchronously filled parts are awaited together so the assertions below do not
        // race the loading: three marquee children, the third notice, the end day and the visible
        // unread badge.
        Server.await(() -> marquee.getChildCount() == 3 && !text(main, R.id.tv_notification3).isEmpty()
                && !text(main, R.id.tv_end_day).isEmpty() && view(main, R.id.tv_un_count).getVisibility() == View.VISIBLE);
        // The expectations follow the device clock. In March, month is 3, the label is "3月" and
        // the end day is PERIOD_END[2], which is 15.
        int month = LocalDate.now().getMonthValue();
        assertEquals(month + "月", text(main, R.id.tv_mouth));
        assertEquals("1", text(main, R.id.tv_top_2));
        assertEquals(String.valueOf(PERIOD_END[month - 1]), text(main, R.id.tv_end_day));
        assertEquals("2", text(main, R.id.tv_un_count));
        assertEquals("小微企业普惠性税收减免政策解读", text(main, R.id.tv_notification1));

        // Child 1 is the marquee's second notice, and its tap opens that notice's page.
        tap(marquee.getChildAt(1));
        assertEquals("http://tax-service.example/notice/102.html", page(main));
        tap(view(main, R.id.tv_notification3));
        assertEquals("http://tax-service.example/notice/203.html", page(main));
        tap(view(main, R.id.rl_top));
        started(main, CalendarsActivity.class);
        tap(view(main, R.id.iv_arrow));
        started(main, SearchResultActivity.class);
        tap(view(main, R.id.rl_message_remind));
        // peek leaves the intent queued so that started can still take it; the count extra is read
        // from this copy afterwards.
        Intent messages = shadowOf(main).peekNextStartedActivity();
        started(main, MessageActivity.class);
        assertEquals(2, messages.getIntExtra("count", 0));
        tap(view(main, R.id.tv_search_10));
        // param takes the value following the given page path, which carries userType 01 and this
        // company's djxh.
        assertEquals("{'userType' :'01', 'djxh':'10111100000000000001'}",
                param(started(main, WebActivity.class), "/lsxxcx/fplscx.html?param="));
        tap(view(main, R.id.tv_search_20));
        assertEquals("{'userType' :'01', 'djxh':'10111100000000000001'}",
                param(started(main, WebActivity.class), "/lsxxcx/sblsxxcx.html?param="));
        tap(view(main, R.id.iv_map));
        started(main, MapActivity.class);
        tap(view(main, R.id.iv_search));
        started(main, SearchActivity.class);
        tap(view(main, R.id.ib_login));
        started(main, UserCenterActivity.class);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view(main, R.id.id_swipe_ly);
        ((TextView) view(main, R.id.tv_un_count)).setText("");
        swipe.setRefreshing(true);
        ((MainFragment) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        Server.await(() -> text(main, R.id.tv_un_count).equals("2"));
        // Runs any main-looper work posted with up to one second of delay before the spinner state
        // is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void dashboardRefusesGuestAndHidesDeclarationHistoryFromType02() {
        MainActivity guest = Server.signInToMain(Constce.guestUserName, Constce.defaultPassword);
        for (int id : new int[]{R.id.rl_message_remind, R.id.tv_search_10, R.id.tv_search_20}) {
            // The toast is reset on each pass so the assertion sees only the toast from this tap.
            ShadowToast.reset();
            tap(view(guest, id));
            assertEquals(Constce.guestNoPermissionMessage, ShadowToast.getTextOfLatestToast());
            // A refused tap starts no activity.
            assertNull(shadowOf(guest).getNextStartedActivity());
        }

        MainActivity person = Server.signInToMain("person02", "Person@02");
        // For a type 02 user, the declaration-history entry becomes INVISIBLE once the user is
        // loaded, so the test waits for that before tapping.
        Server.await(() -> view(person, R.id.tv_search_20).getVisibility() == View.INVISIBLE);
        tap(view(person, R.id.tv_search_10));
        // For userType 02, the parameter carries sfzhm in place of djxh.
        assertEquals("{'userType' :'02', 'sfzhm':'110101199002022345'}",
                param(started(person, WebActivity.class), "/lsxxcx/fplscx.html?param="));
    }
}
