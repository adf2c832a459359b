// Stand-in for the map SDK's UiSettings (the SDK is not to be had here). The callers set two
// positions and two switches for the SDK's own map furniture; the plain renderer draws no such
// furniture, so it only keeps what it is given.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {
    private int positionA;
    private int positionB;
    private boolean switchA;
    private boolean switchC;

    UiSettings() {
    }

    public void a(int position) {
        positionA = position;
    }

    public void b(int position) {
        positionB = position;
    }

    public void a(boolean on) {
        switchA = on;
    }

    public void c(boolean on) {
        switchC = on;
    }
}
