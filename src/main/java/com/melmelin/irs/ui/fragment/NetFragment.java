/*
 * Shows a map header above a list of nearby addresses. One location fix centers the map and places
 * a position marker that turns with the device heading, and each time the map camera settles, the
 * new center is sent to the nearby-address request. initServices must run after mapView is found
 * and before startLocation, which uses the sensor manager, location manager and request that
 * initServices fills in. center is shared state: the location fix and camera moves write it, and
 * drawMarkers reads it. A successful address response refills the list and draws one marker per
 * address; a list tap redraws them to highlight the tapped entry.
 */
package com.melmelin.irs.ui.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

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

public class NetFragment extends Fragment implements SensorEventListener,
        TencentLocationListener {
    /**
     * Holds the map header as row 0, so address rows start at position 1.
     */
    ListView addressList;
    TencentMap map;
    private SensorManager sensorManager;
    private Sensor sensor;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    MapView mapView;
    /**
     * Created on the first successful fix and null until then, so camera-driven address requests
     * and marker rotation wait for that fix.
     */
    private Marker locationMarker;
    /**
     * The translucent blue circle around the current center. updateCenter and drawMarkers replace
     * it with a new circle rather than moving it.
     */
    private Circle accuracyCircle;
    /**
     * The last list passed to showAddresses.
     */
    List<AddressData> addresses;
    /**
     * The point used for address searches and redraws, written by the location fix and by every
     * camera change.
     */
    LatLng center;
    /** The addresses' markers and circles, taken off the map before they are drawn again. */
    private final List<Marker> addressMarkers = new ArrayList<>();
    private final List<Circle> addressCircles = new ArrayList<>();

    /**
     * Sends the point as longitude then latitude, the order getNearbyAddresses takes. Only a
     * response whose isSuccess is true changes the screen: it refills the list and draws markers
     * with the first address highlighted.
     */
    private void requestAddresses(LatLng latLng) {
        HttpMethods.getInstance().getNearbyAddresses(latLng.getLongitude(),
                latLng.getLatitude(), new NormalSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleAddressModel((AddressModel) o);
                    }

                    public void handleAddressModel(AddressModel addressModel) {
                        if (addressModel.isSuccess()) {
                            showAddresses(addressModel.data);
                            drawMarkers(addressModel.data, 0);
                        }
                    }
                });
    }

    /**
     * Always records the new center and swaps the old accuracy circle for a zero-radius one there.
     * It moves the location marker, and requests addresses when needAddress is true, only once a
     * location marker exists. Passing false while the camera moves and true when it stops gives
     * one request per gesture instead of one per frame.
     */
    private void updateCenter(LatLng newCenter, boolean needAddress) {
        center = newCenter;
        if (accuracyCircle != null) {
            accuracyCircle.remove();
        }
        if (map != null) {
            accuracyCircle = map.addCircle(new CircleOptions().center(newCenter).radius(0.0)
                    .fillColor(0x440000ff).strokeWidth(0f));
            if (locationMarker != null) {
                // 设置中心点位置
                locationMarker.setPosition(newCenter);
                // 设置圆心位置
                if (accuracyCircle != null) {
                    accuracyCircle.setCenter(newCenter);
                    if (needAddress) {
                        requestAddresses(newCenter);
                    }
                }
            }

        }

    }

    /**
     * Installs a new adapter and click listener on each call, so the list follows the latest
     * response.
     */
    private void showAddresses(List<AddressData> addresses) {
        this.addresses = addresses;
        final AddressAdapter addressAdapter = new AddressAdapter(
                getActivity(), R.layout.search_address_item, addresses);
        addressList.setAdapter(addressAdapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PLOG.jLog().i("点击了某一个" + position);

                // Position 0 is the map header, so taps on it and on the first address row both
                // highlight index 0. Row n maps to index n-1; for example, a tap on position 3
                // highlights the third address.
                if (position == 0) {
                    drawMarkers(addresses, position);
                } else {
                    drawMarkers(addresses, position - 1);
                }
            }
        });
    }

    /**
     * Replaces the previous addresses' markers and circles with one marker and one circle per
     * address. Lat and lng are parsed as doubles, so a null or
     * non-numeric value throws. locationMarker and map must be set before this runs.
     */
    private void drawMarkers(List<AddressData> datas, int selectedItem) {
        for (Marker marker : addressMarkers) {
            marker.remove();
        }
        for (Circle circle : addressCircles) {
            circle.remove();
        }
        addressMarkers.clear();
        addressCircles.clear();
        // The selected index gets the highlighted icon. Otherwise indices 0 to 9 each get their
        // own lettered asset, and index 10 onward keeps the default icon_marka. For selectedItem
        // 2, index 1 shows icon_markb and index 2 shows icon_mark_sel.
        for (int i = 0; i < datas.size(); i++) {
            AddressData address = datas.get(i);
            LatLng location = new LatLng(Double.parseDouble(address.getLat()), Double.parseDouble(address.getLng()));
            BitmapDescriptor markBitmap = BitmapDescriptorFactory.fromAsset("icon_marka.png");
            if (i == selectedItem) {
                markBitmap = BitmapDescriptorFactory.fromAsset("icon_mark_sel.png");
            } else if (i == 0) {
                markBitmap = BitmapDescriptorFactory.fromAsset("icon_marka.png");
            } else if (i == 1) {
                markBitmap = BitmapDescriptorFactory.fromAsset("icon_markb.png");
            } else if (i == 2) {
                markBitmap = BitmapDescriptorFactory.fromAsset("icon_markc.png");
            } else if (i == 3) {
                markBitmap = BitmapDescriptorFactory.fromAsset("icon_markd.png");
            } else if (i == 4) {
                markBitmap = BitmapDescriptorFactory.fromAsset("icon_marke.png");
            } else if (i == 5) {
                markBitmap = BitmapDescriptorFactory.fromAsset("icon_markf.png");
            } else if (i == 6) {
                markBitmap = BitmapDescriptorFactory.fromAsset("icon_markg.png");
            } else if (i == 7) {
                markBitmap = BitmapDescriptorFactory.fromAsset("icon_markh.png");
            } else if (i == 8) {
                markBitmap = BitmapDescriptorFactory.fromAsset("icon_marki.png");
            } else if (i == 9) {
                markBitmap = BitmapDescriptorFactory.fromAsset("icon_markj.png");
            }
            MarkerOptions markerOptions = new MarkerOptions().position(location).title("" + address.getName())
                    .anchor(0.5f, 0.5f).icon(markBitmap).infoWindowEnabled(true);

            addressMarkers.add(map.addMarker(markerOptions));
            // Each address also gets a zero-radius circle, tracked in addressCircles so the next
            // call can remove it.
            addressCircles.add(map.addCircle(new CircleOptions().center(location).radius(0.0).fillColor(0x440000ff).strokeWidth(0f)));
        }
        // Re-adds the accuracy circle and moves the location marker to center alongside the fresh
        // markers, so center must be non-null here.
        if (accuracyCircle != null) {
            accuracyCircle.remove();
        }
        accuracyCircle = map.addCircle(new CircleOptions().center(center).radius(0.0)
                .fillColor(0x440000ff).strokeWidth(0f));
        locationMarker.setPosition(center);
        // 设置圆心位置
        accuracyCircle.setCenter(center);

    }

    /**
     * Reads the map from mapView, so mapView must already be assigned. The camera listener drives
     * updateCenter on every pan and zoom.
     */
    protected void initServices() {
        // 获取方向传感器
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // 获取定位管理
        locationManager = TencentLocationManager.getInstance(getActivity());
        // 获取定位请求
        locationRequest = TencentLocationRequest.create();
        map = mapView.getMap();
        map.setOnMapCameraChangeListener(new TencentMap.OnMapCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                updateCenter(cameraPosition.getTarget(), false);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                updateCenter(cameraPosition.getTarget(), true);
            }
        });
    }

    /**
     * Logs the registration result code: 0 logs success, and codes 1 to 3 each log a separate
     * failure message; other codes are not logged. Orientation updates are registered whatever the
     * code.
     */
    protected void startLocation() {
        // 开始定位
        int code = locationManager.requestLocationUpdates(locationRequest, this);
        switch (code) {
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

        // 注册方向传感器变化监听
        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_net, container, false);
        addressList = (ListView) rootView.findViewById(R.id.lv_addresss);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_map, null);
        // 获取地图对象
        mapView = (MapView) headerView.findViewById(R.id.b_mapView);
        // The header holding the map becomes list position 0, which the click offset in
        // showAddresses relies on.
        addressList.addHeaderView(headerView);
        // Sets up the adapter and click listener before any response arrives.
        showAddresses(null);
        map = mapView.getMap();
        // 设置放大级别
        map.setZoom(14);
        initServices();
        startLocation();
        // 地图控件设置
        UiSettings mapUiSettings = mapView.getUiSettings();
        mapUiSettings.a(4);
        mapUiSettings.b(0);
        mapUiSettings.a(true);
        mapUiSettings.c(true);
        TencentLocationManagerOptions.a(false);
        return rootView;
    }

    /**
     * Removes the location and orientation listeners that startLocation registered, then destroys
     * the map view.
     */
    @Override
    public void onDestroy() {
        // 取消位置监听
        locationManager.removeUpdates(this);
        // 取消方向传感器监听
        sensorManager.unregisterListener(this);
        mapView.onDestroy();
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Only a fix with ERROR_OK is used, and the address request is sent before the marker exists.
     * The marker and accuracy circle are created on the first fix, then moved, resized to the
     * reported accuracy and centered on the map. removeUpdates at the end means only one
     * successful fix is taken; after that, the center changes only through the camera.
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error,
                                  String reason) {
        if (error == TencentLocation.ERROR_OK) {
            center = new LatLng(location.getLatitude(),
                    location.getLongitude());
            requestAddresses(center);
            if (locationMarker == null) {
                locationMarker = map.addMarker(new MarkerOptions().position(center)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location))
                        .anchor(0.5f, 0.5f));
            }
            // 绘制精度圈
            if (accuracyCircle == null) {
                accuracyCircle = map.addCircle(new CircleOptions()
                        .center(center).radius(location.getAccuracy())
                        .fillColor(0x440000ff).strokeWidth(0f));
            }
            // 设置中心点位置
            locationMarker.setPosition(center);
            // 设置精度圈位置
            accuracyCircle.setCenter(center);
            // 设置精度圈半径
            accuracyCircle.setRadius(location.getAccuracy());
            map.setCenter(center);
            locationManager.removeUpdates(this);
        }

    }


    /**
     * Orientation updates stop while paused and are registered again in onResume; the map view
     * gets the matching lifecycle calls.
     */
    @Override
    public void onPause() {
        mapView.onPause();
        // 暂停时取消方向传感器监听，恢复时重新注册
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    /**
     * For the orientation sensor, values[0] is the azimuth in degrees, which turns the marker
     * toward the heading. Events that arrive before the first fix are ignored because the marker
     * is still null.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (locationMarker != null) {
            locationMarker.setRotation(event.values[0]);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

}
