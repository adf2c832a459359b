/*
 * Robolectric tests for the tax calendar, the message centre, the notice list screens and the
 * title bar buttons, mostly using screens opened from a signed-in MainActivity. The calendar test
 * compares the days marked in the shared DPCManager with the period shown on the dashboard, then
 * replaces MenuInstace's calendar lists and checks that a new CalendarsActivity marks the same
 * span. The message test checks each row's badge and target screen. Probe subscribes to EventBus
 * to record String posts, and text reads a TextView from an Activity or a View.
 */
package com.melmelin.irs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import com.melmelin.irs.newwork.model.CalendarModel;
import com.melmelin.irs.tools.DateTools;
import com.melmelin.irs.ui.activity.*;
import com.melmelin.irs.ui.helper.MenuInstace;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The tax calendar, messages, the notice lists, MessageDescriptionActivity and the title bar's buttons. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        Server.start();
    }

    @Test
    public void calendarMarksThisMonthsTaxPeriodInEitherOrder() {
        MainActivity main = Server.signInToMain("company01", "Company@01");
        // The calendar lists load asynchronously; tapping rl_top before they arrive would open an
        // unmarked calendar.
        Server.await(() -> MenuInstace.getInstance().getCalendarLists() != null);
        main.findViewById(R.id.rl_top).performClick();
        CalendarsActivity cal = Robolectric.buildActivity(CalendarsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(DateTools.getYear() + "-" + DateTools.getMonthText(), text(cal, R.id.tv_date));
        // The dashboard's tv_top_2 and tv_end_day give the first and last day the calendar must
        // mark.
        assertMarked(Integer.parseInt(text(main, R.id.tv_top_2)), Integer.parseInt(text(main, R.id.tv_end_day)));

        // getMonthIndex is zero-based, so 1 is added to form the "N月" text.
        int month = DateTools.getMonthIndex() + 1;
        // One group whose end entry, 20日 止, comes before its start entry, 5日 起; a fresh
        // CalendarsActivity must still mark days 5 through 20, read back from the DPCManager
        // singleton.
        MenuInstace.getInstance().setCalendarLists(Arrays.asList(Arrays.asList(
                day(month + "月20日", "止"), day(month + "月5日", "起"))));
        Robolectric.buildActivity(CalendarsActivity.class).setup();
        assertMarked(5, 20);
        cal.findViewById(R.id.ib_login).performClick();
        Server.await(cal::isFinishing);
    }

    @Test
    public void messagesOpenBookingsNoticesAndBusinessPageWithTodaysBadge() {
        MainActivity main = Server.signInToMain("company01", "Company@01");
        View dash = main.findViewById(R.id.ll_fragment);
        // The test waits for both the unread badge and the loaded user, which the message rows
        // depend on.
        Server.await(() -> dash.findViewById(R.id.tv_un_count).getVisibility() == View.VISIBLE
                && MenuInstace.getInstance().getUser() != null);
        main.findViewById(R.id.rl_message_remind).performClick();
        MessageActivity msg = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView lv = msg.findViewById(R.id.lv_sec);
        // Passing a null convertView makes the adapter build the row afresh. Row 1's badge counts
        // today's system notices, and row 0's badge is GONE.
        TextView badge = lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_un_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString()); // two system notices dated today
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_un_count).getVisibility());

        assertEquals(OrderDescActivity.class.getName(), tap(msg, lv, 0).getComponent().getClassName());
        assertEquals(MessageSystemActivity.class.getName(), tap(msg, lv, 1).getComponent().getClassName());
        // Row 2 needs a ticket from the server before it starts anything, so the test peeks until
        // an intent appears and only then consumes it.
        lv.performItemClick(null, 2, 2);
        Server.await(() -> shadowOf(msg).peekNextStartedActivity() != null);
        Intent web = shadowOf(msg).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").matches(".*serviceId=YWBLXX&nsrToken=\\w+&ticket=ST-.+"));
        assertEquals("业务办理信息", web.getStringExtra("title"));
    }

    @Test
    public void noticeListsOpenTheTappedNotice() {
        Activity sys = Robolectric.buildActivity(MessageSystemActivity.class).setup().get();
        assertList(sys, R.id.lv_sec, 3, "系统消息：您的申报已受理", "303");
        ListView lv = sys.findViewById(R.id.lv_sec);
        // The first system notice is dated today in DateTools' short format.
        assertEquals(DateTools.getNowDateShort(), text(lv.getAdapter().getView(0, null, lv), R.id.tv_date));
        assertList(Robolectric.buildActivity(SearchResultActivity.class).setup().get(),
                R.id.lv_search, 4, "小微企业普惠性税收减免政策解读", "204");
    }

    @Test
    public void titleBarReturnsToTheMainScreenOrCloses() {
        MessageActivity msg = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Probe probe = new Probe();
        // The probe is registered only around the back tap, so it records just what ib_back posts.
        EventBus.getDefault().register(probe);
        msg.findViewById(R.id.ib_back).performClick();
        EventBus.getDefault().unregister(probe);
        assertEquals(Arrays.asList("openMainActivity"), probe.posted);
        msg.findViewById(R.id.ib_login).performClick();
        assertTrue(msg.isFinishing());

        assertNotNull(Robolectric.buildActivity(MessageDescriptionActivity.class).setup().get()
                .findViewById(R.id.tv_content));
    }

    public static class Probe {
        final List<String> posted = new ArrayList<>();

        @Subscribe
        public void on(String s) {
            posted.add(s);
        }
    }

    static String text(Object in, int id) {
        // Any argument other than an Activity is cast to View, so other types throw
        // ClassCastException.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static Intent tap(Activity a, ListView lv, int row) {
        // A null row view is passed because the list's click handling only uses the position and
        // id.
        lv.performItemClick(null, row, row);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Waits for an adapter, then checks the row count and the first row's title. It then taps the
     * last row, at index count - 1, whose FinestWebView link must end in lastId, for example
     * "303.html".
     */
    private static void assertList(Activity a, int list, int count, String first, String lastId) {
        ListView lv = a.findViewById(list);
        Server.await(() -> lv.getAdapter() != null);
        assertEquals(count, lv.getAdapter().getCount());
        assertEquals(first, text(lv.getAdapter().getView(0, null, lv), R.id.tv_title));
        assertEquals("http://tax-service.example/notice/" + lastId + ".html",
                tap(a, lv, count - 1).getStringExtra("finestwebview.url"));
    }

    private static void assertMarked(int first, int last) {
        // The prefix has no zero padding, so month index 2 gives "year-3-".
        String prefix = DateTools.getYear() + "-" + (DateTools.getMonthIndex() + 1) + "-";
        // Every day from 1 to 31 is checked: days in [first, last] must have a decor background
        // and all others must not.
        for (int d = 1; d <= 31; d++) {
            assertEquals("day " + d, d >= first && d <= last,
                    DPCManager.getInstance().hasDecorBG(prefix + d));
        }
    }

    private static CalendarModel.DataEntity day(String text, String flag) {
        CalendarModel.DataEntity e = new CalendarModel.DataEntity();
        // The same text goes into both the personal and the corporate tax fields, with zsqbz as
        // the start or end flag.
        e.setGrsdsZsq(text);
        e.setQysdsZsq(text);
        e.setZsqbz(flag);
        return e;
    }
}
