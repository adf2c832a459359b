// Stand-in for the map SDK's MapView (the SDK is not to be had here): a plain renderer with no
// tiles. It keeps its TencentMap and draws the map's circles and markers (Web Mercator around the
// camera target) on a plain background; dragging moves the camera, a tap on a marker shows or
// hides its title. Lifecycle calls as MapActivity and NetFragment make them.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;

public class MapView extends View {
    private static final int BACKGROUND = 0xFFEFEBE1;
    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;

    private final TencentMap map = new TencentMap(this);
    private final UiSettings uiSettings = new UiSettings();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(14 * density);
    }

    public TencentMap getMap() {
        return map;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** onResume: a plain renderer holds nothing to take up again. */
    public void onResume() {
    }

    /** onPause: a plain renderer holds nothing to let go. */
    public void onPause() {
    }

    /** onDestroy: drops the markers, circles and the camera listener. */
    public void onDestroy() {
        map.clear();
    }

    private double worldSize() {
        return 256 * density * Math.pow(2, map.zoom);
    }

    private double worldX(LatLng p) {
        return (p.getLongitude() + 180) / 360 * worldSize();
    }

    private double worldY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.getLatitude()));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    private float screenX(LatLng p) {
        return (float) (getWidth() / 2.0 + worldX(p) - worldX(map.target));
    }

    private float screenY(LatLng p) {
        return (float) (getHeight() / 2.0 + worldY(p) - worldY(map.target));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        if (map.target == null) {
            return;
        }
        for (Circle circle : map.circles) {
            LatLng center = circle.getCenter();
            double metresPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(center.getLatitude())) / worldSize();
            circle.draw(canvas, screenX(center), screenY(center),
                    (float) (circle.getRadius() / metresPerPixel), paint);
        }
        for (Marker marker : map.markers) {
            marker.draw(canvas, screenX(marker.getPosition()), screenY(marker.getPosition()), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                if (getParent() != null) {
                    // the list holding the map would take the drag as a scroll
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && map.target != null) {
                    double size = worldSize();
                    double newX = worldX(map.target) + (lastX - x);
                    double newY = worldY(map.target) + (lastY - y);
                    double lng = newX / size * 360 - 180;
                    double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * newY / size))));
                    map.moveCamera(new LatLng(lat, lng), false);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (map.target != null) {
                        map.moveCamera(map.target, true);
                    }
                } else {
                    tap(x, y);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && map.target != null) {
                    map.moveCamera(map.target, true);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** The topmost marker under the point takes the tap. */
    private void tap(float x, float y) {
        if (map.target == null) {
            return;
        }
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            LatLng p = marker.getPosition();
            if (marker.contains(x, y, screenX(p), screenY(p))) {
                marker.onTap();
                return;
            }
        }
    }
}
