// Stand-in for the map SDK's LatLng (the SDK is not to be had here): a point in degrees, written
// from what MapActivity and NetFragment call.
package com.tencent.mapsdk.raster.model;

public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** The latitude in degrees. */
    public double getLatitude() {
        return latitude;
    }

    /** The longitude in degrees. */
    public double getLongitude() {
        return longitude;
    }
}
