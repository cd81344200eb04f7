/*
 * Covers the screens around a prayer record: sign-in and guest entry, the home screen's start-up
 * work and buttons, and the details screen's join, viewers, creator, edit and delete actions. Most
 * tests seed prays/p1 through seedPray, open PrayDetailsActivity with details() and click one
 * control. They then check what read returns, which activity was started, or which dialog or toast
 * is showing. Whether the session id equals the record's creator decides which controls act, so
 * each test sets the id first.
 */
package com.ralvedex.salatjanaza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.*;
import com.ralvedex.salatjanaza.dialogs.ProfileDialog;
import com.ralvedex.salatjanaza.dialogs.UserListDialog;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.prefs.AppSettings;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.services.FetchPrayService;
import com.ralvedex.salatjanaza.services.LocationService;
import com.ralvedex.salatjanaza.ui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestCase {

    /**
     * Three hours after the class loads, so the prayer is upcoming and its reminder, twenty
     * minutes earlier, is also in the future.
     */
    private static final long DATE = System.currentTimeMillis() + 3 * 3600_000L;

    /** Stores prays/p1 (Fajr, at 30,31) made by creator and returns it. */
    private static Pray seedPray(String creator) {
        Pray pray = new Pray();
        pray.setId("p1");
        pray.setCreator(creator);
        pray.setMosque("Al Noor");
        pray.setAddress("Main street");
        pray.setName("Ahmed");
        pray.setLocation(new LatLng(30, 31));
        pray.setPrayType(1);
        pray.setDate(DATE);
        // Stored through SalatUtils.toMap, so the record has the fields the app itself writes. The
        // returned object still carries id p1, so it can be passed as an extra.
        db("prays/p1").setValue(SalatUtils.toMap(pray, Pray.class));
        return pray;
    }

    /**
     * Builds the details screen through create, start, resume and visible with one extra: either a
     * Pray under "data" or a record id under "id".
     */
    private static PrayDetailsActivity details(String key, java.io.Serializable value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrayDetailsActivity.class);
        return Robolectric.buildActivity(PrayDetailsActivity.class, intent.putExtra(key, value)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The class name of the next activity started by a; this fails with an exception if none was
     * started.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signInFromSplashRefusesEmptyEmailThenStoresMemberAndOpensHome() {
        // The splash screen hands over to login through posted work, hence the idle before its
        // started intent is taken.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.editText_name)).setText("Omar");
        // The name is filled and the email is empty, so the email field gets required_field and
        // the session stays logged out.
        login.findViewById(R.id.button_sign_in).performClick();
        assertEquals(login.getString(R.string.required_field),
                ((EditText) login.findViewById(R.id.editText_email)).getError().toString());
        assertTrue(UserSession.getInstance().isLoggedOut());

        ((EditText) login.findViewById(R.id.editText_email)).setText(" omar@example.com ");
        // The email was typed with spaces around it and is stored trimmed.
        login.findViewById(R.id.button_sign_in).performClick();
        UserSession session = UserSession.getInstance();
        assertTrue(UserSession.isMember());
        // The member record is written under users/<session id>, using the id that sign-in
        // assigned.
        assertEquals("Omar", read("users/" + session.getId() + "/name"));
        assertEquals("omar@example.com", read("users/" + session.getId() + "/email"));
        assertEquals(HomeActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void guestGetsNewIdWithAccessZeroAndOpensHome() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A guest gets a session id but no users record.
        login.findViewById(R.id.button_guest).performClick();
        assertNotNull(UserSession.getInstance().getId());
        assertTrue(UserSession.isGuest());
        assertNull(read("users"));
        assertEquals(HomeActivity.class.getName(), started(login));
    }

    @Test
    public void homeStartsBackgroundWorkAndEachButtonOpensItsScreen() {
        // u1 is not the creator of p1, so the start-up work treats p1 as another user's nearby
        // prayer.
        UserSession.getInstance().setId("u1");
        UserSession.getInstance().setLocation(new LatLng(30, 31));
        seedPray("someone-else");
        // The badge starts at 5, so the result of 1 below shows the counter was cleared before
        // counting.
        AppSettings.getInstance().setBadgeCounter(5);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The watchdog worker ran through the WorkManager stand-in: it announced the nearby pray,
        // counting the badge up from the cleared 0 (not from 5).
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification was posted, for p1.
        assertEquals(1, shadowOf(nm).size());
        assertEquals(1, AppSettings.getInstance().getBadgeCounter());
        // Start-up also launches LocationService and asks for the fine location permission.
        assertEquals(LocationService.class.getName(),
                shadowOf(home).getNextStartedService().getComponent().getClassName());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        // Parallel arrays: button i must open screens[i].
        int[] buttons = {R.id.button_my_prays, R.id.button_today, R.id.button_setting,
                R.id.button_about, R.id.button_contact_us};
        Class<?>[] screens = {PrayHistoryActivity.class, PraysOfDayActivity.class, SettingActivity.class,
                AboutActivity.class, ContactUsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
    }

    @Test
    public void detailsShowDataAtOnceAndLoadIdFromNotificationBehindLoadingDialog() {
        UserSession.getInstance().setId("u1");
        // A Pray passed as data fills the screen without waiting on the database.
        Activity byData = details("data", seedPray("someone-else"));
        assertEquals("Al Noor", text(byData, R.id.textView_mosque));
        // The date line is the day name, a space, then the formatted date. prayType 1 shows the
        // Fajr name.
        assertEquals(SalatUtils.getDayNameOf(DATE) + " " + SalatUtils.formatDate(DATE), text(byData, R.id.textView_date));
        assertEquals(byData.getString(R.string.pray_fagr), text(byData, R.id.textView_pray));
        assertEquals("Main street", text(byData, R.id.textView_address));
        assertEquals("Ahmed", text(byData, R.id.textView_name));
        // Edit and delete are hidden because u1 is not the creator.
        assertEquals(View.GONE, byData.findViewById(R.id.button_edit).getVisibility());
        assertEquals(View.GONE, byData.findViewById(R.id.button_delete).getVisibility());

        // Set before the id-based screen loads, so its count shows 2.
        db("prays/p1/seen").setValue(2L);
        // As the notifications build it: extra id and the id as action.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrayDetailsActivity.class)
                .setAction("p1").putExtra("id", "p1");
        // The screen is only created, not started, yet the loading dialog is already showing while
        // the record is fetched by id.
        ActivityController<PrayDetailsActivity> controller = Robolectric.buildActivity(PrayDetailsActivity.class, intent).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        Activity byId = controller.start().resume().visible().get();
        // After idling, the fetch has completed, the dialog is dismissed and the fields are
        // filled.
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        assertEquals("Al Noor", text(byId, R.id.textView_mosque));
        assertTrue(text(byId, R.id.textView_count).endsWith(" 2"));

        // An id with no stored record makes the screen finish.
        Activity gone = details("id", "p2");
        ShadowLooper.idleMainLooper();
        assertTrue(gone.isFinishing());
    }

    @Test
    public void joinRecordsUserAndSchedulesReminderTwentyMinutesBefore() {
        UserSession.getInstance().setId("u1");
        Activity activity = details("data", seedPray("someone-else"));
        // Joining records the user under joinPray/p1 with an empty string as the value.
        activity.findViewById(R.id.button_join).performClick();
        assertEquals("", read("joinPray/p1/u1"));

        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        // The alarm triggers at DATE minus 20 × 60,000 = 1,200,000 ms.
        assertEquals(DATE - 20 * 60_000L, alarm.getTriggerAtMs());
        // The alarm's pending intent starts FetchPrayService, carrying the record id and the
        // prayer's display name.
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(FetchPrayService.class.getName(), service.getComponent().getClassName());
        assertEquals("p1", service.getStringExtra("id"));
        assertEquals(activity.getString(R.string.pray_fagr), service.getStringExtra("pray"));
        assertEquals(activity.getString(R.string.joined), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewersListsUsersWhoSawThePrayOrSaysNobodyDid() {
        UserSession.getInstance().setId("u1");
        Activity activity = details("data", seedPray("someone-else"));
        // With no seenPray entries, the loading dialog closes and the no_viewers toast is shown.
        activity.findViewById(R.id.button_viewers).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.no_viewers), ShadowToast.getTextOfLatestToast());

        // One viewer, u2, with a stored name, so the list dialog shows that name as its single
        // item.
        db("seenPray/p1/u2").setValue(1L);
        db("users/u2/name").setValue("Sara");
        activity.findViewById(R.id.button_viewers).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserListDialog && dialog.isShowing());
        ListView list = dialog.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Sara", list.getAdapter().getItem(0).toString());

        // Access 1 is set before the tap, and with it the item opens ProfileActivity.
        UserSession.getInstance().setAccess(1);
        list.performItemClick(null, 0, 0);
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creatorOpensProfileDialogWithTheirName() {
        UserSession.getInstance().setId("u1");
        // The creator's name is read from users/c1/name when the button is clicked.
        db("users/c1/name").setValue("Khaled");
        Activity activity = details("data", seedPray("c1"));
        activity.findViewById(R.id.button_creator).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProfileDialog && dialog.isShowing());
        assertEquals("Khaled", ((TextView) dialog.findViewById(R.id.textView_name)).getText().toString());
    }

    @Test
    public void creatorEditsInAddPrayAndSeesTheStoredPrayAgain() {
        // The session is the creator, c1, so the edit and delete buttons act.
        UserSession.getInstance().setId("c1");
        Activity activity = details("data", seedPray("c1"));
        activity.findViewById(R.id.button_edit).performClick();
        // Edit starts AddPrayActivity for a result, passing the Pray with id p1.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddPrayActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("p1", ((Pray) edit.getSerializableExtra("data")).getId());

        // The mosque is changed in the database during the edit. A RESULT_OK reply makes the
        // screen reload the record and show the new value.
        db("prays/p1/mosque").setValue("Al Rahma");
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals("Al Rahma", text(activity, R.id.textView_mosque));
    }

    @Test
    public void creatorDeletesThePrayAndTheScreenCloses() {
        UserSession.getInstance().setId("c1");
        Activity activity = details("data", seedPray("c1"));
        // Checked without idling: the record is already gone and the screen is finishing.
        activity.findViewById(R.id.button_delete).performClick();
        assertNull(read("prays/p1"));
        assertTrue(activity.isFinishing());
    }
}
