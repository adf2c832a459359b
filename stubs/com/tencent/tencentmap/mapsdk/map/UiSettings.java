// Stand-in for the map SDK's UiSettings (the SDK is not to be had here). The callers set two
// positions and two switches for the SDK's own map furniture; the plain renderer draws no such
// furniture, so these do nothing.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

    UiSettings() {
    }

    public void a(int position) {
    }

    public void b(int position) {
    }

    public void a(boolean on) {
    }

    public void c(boolean on) {
    }
}
