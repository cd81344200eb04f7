/*
 * Drives the app's background paths end to end against Robolectric shadows and the database: push
 * messages through MessagingService, the half-hourly nearby check queued by PrayUpdateWorker,
 * one-fix runs of LocationService with their restart alarms, pray reminders from FetchPrayService,
 * and the badge counter. Tests seed state through UserSession, AppSettings, PrayDao and putPray,
 * move time forward by idling the main looper, then read back posted notifications, scheduled
 * alarms and database values. AppTestCase resets the singletons they touch after each test.
 */
package com.ralvedex.salatjanaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvedex.salatjanaza.database.PrayDao;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.notifications.NotificationHelper;
import com.ralvedex.salatjanaza.prefs.AppSettings;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.services.FetchPrayService;
import com.ralvedex.salatjanaza.services.LocationService;
import com.ralvedex.salatjanaza.services.MessagingService;
import com.ralvedex.salatjanaza.services.PrayUpdateWorker;
import com.ralvedex.salatjanaza.ui.activity.HomeActivity;
import com.ralvedex.salatjanaza.ui.activity.PrayDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BackgroundJobsTest extends AppTestCase {

    /**
     * One hour in milliseconds: 3,600,000.
     */
    private static final long HOUR = 3600_000L;
    private static final double LAT = 30.0444, LNG = 31.2357;
    /**
     * Taken per test instance, so it is the application Robolectric made for this test.
     */
    private final Context app = SalatApp.getInstance();

    private static String str(int id) {
        return SalatApp.getAppContext().getString(id);
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into "null", so a comparison fails rather than
        // throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static Intent opens(Notification n) {
        // The intent stored in the notification's content PendingIntent, that is, what tapping it
        // opens.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /**
     * Builds a data-only message with time as epoch millis in text; type 4 yields the nearBody
     * text and type 6 a clock-time text.
     */
    private static RemoteMessage message(String id, long time, int type) {
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        data.put("title", "T");
        data.put("body", "B");
        data.put("time", String.valueOf(time));
        data.put("type", String.valueOf(type));
        data.put("mosque", "Noor");
        return new RemoteMessage(data);
    }

    /**
     * Writes a pray under prays/id with prayType 4; the nearby check compares its lat and lng with
     * the user's location.
     */
    private static void putPray(String id, String creator, double lat, double lng, long date) {
        Map<String, Object> pray = new HashMap<>();
        pray.put("creator", creator);
        pray.put("mosque", "Noor");
        pray.put("lat", lat);
        pray.put("lng", lng);
        pray.put("date", date);
        pray.put("prayType", 4);
        FirebaseDatabase.getInstance().getReference().child("prays").child(id).setValue(pray);
    }

    /**
     * Only latitude varies; longitude stays LNG, the fix is stamped now, and the looper then runs
     * so listeners receive it.
     */
    private void fix(double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(LNG);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Expected body for a type 4 pray at mosque Noor.
     */
    private String nearBody() {
        return str(R.string.janaza_near) + " Noor " + str(R.string.after_pray) + " " + str(R.string.pray_maghrab);
    }

    /**
     * Sets a session id and grants fine location, which the nearby and location paths need.
     */
    private void signIn() {
        UserSession.getInstance().setId("me");
        shadowOf(SalatApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void pushMessageNotifiesOpensDetailsAndMarksSeen() {
        UserSession.getInstance().setId("me");
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        // A pray one hour ahead is still upcoming, so it is notified.
        service.onMessageReceived(message("p1", System.currentTimeMillis() + HOUR, 4));
        ShadowLooper.idleMainLooper();

        Notification n = notifications().get(0);
        assertEquals(nearBody(), text(n));
        assertEquals(PrayDetailsActivity.class.getName(), opens(n).getComponent().getClassName());
        assertEquals("p1", opens(n).getStringExtra("id"));
        // Handling the message also stores the pray locally, raises the badge and marks the pray
        // seen both per user and on its own counter.
        assertTrue(new PrayDao().exists("p1"));
        assertEquals(1, AppSettings.getInstance().getBadgeCounter());
        assertEquals(1L, read("seenPray/p1/me"));
        assertEquals(1L, read("prays/p1/seen"));

        // A second message keeps the first notification on its own pray.
        long time = System.currentTimeMillis() + HOUR;
        db("prays/p1").setValue(PrayJobsTest.pray("u2", "A", time));
        db("prays/p2").setValue(PrayJobsTest.pray("u2", "B", time));
        service.onMessageReceived(message("p2", time, 4));
        for (String id : new String[]{"p1", "p2"}) {
            // Notifications are keyed by the hash of the pray id, so p2 is posted beside p1
            // instead of replacing it, and each opens details for its own pray, whose mosque was
            // rewritten to A or B.
            Notification note = shadowOf(manager()).getNotification(id.hashCode());
            PrayDetailsActivity details = open(PrayDetailsActivity.class, opens(note));
            assertEquals(id.equals("p1") ? "A" : "B", PrayJobsTest.text(details.getWindow().getDecorView(), R.id.textView_mosque));
        }

        // A new token is written under the user's node.
        service.onNewToken("new");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), read("users/me/token"));
    }

    @Test
    public void pushMessageBranches() {
        long time = System.currentTimeMillis() + HOUR;
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        // Type 6 shows the mosque and the pray's clock time in hh:mm a form.
        service.onMessageReceived(message("p6", time, 6));
        assertEquals(str(R.string.janaza_near) + " Noor - " + new SimpleDateFormat("hh:mm a").format(new Date(time)),
                text(notifications().get(0)));
        // Repeating p6 and sending a pray already in the past post nothing more and leave the
        // badge at 1.
        service.onMessageReceived(message("p6", time, 6));
        service.onMessageReceived(message("old", System.currentTimeMillis() - 1, 4));
        assertEquals(1, notifications().size());
        assertEquals(1, AppSettings.getInstance().getBadgeCounter());

        manager().cancelAll();
        // A message without data still notifies, with the app title, and opens HomeActivity.
        service.onMessageReceived(new RemoteMessage(null));
        Notification home = notifications().get(0);
        assertEquals(HomeActivity.class.getName(), opens(home).getComponent().getClassName());
        assertEquals("Salat Janaza", home.extras.getString(Notification.EXTRA_TITLE));

        // Muting suppresses further notifications.
        AppSettings.getInstance().setMute(true);
        service.onMessageReceived(message("p7", time, 4));
        assertEquals(1, notifications().size());
    }

    @Test
    public void nearbyCheckEveryHalfHourNotifiesNewNearbyPrays() {
        signIn();
        long later = System.currentTimeMillis() + 3 * HOUR;
        // Of these five prays only near qualifies: mine is the user's own, past is over, far is
        // 0.1 degrees of longitude away and stored is already in PrayDao, while near sits 0.01
        // degrees of latitude off.
        putPray("near", "other", LAT + 0.01, LNG, later);
        putPray("mine", "me", LAT, LNG, later);
        putPray("past", "other", LAT, LNG, System.currentTimeMillis() - HOUR);
        putPray("far", "other", LAT, LNG + 0.1, later);
        putPray("stored", "other", LAT, LNG, later);
        Pray stored = new Pray();
        stored.setId("stored");
        new PrayDao().insert(stored);

        PrayUpdateWorker.enqueueWatchDog();
        ShadowLooper.idleMainLooper();
        // The first fix saves the location and writes mlat, but nothing is notified before the
        // check runs.
        fix(LAT);
        assertEquals(new LatLng(LAT, LNG).toString(), UserSession.getInstance().getSavedLocation().toString());
        assertEquals(LAT, read("users/me/mlat"));
        assertTrue(notifications().isEmpty());

        PrayUpdateWorker.enqueueWatchDog();
        // The check fires only once the full 30 minutes have passed.
        ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
        assertTrue(notifications().isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        Notification n = notifications().get(0);
        assertEquals(1, notifications().size());
        assertEquals(nearBody(), text(n));
        assertEquals("near", opens(n).getStringExtra("id"));
        assertEquals(1, AppSettings.getInstance().getBadgeCounter());
        assertEquals(1L, read("seenPray/near/me"));

        // A 0.002 degree move updates the live location but not the saved one or mlat; 0.004 from
        // the saved point does, and the later check adds nothing since near was already notified.
        fix(LAT + 0.002);
        assertEquals(LAT + 0.002, UserSession.getInstance().getLocation().latitude, 1e-9);
        assertEquals(LAT, read("users/me/mlat"));
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        fix(LAT + 0.004);
        assertEquals(LAT + 0.004, read("users/me/mlat"));
        assertEquals(LAT + 0.004, UserSession.getInstance().getSavedLocation().latitude, 1e-9);
        assertEquals(1, notifications().size());
    }

    @Test
    public void nearbyCheckDoesNothingWhenMutedOrLoggedOut() {
        shadowOf(SalatApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UserSession.getInstance().setLocation(new LatLng(LAT, LNG));
        putPray("near", "other", LAT, LNG, System.currentTimeMillis() + HOUR);
        PrayUpdateWorker.enqueueWatchDog();
        ShadowLooper.idleMainLooper();
        // The user signs in only after the check is enqueued and is muted before it fires; the
        // check then saves no location and posts nothing.
        UserSession.getInstance().setId("me");
        AppSettings.getInstance().setMute(true);
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        fix(LAT + 0.01);
        assertNull(UserSession.getInstance().getSavedLocation());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void locationServiceTakesOneFixThenRestartsIn15Minutes() {
        signIn();
        // Started again during the run, as a restart alarm can: still one run.
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        controller.startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        fix(LAT);
        assertEquals(LAT, read("users/me/mlat"));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Waiting past the 30-second no-fix limit adds no second alarm, so only the 15-minute
        // restart is scheduled.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        ShadowAlarmManager alarms = alarms();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 15 * 60_000 is 900,000 ms, checked to within one second of now.
        assertEquals(System.currentTimeMillis() + 15 * 60_000, alarm.triggerAtTime, 1000);
        assertEquals(LocationService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void locationServiceWithoutFixRetriesIn10MinutesAndAfterTaskRemovalIn3Seconds() {
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // With no fix the run gives up at exactly 30 seconds and schedules a retry 600,000 ms
        // ahead.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(System.currentTimeMillis() + 10 * 60_000, alarms().getNextScheduledAlarm().triggerAtTime, 1000);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Removing the task schedules a restart 3 seconds out, which becomes the next alarm
        // because it is earlier than the retry.
        service.onTaskRemoved(new Intent());
        assertEquals(System.currentTimeMillis() + 3000, alarms().getNextScheduledAlarm().triggerAtTime, 1000);
    }

    @Test
    public void reminderNotifiesNearbyPrayThenStops() {
        UserSession.getInstance().setLocation(new LatLng(LAT, LNG));
        putPray("p1", "other", LAT, LNG, System.currentTimeMillis() + HOUR);
        putPray("far", "other", LAT, LNG + 0.1, System.currentTimeMillis() + HOUR);
        // The pray extra is the text the notification ends with, and id picks the pray to load.
        Intent intent = new Intent(app, FetchPrayService.class).putExtra("id", "p1").putExtra("pray", "X");
        FetchPrayService service = Robolectric.buildService(FetchPrayService.class, intent).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        Notification n = notifications().get(0);
        assertTrue(text(n).endsWith("X"));
        assertEquals(PrayDetailsActivity.class.getName(), opens(n).getComponent().getClassName());
        assertEquals("p1", opens(n).getStringExtra("id"));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A pray 0.1 degrees of longitude away ends the run without notifying, and a start with no
        // extras stops at once, before the looper runs.
        intent.putExtra("id", "far");
        service = Robolectric.buildService(FetchPrayService.class, intent).create().startCommand(0, 2).get();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service).isStoppedBySelf());
        service = Robolectric.buildService(FetchPrayService.class).create().startCommand(0, 3).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(1, notifications().size());

        // Two starts before either load completes: each reminder keeps its own pray.
        putPray("p2", "other", LAT, LNG, System.currentTimeMillis() + HOUR);
        service = Robolectric.buildService(FetchPrayService.class).create().get();
        // Both commands reach one instance before the looper delivers either load, so the service
        // must keep each start's id and text apart.
        service.onStartCommand(new Intent(intent).putExtra("id", "p1").putExtra("pray", "Z"), 0, 4);
        service.onStartCommand(new Intent(intent).putExtra("id", "p2").putExtra("pray", "Y"), 0, 5);
        ShadowLooper.idleMainLooper();
        for (String id : new String[]{"p1", "p2"}) {
            Notification note = shadowOf(manager()).getNotification(id.hashCode());
            assertTrue(text(note).endsWith(id.equals("p1") ? "Z" : "Y"));
            assertEquals(id, opens(note).getStringExtra("id"));
        }
    }

    @Test
    public void badgeCountsUpTo99AndClears() {
        // 100 increments stop at 99; clearing returns the counter to 0, and counting starts again
        // at 1.
        for (int i = 0; i < 100; i++) NotificationHelper.updateBadge(app);
        assertEquals(99, AppSettings.getInstance().getBadgeCounter());
        NotificationHelper.clearBadge(app);
        assertEquals(0, AppSettings.getInstance().getBadgeCounter());
        NotificationHelper.updateBadge(app);
        assertEquals(1, AppSettings.getInstance().getBadgeCounter());
    }
}
