/* Stand-in for the Play services fused location API used through a GoogleApiClient: fixes from the framework's LocationManager, on the main looper. */
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * This works whether or not the client is connected, whereas Play services throws
     * IllegalStateException before connection.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener forward = listener::onLocationChanged;
        listeners.put(listener, forward);
        FusedLocationProviderClient.start(client.getContext(), request, forward, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) FusedLocationProviderClient.stop(client.getContext(), forward);
    }
}
