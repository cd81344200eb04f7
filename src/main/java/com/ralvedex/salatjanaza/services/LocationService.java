/*
 * A started service that, on each start, connects a Play Services client, takes one location fix
 * and stores it in the session; it pushes the fix to the user repository when the user has moved
 * significantly. After a fix it stops tracking and schedules the next start in fifteen minutes. If
 * no fix arrives within thirty seconds, the timeout schedules a start in ten minutes instead. Both
 * paths end in stopSelf, and each next run comes from an RTC alarm whose pending intent starts
 * this same service.
 */
package com.ralvedex.salatjanaza.services;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.repository.UserRepository;

public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks, LocationListener, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient googleApiClient;
    /**
     * Rebuilt with each client and asks for updates every 5 seconds, but only the first delivered
     * location is used before updates are removed.
     */
    private LocationRequest locationRequest;

    private Handler handler = new Handler();
    private Runnable updateRunnable;

    private void connectClient(){

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getApplicationContext());
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);

        googleApiClient.connect();

    }

    private void scheduleNextUpdate(long delay){

        Intent alarmIntent = new Intent(getApplicationContext(), LocationService.class);
        alarmIntent.setPackage(getPackageName());
        alarmIntent.setAction("GetLocationService");
        // Request code 111 with FLAG_CANCEL_CURRENT replaces the previously scheduled pending
        // intent, so a newer schedule supersedes an older one.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(),111,alarmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // scheduleAlarm sets an RTC alarm, so the time is on the wall clock.
        long time = System.currentTimeMillis()+delay;
        SalatUtils.scheduleAlarm(getApplicationContext(),time,pendingIntent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // When the app's task is removed, a run is scheduled three seconds later so that location
        // checks continue.
        scheduleNextUpdate(3000);
    }

    @Override
    public void onDestroy() {

        if(googleApiClient != null) googleApiClient.disconnect();
        super.onDestroy();
    }

    private void stopLocationTracking(){

        if(googleApiClient != null && googleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,this);
        // Removing the timeout stops it from scheduling a second run at ten minutes after this
        // fifteen-minute schedule.
        handler.removeCallbacks(updateRunnable);
        scheduleNextUpdate(15*60*1000);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start during a run ends that run's client and timeout first, so only one run is active.
        handler.removeCallbacks(updateRunnable);
        if(googleApiClient != null) googleApiClient.disconnect();
        connectClient();

        updateRunnable = new Runnable() {
            @Override
            public void run() {
                scheduleNextUpdate(10*60*1000);
                stopSelf();
            }
        };
        // If a fix arrives first, stopLocationTracking removes this runnable. Otherwise, after
        // thirty seconds it schedules a retry in ten minutes and stops the service.
        handler.postDelayed(updateRunnable,30000);

        // A sticky restart after the system kills the service calls this method again, and the
        // method never reads the intent.
        return Service.START_STICKY;
    }

    private void startLocationTracking(){
        // Either fine or coarse permission is enough here. With neither, no updates are requested
        // and the run ends only through the thirty-second timeout.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if(googleApiClient.isConnected())
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,locationRequest,this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationTracking();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
        UserSession.getInstance().setLocation(latLng);

        // The session location changes on every fix. The repository and the saved location change
        // only when this check passes, so the saved location always matches the last value sent to
        // the repository.
        if(SalatUtils.hasMovedSignificantly()) {
            UserRepository repository = new UserRepository();
            repository.updateLocation(UserSession.getInstance().getId(), latLng);
            UserSession.getInstance().setSavedLocation(latLng);
        }

        stopLocationTracking();
    }
}
