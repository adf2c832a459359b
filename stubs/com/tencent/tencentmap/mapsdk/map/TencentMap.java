// Stand-in for the map SDK's TencentMap (the SDK is not to be had here): the map of a MapView as
// MapActivity and NetFragment use it. Markers and circles are kept as objects that the MapView
// draws; moving the camera tells the camera-change listener the new target.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    /** Told of every camera move: onCameraChange while it goes on, onCameraChangeFinish at its end. */
    public interface OnMapCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    /** The point at the centre of the view; null until the camera is first moved. */
    LatLng target;
    int zoom = 10;
    private OnMapCameraChangeListener cameraListener;

    TencentMap(MapView view) {
        this.view = view;
    }

    /** Sets the zoom level (the world is 256 dp wide at level 0 and doubles with each level). */
    public void setZoom(int zoom) {
        this.zoom = zoom;
        view.invalidate();
    }

    public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
        cameraListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles, view);
        circles.add(circle);
        view.invalidate();
        return circle;
    }

    /** Centres the map on the point. */
    public void setCenter(LatLng point) {
        moveCamera(point, false);
        moveCamera(point, true);
    }

    /** Moves the map to the point; the same move as setCenter. */
    public void animateTo(LatLng point) {
        setCenter(point);
    }

    /** Sets the target and tells the listener: finished is false while a move goes on. */
    void moveCamera(LatLng point, boolean finished) {
        target = point;
        view.invalidate();
        if (cameraListener != null) {
            CameraPosition position = new CameraPosition(point);
            if (finished) {
                cameraListener.onCameraChangeFinish(position);
            } else {
                cameraListener.onCameraChange(position);
            }
        }
    }

    /** Drops every marker and circle and the listener. */
    void clear() {
        markers.clear();
        circles.clear();
        cameraListener = null;
        view.invalidate();
    }
}
