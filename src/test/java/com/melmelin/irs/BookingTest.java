/*
 * Robolectric tests of booking a hall slot and cancelling it, run through the real screens against
 * Server, which setUp starts and each test signs a user into. Helpers open AddOrderActivity for a
 * hall, choose a service in the picker dialog, and wait until the day tabs list six slots. Other
 * helpers read or tap a slot row. Most steps wait on Server.await until the screen shows the
 * expected state. The default time zone is set so that it is noon locally, which fixes which slots
 * have passed.
 */
package com.melmelin.irs;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.OrderInfoModel;
import com.melmelin.irs.newwork.model.OrderModel;
import com.melmelin.irs.ui.activity.AddOrderActivity;
import com.melmelin.irs.ui.activity.MessageSystemActivity;
import com.melmelin.irs.ui.activity.OrderDescActivity;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.fragment.Date2Fragment;
import com.melmelin.irs.ui.fragment.Date3Fragment;
import com.melmelin.irs.ui.fragment.DateFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a slot (AddOrderActivity and its day tabs) and my bookings (OrderDescActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class BookingTest {
    /**
     * The default zone at construction is put back after each test, because setUp changes the
     * JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** The app and the server stand-in read the local hour: a zone where it is 12 now keeps the day tabs fixed. */
    @Before
    public void setUp() {
        Server.start();
        // The offset is 12 minus the current UTC hour: at 03 UTC it is +9, at 20 UTC it is -8, so
        // the local hour is 12 either way.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void bookingASlotOnTheThirdDayShowsTheNumberAndTakesThePlace() throws Exception {
        Server.signIn("company01", "Company@01");
        // Service index 1 of hall DT003. The third tab is two days from today, and its third row,
        // 11:00-12:00, has one place left.
        AddOrderActivity activity = open("DT003", "朝阳区办税服务厅", 1);
        LocalDate third = LocalDate.now().plusDays(2);
        String day = third.toString();
        SmartTabLayout tabs = activity.findViewById(R.id.top_bar_user_shou_quan);
        // Tab labels show month and day as plain numbers without zero padding.
        assertEquals(third.getMonthValue() + "月" + third.getDayOfMonth() + "日", ((TextView) tabs.getTabAt(2)).getText().toString());
        tabs.getTabAt(2).performClick();
        assertEquals("剩余1个名额", slotText(activity, Date3Fragment.class, 2));
        tapSlot(activity, Date3Fragment.class, 2);
        submit(activity);
        // The host has no notification sound, so the ringtone's failure is toasted after this one.
        Server.await(() -> ShadowToast.showedToast("预约成功"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(done).getMessage().toString();
        // The serial number is the hall code followed by the date with its dashes removed.
        assertTrue(message, message.contains("业务类型为：出口退税\n预约时间：" + day + " 11:00-12:00\n预约流水号：DT003" + day.replace("-", "")));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(R.mipmap.ic_launcher);
        assertEquals("预约服务", posted.extras.getString(Notification.EXTRA_TITLE));
        // The notification line repeats the serial number, cut from the dialog text after the six
        // characters of 预约流水号：.
        assertEquals("预约号：" + message.substring(message.indexOf("预约流水号：") + 6),
                posted.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString());
        // Sending the notification's PendingIntent must open MessageSystemActivity.
        posted.contentIntent.send();
        assertEquals(MessageSystemActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Confirming the dialog reloads the slots. The same row then has no place left, and a
        // second booking is refused as full.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Server.await(() -> "剩余0个名额".equals(slotText(activity, Date3Fragment.class, 2)));
        tabs.getTabAt(2).performClick();
        tapSlot(activity, Date3Fragment.class, 2);
        submit(activity);
        Server.await(() -> "该时段预约已满，请选择其他时段".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void missingServiceDateTimeOrPhoneAndPassedSlotAreRefused() {
        // A guest runs through the checks in the order the screen applies them: service, date,
        // time, then phone.
        Server.signIn(Constce.guestUserName, Constce.defaultPassword);
        // Built directly rather than through open, because no service is picked yet.
        AddOrderActivity activity = Robolectric.buildActivity(AddOrderActivity.class, hall("DT001", "东城区办税服务厅")).setup().get();
        submit(activity);
        assertEquals("请选择办理业务", ShadowToast.getTextOfLatestToast());

        pickService(activity, 0);
        submit(activity);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());

        awaitTabs(activity);
        // At local noon the first day's 09:00 row has passed, while row 3 still offers places.
        assertEquals("预约时间已过", slotText(activity, DateFragment.class, 0));
        assertTrue(slotText(activity, DateFragment.class, 3).startsWith("剩余"));
        // Tapping a passed slot is refused with a toast and selects nothing, so the next submit
        // still asks for a time.
        tapSlot(activity, DateFragment.class, 0);
        assertEquals("预约时间已过，请选择其他时间", ShadowToast.getTextOfLatestToast());
        submit(activity);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

        tapSlot(activity, DateFragment.class, 3);
        submit(activity);
        assertEquals("请设置手机号码", ShadowToast.getTextOfLatestToast());

        // the slot picked on the first day is not sent with the third day, and is again on the first
        SmartTabLayout tabs = activity.findViewById(R.id.top_bar_user_shou_quan);
        tabs.getTabAt(2).performClick();
        submit(activity);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        tabs.getTabAt(0).performClick();
        submit(activity);
        assertEquals("请设置手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookingScreenOpenedAgainShowsTheDaysInItsOwnViews() {
        Server.signIn("company01", "Company@01");
        AddOrderActivity first = open("DT001", "东城区办税服务厅", 0);
        // The second screen for the same hall is opened after the first, in the same process.
        AddOrderActivity second = open("DT001", "东城区办税服务厅", 0);
        for (Class<? extends Fragment> day : Arrays.asList(DateFragment.class, Date2Fragment.class, Date3Fragment.class)) {
            // Each day's slot list must belong to its own activity; a list whose context is the
            // first activity would mean the second screen shows the first one's views.
            assertSame(first, slotList(first, day).getContext());
            assertSame(second, slotList(second, day).getContext());
        }
    }

    @Test
    public void cancellingMyBookingRemovesItsRowAndGivesThePlaceBackTillNoneIsLeft() {
        Server.signIn("person02", "Person@02");
        String day = LocalDate.now().plusDays(2).toString();
        // Places taken before the booking, compared with the count after cancelling.
        int taken = takenAt("DT002", day);
        // The order string holds hall, service, day, slot start and end and a phone number, among
        // other fields, joined by "__". null is accepted as the first argument because addOrder
        // sends only orderJson.
        Server.<OrderModel>fetch(s -> HttpMethods.getInstance().addOrder(null,
                "DT002__01__" + day + "__09:00__10:00__13900000002__1__x", s));

        ListView list = myBookings();
        // The user has exactly this one booking, shown with its hall name and slot.
        assertEquals(1, list.getChildCount());
        assertEquals("预约大厅：西城区办税服务厅", ((TextView) list.getChildAt(0).findViewById(R.id.tv_dt)).getText().toString());
        assertEquals("预约日期：" + day + " 09:00-10:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_yyrq)).getText().toString());
        View empty = ((View) list.getParent()).findViewById(R.id.tv_empty);
        assertEquals(View.GONE, empty.getVisibility());

        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // Deleting empties the list, shows the empty view and returns the taken count to its value
        // before the booking.
        Server.await(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(taken, takenAt("DT002", day));
        // A freshly opened list also comes back empty, so the cancellation reached the server.
        assertEquals(0, myBookings().getAdapter().getCount());
    }

    /** Opens my bookings and waits for the list the server gives. */
    private static ListView myBookings() {
        ListView list = Robolectric.buildActivity(OrderDescActivity.class).setup().get().findViewById(R.id.lv_sec);
        // Waits until the adapter is set and every item has a laid-out row, so getChildAt finds
        // them all; the tall screen qualifier keeps all rows on screen.
        Server.await(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /** Taps 提交; butterknife's click guard, shared by all screens, opens again on the next idle. */
    private static void submit(AddOrderActivity activity) {
        activity.findViewById(R.id.btn_yuyue).performClick();
        Server.await(() -> true);
    }

    /**
     * The extras a booking screen is opened with: hall code, name and an empty address.
     */
    private static Intent hall(String code, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOrderActivity.class);
        intent.putExtra("hallCode", code);
        intent.putExtra("name", name);
        intent.putExtra("address", "");
        return intent;
    }

    /** Opens the booking screen of a hall and picks the service at the index; waits for the day tabs. */
    private static AddOrderActivity open(String code, String name, int service) {
        AddOrderActivity activity = Robolectric.buildActivity(AddOrderActivity.class, hall(code, name)).setup().get();
        pickService(activity, service);
        awaitTabs(activity);
        return activity;
    }

    private static void pickService(AddOrderActivity activity, int index) {
        activity.findViewById(R.id.tv_seg_service).performClick();
        // ProgressDialog extends AlertDialog, so a loading dialog from ProgressSubscriber would
        // also match; only a showing dialog that is not a progress dialog is the picker.
        Server.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The wheel is the first NumberPicker found by searching the dialog's view tree.
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(index);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the choice is handed on by a message: run the queue up to it, not to the answer it asks for
        TextView chosen = activity.findViewById(R.id.tv_seg_service);
        // At most 50 tasks are run. If the label never matches, the test goes on and fails at a
        // later check.
        for (int i = 0; i < 50 && !wheel.getDisplayedValues()[index].contentEquals(chosen.getText()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static void awaitTabs(AddOrderActivity activity) {
        SmartTabLayout tabs = activity.findViewById(R.id.top_bar_user_shou_quan);
        Server.await(() -> tabs.getTabAt(2) != null && slotList(activity, Date3Fragment.class) != null
                && slotList(activity, Date3Fragment.class).getChildCount() == 6);
    }

    private static ListView slotList(FragmentActivity activity, Class<? extends Fragment> day) {
        // Returns the list of the first fragment of that class whose view exists, or null while
        // none has one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (day.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_date_hall);
            }
        }
        return null;
    }

    private static String slotText(FragmentActivity activity, Class<? extends Fragment> day, int position) {
        // Every day has six slot rows; reading before they are laid out would give null children.
        Server.await(() -> slotList(activity, day) != null && slotList(activity, day).getChildCount() == 6);
        return ((TextView) slotList(activity, day).getChildAt(position).findViewById(R.id.tv_text)).getText().toString();
    }

    private static void tapSlot(FragmentActivity activity, Class<? extends Fragment> day, int position) {
        slotText(activity, day, position);
        ListView list = slotList(activity, day);
        // Goes through the ListView's item click path, as a user tap would, after slotText has
        // waited for the rows.
        list.performItemClick(list.getChildAt(position), position, position);
        Server.await(() -> true);
    }

    /** Places taken in the 09:00 slot of the day at the hall (service 01), as the server tells. */
    private static int takenAt(String hall, String day) {
        // Queries service 01 of the hall and picks the day entry by its time field, which holds
        // the date.
        for (OrderInfoModel.DataEntity d : Server.<OrderInfoModel>fetch(s -> HttpMethods.getInstance().getOrderInfo(hall, "01", s)).getData()) {
            if (d.getTime().equals(day)) {
                return d.getData().get(0).getYYJYRS();
            }
        }
        // A day missing from the answer fails the test, with that day as the message.
        throw new AssertionError(day);
    }

    /**
     * Depth-first search that returns the first match in child order, the root included, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
