// Stand-in for the map SDK's CameraPosition (the SDK is not to be had here): where the camera of
// the plain map renderer looks, as its camera listener reports it.
package com.tencent.mapsdk.raster.model;

public class CameraPosition {
    private final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }

    /** The point at the centre of the map. */
    public LatLng getTarget() {
        return target;
    }
}
