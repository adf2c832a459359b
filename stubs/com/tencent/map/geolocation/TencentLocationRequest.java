// Stand-in for the location SDK's TencentLocationRequest (the SDK is not to be had here): how
// often TencentLocationManager asks Android's location service for fixes.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    /** Milliseconds between fixes. */
    final long interval = 5000;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
