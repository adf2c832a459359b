// Stand-in for the location SDK's TencentLocationListener (the SDK is not to be had here): what
// TencentLocationManager tells of fixes and of location sources going on and off.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    /** A fix; error is TencentLocation.ERROR_OK for a good one. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    /** A location source (name) went on (status 1) or off (status 0). */
    void onStatusUpdate(String name, int status, String desc);
}
