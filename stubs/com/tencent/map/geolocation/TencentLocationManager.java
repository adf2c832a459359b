// Stand-in for the location SDK's TencentLocationManager (the SDK is not to be had here): hands
// on to Android's LocationManager (GPS and network providers, on the caller's looper) and reports
// each fix to the TencentLocationListener as a TencentLocation with ERROR_OK.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Context context;
    private final LocationManager system;
    private final Map<TencentLocationListener, List<LocationListener>> registered = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
        this.system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One manager per application. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    /**
     * Asks for fixes at the request's interval; they arrive on the calling thread's looper (the
     * main looper when it has none). Returns 0 when registered, 1 when the device has no location
     * provider or the app may not use it. A listener registered again replaces its earlier request.
     */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        if (system == null) {
            return 1;
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        List<String> providers = system.getAllProviders();
        List<LocationListener> forwarders = new ArrayList<>();
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!providers.contains(provider)) {
                    continue;
                }
                LocationListener forwarder = new Forwarder(listener);
                system.requestLocationUpdates(provider, request.interval, 0f, forwarder, looper);
                forwarders.add(forwarder);
            }
        } catch (SecurityException e) {
            for (LocationListener forwarder : forwarders) {
                system.removeUpdates(forwarder);
            }
            return 1;
        }
        if (forwarders.isEmpty()) {
            return 1;
        }
        registered.put(listener, forwarders);
        return 0;
    }

    /** Stops the fixes for the listener. */
    public void removeUpdates(TencentLocationListener listener) {
        List<LocationListener> forwarders = registered.remove(listener);
        if (forwarders != null) {
            for (LocationListener forwarder : forwarders) {
                system.removeUpdates(forwarder);
            }
        }
    }

    /** One per provider: Android keeps a single request per LocationListener. */
    private static final class Forwarder implements LocationListener {
        private final TencentLocationListener listener;

        Forwarder(TencentLocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(new Fix(location), TencentLocation.ERROR_OK, "OK");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onStatusUpdate(provider, 1, "enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onStatusUpdate(provider, 0, "disabled");
        }
    }

    private static final class Fix implements TencentLocation {
        private final Location location;

        Fix(Location location) {
            this.location = location;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }
    }
}
