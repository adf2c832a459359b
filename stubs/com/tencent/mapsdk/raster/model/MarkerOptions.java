// Stand-in for the map SDK's MarkerOptions (the SDK is not to be had here): what a new marker of
// the plain map renderer looks like, with the setters MapActivity and NetFragment chain.
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {
    LatLng position;
    String title;
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    BitmapDescriptor icon;
    boolean infoWindowEnabled;

    /** The marker's position. */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** The marker's title, shown in its info window. */
    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** The point of the picture (as fractions of its width and height) that sits on the position. */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /** The marker's picture. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Whether a tap on the marker shows (and a second tap hides) its title. */
    public MarkerOptions infoWindowEnabled(boolean infoWindowEnabled) {
        this.infoWindowEnabled = infoWindowEnabled;
        return this;
    }
}
