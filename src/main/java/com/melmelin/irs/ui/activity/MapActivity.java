/*
 * Shows a Tencent map inside the header of an address list, finds the device once, and lists the
 * addresses near the map's centre. onCreate inflates the header to reach the MapView. init then
 * wires the map camera listener, and bindListener starts location and orientation updates, so that
 * order matters. A location fix, or the end of a camera move, calls getData, and its network
 * result feeds setData for the list and addMarks for the map. Markers and circles are kept in
 * fields so that each redraw can remove the previous ones first.
 */
package com.melmelin.irs.ui.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationManagerOptions;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.AddressData;
import com.melmelin.irs.newwork.model.AddressModel;
import com.melmelin.irs.newwork.subscribers.NormalSubscriber;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.ui.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends FragmentActivity implements SensorEventListener, TencentLocationListener {
    MapView tMapView;
    ListView lvAddresss;

    /**
     * Marker for the device, created on the first good fix. It stays null until then, which
     * onSensorChanged, addMarks and setPosition all check.
     */
    private Marker myLocation;
    /**
     * Circle around the current point. addMarks and setPosition replace it rather than move it, so
     * only one exists at a time.
     */
    private Circle accuracy;


    private SensorManager sensorManager;
    private Sensor oritationSensor;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    TencentMap tencentMap;

    /**
     * Last point handled, either the device fix or the map centre after a camera move. addMarks
     * and setPosition centre the accuracy circle on it.
     */
    LatLng mLatLng;
    private ImageButton btnShowLocation;

    ImageButton ibLogin;

    /** The addresses' markers and circles, taken off the map before they are drawn again. */
    private final List<Marker> addressMarkers = new ArrayList<>();
    private final List<Circle> addressCircles = new ArrayList<>();

    /**
     * Redraws one marker and one circle for each address, and the entry at selPosition gets the
     * selected icon. Every earlier address marker and circle is removed first, so repeated calls
     * do not stack shapes. Coordinates are parsed from strings, so a non-numeric latitude throws
     * NumberFormatException and stops the redraw partway.
     */
    final void addMarks(List<AddressData> lists, int selPosition) {
        for (Marker marker : addressMarkers) {
            marker.remove();
        }
        for (Circle circle : addressCircles) {
            circle.remove();
        }
        addressMarkers.clear();
        addressCircles.clear();
        for (int i = 0; i < lists.size(); i++) {
            AddressData addressData = lists.get(i);
            double lat = Double.parseDouble(addressData.getLat());
            double lng = Double.parseDouble(addressData.getLng());
            LatLng latLng = new LatLng(lat, lng);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_marka.png");
            // The selected index wins. Other indexes 0 to 9 get the lettered icons a to j, and
            // index 10 onward keeps the default icon. For example, with selPosition 2, entries 0,
            // 1 and 3 get a, b and d, and entry 2 gets the selected icon.
            if (i == selPosition) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_mark_sel.png");
            } else if (i == 0) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_marka.png");
            } else if (i == 1) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_markb.png");
            } else if (i == 2) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_markc.png");
            } else if (i == 3) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_markd.png");
            } else if (i == 4) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_marke.png");
            } else if (i == 5) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_markf.png");
            } else if (i == 6) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_markg.png");
            } else if (i == 7) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_markh.png");
            } else if (i == 8) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_marki.png");
            } else if (i == 9) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset("icon_markj.png");
            }
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .title("" + addressData.getName())
                    .anchor(0.5f, 0.5f)
                    .icon(bitmapDescriptor)
                    .infoWindowEnabled(true);
            // Keep the returned objects so the next call can take them off the map.
            addressMarkers.add(tencentMap.addMarker(markerOptions));
            CircleOptions circleOptions = new CircleOptions()
                    .center(latLng).radius(0.0).fillColor(0x440000FF).strokeWidth(0.0f);
            addressCircles.add(tencentMap.addCircle(circleOptions));
        }
        // The current-position circle is replaced as well, centred on mLatLng, so it follows the
        // last fix or camera centre.
        if (accuracy != null) {
            accuracy.remove();
        }
        CircleOptions circleOptions = new CircleOptions()
                .center(mLatLng).radius(0.0).fillColor(0x440000FF).strokeWidth(0.0f);
        accuracy = tencentMap.addCircle(circleOptions);
        if (myLocation != null) {
            myLocation.setPosition(mLatLng);// 设置当前位置
        }
        accuracy.setCenter(mLatLng);//设置精度圈圆心
    }

    /**
     * Asks the server for addresses near the point, passing longitude before latitude. Only a
     * successful response updates the list and redraws the markers with the first entry selected.
     * A failed one leaves the previous results on screen.
     */
    private void getData(LatLng latLng) {
        HttpMethods.getInstance().getNearbyAddresses(latLng.getLongitude(), latLng.getLatitude(), new NormalSubscriber<AddressModel>() {
            @Override
            public void onNext(AddressModel addressModel) {
                if (addressModel.isSuccess()) {
                    setData(addressModel.data);
                    addMarks(addressModel.data, 0);
                }
            }
        });

    }

    /**
     * Last list given to setData, read later by the item click listener.
     */
    List<AddressData> addressDatas;

    /**
     * Replaces the list adapter with one over the given addresses. onCreate calls it with null
     * before any data arrives.
     */
    final void setData(List<AddressData> addressDatas) {
        this.addressDatas = addressDatas;
        AddressAdapter adapter = new AddressAdapter(this, R.layout.search_address_item, addressDatas);

        lvAddresss.setAdapter(adapter);

        lvAddresss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PLOG.jLog().i("点击了某一个" + position);
                // The map header sits at list position 0, so rows start at 1 and row n maps to
                // data index n-1. A tap on the header selects the first address. For example,
                // tapping the third row (position 3) selects index 2.
                if (position == 0) {
                    addMarks(MapActivity.this.addressDatas, position);
                } else {
                    addMarks(MapActivity.this.addressDatas, position - 1);
                }
            }
        });
    }


    // 把精度圈和当前位置移到新坐标，需要时重新请求附近地址
    final void setPosition(LatLng latLng, boolean isRequestApi) {
        mLatLng = latLng;
        if (accuracy != null) {
            accuracy.remove();
        }
        accuracy = tencentMap.addCircle(new CircleOptions()
                .center(latLng).radius(0.0).fillColor(0x00440000).strokeWidth(0.0f));
        accuracy.setCenter(latLng);//设置精度圈圆心
        if (myLocation != null) {
            myLocation.setPosition(latLng);// 设置当前位置
        }
        // Camera movement passes false and the end of a move passes true, so the network is called
        // once per gesture, not on every frame.
        if (isRequestApi) {
            getData(latLng);
        }

    }

    /**
     * Starts location updates with this activity as the listener and logs what the return code
     * means; codes other than 0 to 3 are not logged. init must run first, because this uses
     * locationManager, locationRequest and sensorManager.
     */
    protected void bindListener() {

        // 注册定位监听器
        int errno = locationManager.requestLocationUpdates(locationRequest, this);

        switch (errno) {
            case 0:
                PLOG.jLog().e("成功注册监听器");
                break;
            case 1:
                PLOG.jLog().e("设备缺少使用腾讯定位服务需要的基本条件");
                break;
            case 2:
                PLOG.jLog().e("manifest 中配置的 key 不正确");
                break;
            case 3:
                PLOG.jLog().e("自动加载libtencentloc.so失败");
                break;
            default:
                break;
        }

        // Also starts orientation readings so the location marker can turn with the device.
        sensorManager.registerListener(this, oritationSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Called from the ib_login click binding; closes the screen.
     */
    public void click(View view) {
        finish();
    }

    /**
     * Creates the sensor, location and map objects that the listeners use. It must run after
     * tMapView has been found in the list header.
     */
    protected void init() {
        // 获取传感器管理服务
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        oritationSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // 获取定位服务实例
        locationManager = TencentLocationManager.getInstance(this);
        // 创建定位请求
        locationRequest = TencentLocationRequest.create();
        // 获取地图实例
        tencentMap = tMapView.getMap();
        // While the map is dragged, the current point follows the map centre; nearby addresses are
        // fetched again only when the camera stops.
        tencentMap.setOnMapCameraChangeListener(new TencentMap.OnMapCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                setPosition(position.getTarget(), false);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                setPosition(position.getTarget(), true);
            }
        });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SwipeBack wraps the content layout so a swipe from the left edge can close the screen.
        SwipeBack.attach(this, Position.LEFT)
                .setContentView(R.layout.activity_map)
                .setSwipeBackView(R.layout.swipeback_default);
        // Runs after the SwipeBack content is set, so the binder can find ib_login.
        ButterKnife.bind(this);
        lvAddresss = (ListView) findViewById(R.id.lv_addresss);
        // The map lives in a list header, so it scrolls with the rows and takes list position 0.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_map, null);
        tMapView = (MapView) headerView.findViewById(R.id.b_mapView);
        lvAddresss.addHeaderView(headerView);
        // Attaches an adapter with no data before the map is set up.
        setData(null);
        // 获取地图实例
        tencentMap = tMapView.getMap();
        // The zoom is set on this map instance, and init later fetches the map again from the same
        // view.
        tencentMap.setZoom(14);// 设置放大级别

        init();
        bindListener();

        UiSettings uiSettings = tMapView.getUiSettings();
        uiSettings.a(4);
        uiSettings.b(0);
        uiSettings.a(true);
        uiSettings.c(true);

        TencentLocationManagerOptions.a(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, oritationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停时取消方向传感器监听，恢复时重新注册
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops location, sensor and map work so that no callback reaches the destroyed activity.
        locationManager.removeUpdates(this);
        sensorManager.unregisterListener(this);
        tMapView.onDestroy();

    }

    /**
     * Handles only a successful fix; for any other error code updates stay registered for a later
     * attempt. On success it fetches nearby addresses, creates the marker and accuracy circle on
     * first use, centres the map and then stops updates, so one fix is used per registration.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (error == TencentLocation.ERROR_OK) {
            mLatLng = new LatLng(tencentLocation.getLatitude(),
                    tencentLocation.getLongitude());
            getData(mLatLng);
            if (myLocation == null) {
                myLocation = tencentMap.addMarker(new MarkerOptions()
                        .position(mLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location))
                        .anchor(0.5f, 0.5f));

            }
            // The circle's radius comes from the fix's accuracy, and the circle is created only
            // when none exists yet.
            if (accuracy == null) {
                // 手机定位的精度
                accuracy = tencentMap.addCircle(new CircleOptions()
                        .center(mLatLng)
                        .radius(tencentLocation.getAccuracy())
                        .fillColor(0x440000FF)
                        .strokeWidth(0.0f));
            }

            myLocation.setPosition(mLatLng);// 设置当前位置
            accuracy.setCenter(mLatLng);//设置精度圈圆心
            tencentMap.animateTo(mLatLng);// 移动地图

            // 移除定位监听器
            locationManager.removeUpdates(MapActivity.this);
        }


    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Orientation events can arrive before the first fix, when there is no marker yet.
        // values[0] of the orientation sensor is the azimuth in degrees, and it turns the marker.
        if (myLocation != null) {

            myLocation.setRotation(event.values[0]);
        }
    }
}
