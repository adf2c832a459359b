// Stand-in for the map SDK's Marker (the SDK is not to be had here): a marker of the plain map
// renderer, kept as an object; it draws itself where the map puts it.
package com.tencent.mapsdk.raster.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

public class Marker {
    private final List<Marker> shownIn;
    private final View mapView;
    private final Bitmap icon;
    private final String title;
    private final float anchorU;
    private final float anchorV;
    private final boolean infoWindowEnabled;
    private LatLng position;
    private float rotation;
    private boolean infoWindowShown;

    /**
     * Made by the map when a marker is added to shownIn: loads the picture with the map's context;
     * mapView is redrawn when the marker changes.
     */
    public Marker(MarkerOptions options, List<Marker> shownIn, View mapView) {
        this.shownIn = shownIn;
        this.mapView = mapView;
        this.icon = options.icon.load(mapView.getContext());
        this.title = options.title;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.infoWindowEnabled = options.infoWindowEnabled;
        this.position = options.position;
    }

    /** Takes the marker off the map. */
    public void remove() {
        shownIn.remove(this);
        mapView.invalidate();
    }

    /** Moves the marker. */
    public void setPosition(LatLng position) {
        this.position = position;
        mapView.invalidate();
    }

    /** Turns the picture by the given degrees, clockwise. */
    public void setRotation(float rotation) {
        this.rotation = rotation;
        mapView.invalidate();
    }

    public LatLng getPosition() {
        return position;
    }

    /** Whether the point (x, y) is on the picture when the position is drawn at (px, py). */
    public boolean contains(float x, float y, float px, float py) {
        float left = px - anchorU * icon.getWidth();
        float top = py - anchorV * icon.getHeight();
        return x >= left && x <= left + icon.getWidth() && y >= top && y <= top + icon.getHeight();
    }

    /** A tap shows or hides the title when the marker has an info window; false when it has none. */
    public boolean onTap() {
        if (!infoWindowEnabled || title == null) {
            return false;
        }
        infoWindowShown = !infoWindowShown;
        mapView.invalidate();
        return true;
    }

    /** Draws the picture with its anchor at (px, py), and the title above it when shown. */
    public void draw(Canvas canvas, float px, float py, Paint paint) {
        canvas.save();
        canvas.rotate(rotation, px, py);
        canvas.drawBitmap(icon, px - anchorU * icon.getWidth(), py - anchorV * icon.getHeight(), paint);
        canvas.restore();
        if (infoWindowShown) {
            float textWidth = paint.measureText(title);
            float pad = paint.getTextSize() / 2;
            float bottom = py - anchorV * icon.getHeight() - pad;
            RectF box = new RectF(px - textWidth / 2 - pad, bottom - paint.getTextSize() - 2 * pad,
                    px + textWidth / 2 + pad, bottom);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(box, pad, pad, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(title, box.left + pad, box.bottom - pad - paint.descent(), paint);
        }
    }
}
