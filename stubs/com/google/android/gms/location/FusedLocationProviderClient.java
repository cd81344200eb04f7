/* Stand-in for the Play services fused location client (a device): fixes come from the framework's LocationManager. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private final Context context;
    private final Map<LocationCallback, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        android.location.LocationListener forward = location -> callback.onLocationResult(new LocationResult(location));
        listeners.put(callback, forward);
        start(context, request, forward, looper);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        android.location.LocationListener forward = listeners.remove(callback);
        if (forward != null) stop(context, forward);
    }

    // Registers with the GPS and network providers that exist; without permission no fix comes.
    static void start(Context context, LocationRequest request, android.location.LocationListener forward, Looper looper) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!providers.contains(provider)) continue;
            // A missing permission is swallowed here, whereas the Play services client throws
            // SecurityException.
            try {
                // Only request.interval is passed on, with no minimum distance, and GPS and
                // network fixes arrive separately rather than fused.
                manager.requestLocationUpdates(provider, request.interval, 0, forward, looper);
            } catch (SecurityException e) {
                // No location permission.
            }
        }
    }

    static void stop(Context context, android.location.LocationListener forward) {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forward);
    }
}
