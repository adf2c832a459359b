// Stand-in for the location SDK's TencentLocation (the SDK is not to be had here): a location fix
// as TencentLocationManager reports it, with what MapActivity and NetFragment read.
package com.tencent.map.geolocation;

public interface TencentLocation {
    /** The error code of a good fix. */
    int ERROR_OK = 0;

    /** The latitude in degrees. */
    double getLatitude();

    /** The longitude in degrees. */
    double getLongitude();

    /** The accuracy in metres. */
    float getAccuracy();
}
