/*
 * Robolectric tests of the nearby-halls list on the navigation tab's NetFragment and on
 * MapActivity. setUp starts Server, grants location permissions and adds an orientation sensor.
 * listAfterFix then feeds a GPS fix and waits for the five-entry list. The shared helpers check
 * map overlays after row taps and the sensor listener across pause and resume, and each test then
 * checks row texts, button states and the intents its taps start. The tall screen qualifier lets
 * all five rows be laid out, since row only reaches rows that currently have child views.
 */
package com.melmelin.irs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.melmelin.irs.ui.activity.AddOrderActivity;
import com.melmelin.irs.ui.activity.MainActivity;
import com.melmelin.irs.ui.activity.MapActivity;
import com.melmelin.irs.ui.activity.MapNavActivity;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.fragment.NetFragment;
import com.melmelin.irs.ui.helper.MenuInstace;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby halls in the navigation tab (NetFragment) and on the map screen (MapActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HallsTest {

    @Before
    public void setUp() {
        Server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted so the screens can use the fix simulated in
        // listAfterFix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registering an orientation listener needs a sensor of that type, so one is added before
        // any screen is built.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
    }

    @Test
    public void navigationTabListsNearbyHallsByDistanceAndOpensBookingRouteAndPictures() throws Exception {
        Server.signIn("company01", "Company@01");
        // The controller is kept so the NetFragment's sensor listener can be checked across pause
        // and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // tab_post_icon opens the navigation tab holding the NetFragment.
        main.findViewById(R.id.tab_post_icon).performClick();
        ListView list = listAfterFix(main);
        assertMarkersAfterTaps(main, list);
        // The NetFragment is found among the manager's fragments, and the cast treats it as the
        // SensorEventListener to check.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof NetFragment) {
                assertSensorOnlyWhileShown(controller, (NetFragment) page);
            }
        }

        String[] names = {"东城区办税服务厅", "西城区办税服务厅", "朝阳区办税服务厅", "海淀区办税服务厅"};
        for (int i = 0; i < 4; i++) {
            // Halls sit at positions 1 to 4 of the five entries, and each name is prefixed by its
            // number. For i = 0, row 1 reads "1." followed by names[0].
            assertEquals((i + 1) + "." + names[i], text(list, i + 1, R.id.tv_name));
        }
        // The distance is measured from the fix at 39.91, 116.40 set in listAfterFix, and is shown
        // in kilometres with three decimals.
        assertEquals("距我:1.467公里", text(list, 1, R.id.tv_to_me));
        // The queue count arrives after the row is drawn, so it is awaited, while the ARM counts
        // are asserted directly.
        Server.await(() -> "12人\n当前排队人数".equals(text(list, 1, R.id.tv_yuyue)));
        assertEquals("6台\nARM数量", text(list, 1, R.id.tv_atm_all));
        assertEquals("2台\nARM空闲数量", text(list, 1, R.id.tv_atm_last));
        assertEquals("预约", text(list, 1, R.id.btn_post));
        assertTrue(row(list, 1).findViewById(R.id.btn_post).isEnabled());
        // Row 4's hall cannot be booked, so its button shows the refusal text and is disabled.
        assertEquals("不可预约", text(list, 4, R.id.btn_post));
        assertFalse(row(list, 4).findViewById(R.id.btn_post).isEnabled());

        row(list, 1).findViewById(R.id.btn_post).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(AddOrderActivity.class.getName(), order.getComponent().getClassName());
        // The booking intent carries the hall's code, name and address.
        assertEquals("DT001", order.getStringExtra("hallCode"));
        assertEquals(names[0], order.getStringExtra("name"));
        assertEquals("东城区建国门内大街18号", order.getStringExtra("address"));

        row(list, 1).findViewById(R.id.btn_nav).performClick();
        Intent nav = shadowOf(main).getNextStartedActivity();
        String path = nav.getStringExtra("path");
        // The route path carries the destination address with x as longitude (116.4170) and y as
        // latitude (39.9080).
        assertTrue(path, path.contains("eword=东城区建国门内大街18号&epointx=116.4170&epointy=39.9080"));
        // Robolectric does not launch started activities, so MapNavActivity is built from the
        // intent to check that its WebView loads the path unchanged.
        MapNavActivity route = Robolectric.buildActivity(MapNavActivity.class, nav).setup().get();
        assertEquals(path, shadowOf((WebView) route.findViewById(R.id.webView)).getLastLoadedUrl());

        row(list, 1).findViewById(R.id.iv_thum).performClick();
        // The picture tap opens a dialog whose slider URLs end in the hall code and a picture
        // index.
        SliderLayout slider = ShadowDialog.getLatestDialog().findViewById(R.id.slider);
        assertTrue(slider.getCurrentSlider().getUrl().endsWith("/gspic/DT001_1.jpg"));
        // Passing false moves to the next picture without animation, so the current slider changes
        // at once.
        slider.moveNextPosition(false);
        assertTrue(slider.getCurrentSlider().getUrl().endsWith("/gspic/DT001_2.jpg"));
    }

    @Test
    public void mapScreenFromDashboardListsHallsAndRefusesGuestBooking() throws Exception {
        Server.signIn(Constce.guestUserName, Constce.defaultPassword);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait lasts until the guest's user id is set, so the map screen below is opened under
        // the guest session.
        Server.await(() -> MenuInstace.getInstance().getUser() != null
                && Constce.guestUserId.equals(MenuInstace.getInstance().getUser().getData().getUserIDNew()));
        main.findViewById(R.id.iv_map).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // MapActivity is built from the intent started by the iv_map tap, since that intent is
        // only queued.
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
        MapActivity map = controller.get();
        ListView list = listAfterFix(map);
        assertMarkersAfterTaps(map, list);
        assertSensorOnlyWhileShown(controller, map);

        assertEquals("1.东城区办税服务厅", text(list, 1, R.id.tv_name));
        assertEquals("4.海淀区办税服务厅", text(list, 4, R.id.tv_name));
        row(list, 1).findViewById(R.id.btn_post).performClick();
        // A guest's booking tap is answered by a toast and starts nothing.
        assertEquals(Constce.guestNoPermissionMessage, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    /** Tapping halls keeps one marker and one circle per hall, plus the own position's. */
    private static void assertMarkersAfterTaps(Activity activity, ListView list) throws ReflectiveOperationException {
        // Two different rows are tapped. A count of 5 afterwards means one marker and one circle
        // for each of the four halls plus the own position's, with no extra overlays left from the
        // earlier tap.
        list.performItemClick(row(list, 3), 3, 3);
        list.performItemClick(row(list, 2), 2, 2);
        TencentMap map = ((MapView) activity.findViewById(R.id.b_mapView)).getMap();
        for (String overlays : new String[]{"markers", "circles"}) {
            // The lists are read by reflection from the map library's private fields named markers
            // and circles.
            Field field = TencentMap.class.getDeclaredField(overlays);
            field.setAccessible(true);
            assertEquals(overlays, 5, ((List<?>) field.get(map)).size());
        }
    }

    /** The orientation sensor is listened to while the screen is shown, not while it is paused. */
    private static void assertSensorOnlyWhileShown(ActivityController<?> controller, SensorEventListener halls) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Pausing must remove the listener and resuming must add it again; in that order both
        // transitions are checked.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(halls));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(halls));
    }

    /** Sends a location fix near the halls and waits for the list of the screen's halls. */
    private static ListView listAfterFix(Activity activity) {
        // The list view may appear only after setup, so the wait lasts until it exists.
        Server.await(() -> activity.findViewById(R.id.lv_addresss) != null);
        ListView list = activity.findViewById(R.id.lv_addresss);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates set the own position from which the asserted distances are measured.
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        fix.setAccuracy(30);
        // The fix gets the current time as its timestamp.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The wait lasts for five adapter entries and also a laid-out fourth row, because row
        // reads child views.
        Server.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5 && row(list, 4) != null);
        return list;
    }

    private static View row(ListView list, int position) {
        // getChildAt indexes only the laid-out children, so the first visible position is
        // subtracted: with it at 0, position 4 is child 4.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
