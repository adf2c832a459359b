// Stand-in for the map SDK's Circle (the SDK is not to be had here): a circle of the plain map
// renderer, kept as an object in the map's list of circles; it draws itself where the map puts it.
package com.tencent.mapsdk.raster.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

public class Circle {
    private final List<Circle> shownIn;
    private final View mapView;
    private final int fillColor;
    private final float strokeWidth;
    private LatLng center;
    private double radius;

    /** Made by the map when a circle is added to shownIn; mapView is redrawn when it changes. */
    public Circle(CircleOptions options, List<Circle> shownIn, View mapView) {
        this.shownIn = shownIn;
        this.mapView = mapView;
        this.center = options.center;
        this.radius = options.radius;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
    }

    /** Takes the circle off the map. */
    public void remove() {
        shownIn.remove(this);
        mapView.invalidate();
    }

    /** Moves the centre. */
    public void setCenter(LatLng center) {
        this.center = center;
        mapView.invalidate();
    }

    /** Sets the radius in metres. */
    public void setRadius(double radius) {
        this.radius = radius;
        mapView.invalidate();
    }

    public LatLng getCenter() {
        return center;
    }

    /** The radius in metres. */
    public double getRadius() {
        return radius;
    }

    /** Draws the circle around (cx, cy) with the given radius in pixels. */
    public void draw(Canvas canvas, float cx, float cy, float radiusPx, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(cx, cy, radiusPx, paint);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(cx, cy, radiusPx, paint);
        }
    }
}
