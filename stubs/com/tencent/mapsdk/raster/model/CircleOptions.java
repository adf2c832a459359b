// Stand-in for the map SDK's CircleOptions (the SDK is not to be had here): what a new circle of
// the plain map renderer looks like, with the setters MapActivity and NetFragment chain.
package com.tencent.mapsdk.raster.model;

public class CircleOptions {
    LatLng center;
    double radius;
    int fillColor;
    float strokeWidth;

    /** The centre. */
    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** The radius in metres. */
    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    /** The fill colour (ARGB). */
    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /** The width of the outline in pixels; 0 draws none. */
    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }
}
