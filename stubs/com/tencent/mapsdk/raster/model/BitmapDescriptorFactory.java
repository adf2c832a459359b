// Stand-in for the map SDK's BitmapDescriptorFactory (the SDK is not to be had here): marker
// pictures from the app's assets (by file name) or resources (by id), as the callers ask.
package com.tencent.mapsdk.raster.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** A picture in the app's assets, e.g. "icon_marka.png". */
    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(assetName, 0);
    }

    /** A drawable or mipmap resource of the app. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
