/*
 * A periodic WorkManager job that, when a user is logged in and notifications are not muted,
 * refreshes the user's location and asks the presenter for nearby prayers. Each pray the presenter
 * returns goes through showPrayTime, which skips the user's own prays and prays already stored.
 * New prays are stored and announced with a notification that opens their details. enqueueWatchDog
 * registers the job under a unique name. doWork reports success right after starting these
 * requests and does not wait for their results.
 */
package com.ralvedex.salatjanaza.services;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatApp;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.database.BaseDao;
import com.ralvedex.salatjanaza.database.PrayDao;
import com.ralvedex.salatjanaza.prefs.AppSettings;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.model.type.Prayer;
import com.ralvedex.salatjanaza.notifications.NotificationHelper;
import com.ralvedex.salatjanaza.listeners.PrayTimeView;
import com.ralvedex.salatjanaza.presenters.PrayTimePresenter;
import com.ralvedex.salatjanaza.repository.UserRepository;
import com.ralvedex.salatjanaza.ui.activity.PrayDetailsActivity;

import java.util.concurrent.TimeUnit;

public class PrayUpdateWorker extends Worker implements PrayTimeView {

    /**
     * Checks run in order: null, created by the current user, already stored. A new pray from
     * someone else is inserted before the notification is posted, so later runs skip it.
     */
    @Override
    public void showPrayTime(Pray pray) {

        if(pray == null)
            return;

        if(UserSession.isCurrentUser(pray.getCreator()))
            return;

        BaseDao<Pray> dao = new PrayDao();
        if(dao.exists(pray.getId()))
            return;

        dao.insert(pray);

        // MessagingService and FetchPrayService use the same id hash, so a repeat notification for
        // this pray replaces the earlier one rather than stacking.
        int notificationId = pray.getId().hashCode();
        Intent intent = new Intent(getApplicationContext(), PrayDetailsActivity.class);
        intent.putExtra("id", pray.getId());
        // The pray id as action keeps pending intents for different prays apart under the shared
        // request code 1 and FLAG_UPDATE_CURRENT.
        intent.setAction(pray.getId());

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Context context = SalatApp.getAppContext();
        String body;
        // OTHER joins mosque and prayer name with a dash, while other types read as after the
        // named prayer. The display name is computed from the pray's date.
        if(pray.getPrayerType() == Prayer.OTHER)
            body = context.getString(R.string.janaza_near)+" "+pray.getMosque()+" - "+pray.getPrayerType().getDisplayName(pray.getDate());
        else
            body = context.getString(R.string.janaza_near)+" "+pray.getMosque()+" "+
                    context.getString(R.string.after_pray)+" "+pray.getPrayerType().getDisplayName(pray.getDate());
        NotificationHelper.showNotification(getApplicationContext(),"",body,notificationId,pendingIntent);
        NotificationHelper.updateBadge(getApplicationContext());
        SalatUtils.markPrayerSeen(pray.getId(),true);
    }

    /*
     * Fused location client and callback.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;

    public PrayUpdateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded() {

    }

    @Override
    public Result doWork() {

        // With no logged-in id or with muting on, the job succeeds without any work, and its
        // periodic schedule stays in place.
        if(UserSession.getInstance().getId() == null || AppSettings.getInstance().isMute())
            return Result.success();

        // setupLocationClient must run first, because the location request uses the client,
        // request and callback it creates.
        setupLocationClient();
        checkPermissionAndLocate();
        runWatchDog();
        return Result.success();
    }

    /*
     *  Work manager watchdog logic.
     */

    private static final String WATCH_DOG_WORK_TAG = "com.ralvedex.salatjanaza.watch_dog_worker";

    public static void enqueueWatchDog(){

        WorkManager instance = WorkManager.getInstance();
        // KEEP leaves an already enqueued job with this name untouched, so repeated calls neither
        // reset its timing nor add duplicates.
        instance.enqueueUniquePeriodicWork(WATCH_DOG_WORK_TAG, ExistingPeriodicWorkPolicy.KEEP, buildWatchDogRequest());

    }

    private void runWatchDog(){

        PrayTimePresenter presenter = new PrayTimePresenter(this);
        presenter.loadNearbyPrayTimes();

    }

    private static PeriodicWorkRequest buildWatchDogRequest(){

        // Runs every 30 minutes, within a 5-minute flex window at the end of each period.
        return new PeriodicWorkRequest.Builder(PrayUpdateWorker.class, 30, TimeUnit.MINUTES,5,TimeUnit.MINUTES).build();

    }


    /*
     * Location updates logic
     */

    public void checkPermissionAndLocate() {

        // Below Android 6 no runtime check is needed. From Android 6 only fine location is
        // accepted here, unlike LocationService, which also accepts coarse.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(SalatApp.getInstance()
                .getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
            requestLocationUpdates();

    }

    public void requestLocationUpdates(){
        // Results are delivered on the main looper, so the callback can still run after doWork has
        // returned on its worker thread.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                Looper.getMainLooper());
    }

    public void setupLocationClient(){
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(SalatApp.getInstance().getApplicationContext());
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(4000);
        locationRequest.setFastestInterval(2000);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Updates are removed on the first result, so each run takes one fix. The session
                // location is always updated; the repository and saved location change only after
                // a significant move.
                fusedLocationClient.removeLocationUpdates(locationCallback);
                Location location = locationResult.getLastLocation();
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                UserSession.getInstance().setLocation(latLng);
                if (!SalatUtils.hasMovedSignificantly())
                    return;
                UserRepository repository = new UserRepository();
                repository.updateLocation(UserSession.getInstance().getId(), latLng);
                UserSession.getInstance().setSavedLocation(latLng);
            }
        };
    }

}
