// Stand-in for the location SDK's TencentLocationManagerOptions (the SDK is not to be had here).
// The callers switch one option off before use; the stand-in, which hands on to Android's
// location service, has nothing that option governs.
package com.tencent.map.geolocation;

public final class TencentLocationManagerOptions {

    private TencentLocationManagerOptions() {
    }

    public static void a(boolean on) {
    }
}
