/*
 * Drives the prayer screens and jobs end to end under Robolectric: each test seeds records with
 * db(...).setValue, opens an activity through open, clicks its views and reads the stored result
 * back with read. Work posted to the main looper only runs after ShadowLooper.idleMainLooper, so
 * nearly every assertion that follows a click or a database write comes after an idle or a call to
 * dialog(). The signIn hook gives every test the session id u1 and a location. The PlacedGeocoder
 * shadow answers every reverse lookup with one fixed address, which makes the city, area and flag
 * fields predictable.
 */
package com.ralvedex.salatjanaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.ralvedex.salatjanaza.database.PrayDao;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.model.User;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.ui.activity.AddPrayActivity;
import com.ralvedex.salatjanaza.ui.activity.PrayDetailsActivity;
import com.ralvedex.salatjanaza.ui.activity.PrayHistoryActivity;
import com.ralvedex.salatjanaza.ui.activity.PraysOfDayActivity;
import com.ralvedex.salatjanaza.ui.activity.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shadow applies to every test in the class, so any Geocoder the app builds returns the single
 * address below, whatever coordinates it is asked about.
 */
@Config(shadows = PrayJobsTest.PlacedGeocoder.class)
public class PrayJobsTest extends AppTestCase {

    /**
     * One day in milliseconds, 86,400,000, used to place record dates a whole number of days
     * before or after now.
     */
    static final long DAY = 24 * 3600 * 1000L;

    /** The Geocoder knows one place: an address in Jerusalem, reported with the code "IL". */
    @Implements(Geocoder.class)
    public static class PlacedGeocoder {
        /**
         * The coordinates and max are ignored: the returned list always holds exactly one address.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(null);
            a.setAdminArea("محافظة القدس");
            a.setSubAdminArea("البلدة القديمة");
            a.setCountryCode("IL");
            return Collections.singletonList(a);
        }
    }

    /**
     * Runs before each test, so every screen sees u1 as the signed-in user, located at 30.0444,
     * 31.2357.
     */
    @Before
    public void signIn() {
        UserSession.getInstance().setId("u1");
        UserSession.getInstance().setLocation(new LatLng(30.0444, 31.2357));
    }

    /**
     * Builds the raw map stored for a prayer, with a fixed location of 30.05, 31.24, prayType 6
     * and an address built from the mosque: pray("u1", "A", d) gives the address "شارع A". Callers
     * add or overwrite keys before storing it.
     */
    static Map<String, Object> pray(String creator, String mosque, long date) {
        Map<String, Object> m = new HashMap<>();
        m.put("creator", creator);
        m.put("mosque", mosque);
        m.put("address", "شارع " + mosque);
        m.put("lat", 30.05);
        m.put("lng", 31.24);
        m.put("prayType", 6);
        m.put("date", date);
        return m;
    }

    /**
     * Idles the main looper first, so a dialog shown from posted work exists before the latest one
     * is fetched.
     */
    static Dialog dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The map area's first child is a text view, which these screens fill with a label followed by
     * "(lat, lng)".
     */
    static String mapText(Activity a) {
        return ((TextView) ((ViewGroup) a.findViewById(R.id.mapView)).getChildAt(0)).getText().toString();
    }

    /**
     * The recycler view's first child holds the rows: one child per listed prayer, in display
     * order.
     */
    static ViewGroup rows(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    /**
     * Walks the add form's checks in order: an empty mosque, then a missing map location, then a
     * complete save.
     */
    @Test
    public void addPrayWritesNewKeyAfterPickers() {
        AddPrayActivity a = open(AddPrayActivity.class, null);
        // With every field empty, the mosque field is the check that reports, with required_field
        // as its error.
        a.findViewById(R.id.button_add).performClick();
        assertEquals(a.getString(R.string.required_field), ((EditText) a.findViewById(R.id.editText_mosque)).getError());

        // t is tomorrow, so the picked date is in the future and the save is not refused as past.
        Calendar t = Calendar.getInstance();
        t.add(Calendar.DATE, 1);
        a.findViewById(R.id.tableRow_date).performClick();
        DatePickerDialog date = (DatePickerDialog) dialog();
        date.updateDate(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH));
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the prayer picker. Choosing other leads on to a time picker,
        // and it is stored as prayType 6 below.
        Dialog picker = dialog();
        picker.findViewById(R.id.radioButton_other).performClick();
        picker.findViewById(R.id.button_ok).performClick();
        TimePickerDialog time = (TimePickerDialog) dialog();
        time.updateTime(10, 30);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ((EditText) a.findViewById(R.id.editText_mosque)).setText("مسجد النور");
        ((EditText) a.findViewById(R.id.editText_name)).setText("أحمد");
        ((EditText) a.findViewById(R.id.editText_address)).setText("شارع النصر");
        // The text fields are filled but no place has been picked, so the save is refused with the
        // error_map toast.
        a.findViewById(R.id.button_add).performClick();
        assertEquals(a.getString(R.string.error_map), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.fab_map).performClick();
        // The map button starts the place picker for a result. Feeding back a name and coordinates
        // sets the location, shown as "(30.06, 31.25)".
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_NAME, "النور")
                .putExtra(PlacePicker.EXTRA_LAT, 30.06).putExtra(PlacePicker.EXTRA_LNG, 31.25));
        assertEquals(a.getString(R.string.janaza_place) + " (30.06, 31.25)", mapText(a));
        // Taken just before the save, so postTime can be checked to be set at save time.
        long before = System.currentTimeMillis();
        a.findViewById(R.id.button_add).performClick();
        // Idles so the posted database write completes before prays is read.
        ShadowLooper.idleMainLooper();

        assertTrue(a.isFinishing());
        // Exactly one new key is created under prays. Its name is generated, so the record is
        // taken as the map's only value.
        Map<String, Map<String, Object>> prays = (Map<String, Map<String, Object>>) read("prays");
        assertEquals(1, prays.size());
        Map<String, Object> p = prays.values().iterator().next();
        // The expected date is the picked day at 10:30:00.000 local time. Seconds and milliseconds
        // are zeroed because the time picker sets only the hour and minute.
        t.set(Calendar.HOUR_OF_DAY, 10);
        t.set(Calendar.MINUTE, 30);
        t.set(Calendar.SECOND, 0);
        t.set(Calendar.MILLISECOND, 0);
        // The fields are joined into one string, so a single assertion shows every stored value.
        // The 6 comes from choosing other.
        assertEquals("u1|النور|شارع النصر|أحمد|30.06|31.25|6|" + t.getTimeInMillis(), p.get("creator") + "|" + p.get("mosque")
                + "|" + p.get("address") + "|" + p.get("name") + "|" + p.get("lat") + "|" + p.get("lng")
                + "|" + p.get("prayType") + "|" + p.get("date"));
        assertTrue((Long) p.get("postTime") >= before);
    }

    @Test
    public void editMergesIntoSameIdAndKeepsStoredSeen() {
        Map<String, Object> m = pray("u1", "القديم", System.currentTimeMillis() + DAY);
        Pray old = new Gson().fromJson(new Gson().toJsonTree(m), Pray.class);
        old.setId("p1");
        m.put("seen", 5);
        m.put("postTime", 7);
        db("prays/p1").setValue(m);

        // Passing a Pray as "data" puts the screen in edit mode: fields prefilled, button and
        // title changed, and the map showing the stored coordinates.
        AddPrayActivity a = open(AddPrayActivity.class, new Intent().putExtra("data", old));
        assertEquals("القديم", text(a.findViewById(android.R.id.content), R.id.editText_mosque));
        assertEquals(a.getString(R.string.edit), text(a.findViewById(android.R.id.content), R.id.button_add));
        assertEquals(a.getString(R.string.edit_salat_janaza), a.getActionBar().getTitle().toString());
        assertEquals(a.getString(R.string.janaza_place) + " (30.05, 31.24)", mapText(a));
        ((EditText) a.findViewById(R.id.editText_mosque)).setText("مسجد الرحمة");
        // The mosque was typed as "مسجد الرحمة" and is stored below as "الرحمة", so that leading
        // word is dropped before saving.
        a.findViewById(R.id.button_add).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Map<String, Map<String, Object>> prays = (Map<String, Map<String, Object>>) read("prays");
        // Still only p1: the edit writes under the existing id rather than pushing a new key.
        assertEquals("[p1]", prays.keySet().toString());
        Map<String, Object> p = prays.get("p1");
        // seen 5 and postTime 7 survive although the edited Pray never held them, so the save
        // updates fields rather than replacing the whole record.
        assertEquals("الرحمة 5 7 u1", p.get("mosque") + " " + p.get("seen") + " " + p.get("postTime") + " " + p.get("creator"));
    }

    @Test
    public void myPraysShowsOwnPraysNewestFirst() {
        PrayHistoryActivity a = open(PrayHistoryActivity.class, null);
        // With no records, the empty-list text is visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView_empty).getVisibility());

        long now = System.currentTimeMillis();
        // A mix of cases: a and e belong to u1 under prays, c belongs to u1 under history, b
        // belongs to u2 and d to u10. The u10 record checks that u1 is not matched as a prefix.
        db("prays/a").setValue(pray("u1", "A", now + DAY));
        db("history/c").setValue(pray("u1", "C", now + 2 * DAY));
        db("prays/e").setValue(pray("u1", "E", now - 3 * DAY));
        db("prays/b").setValue(pray("u2", "B", now + 4 * DAY));
        db("prays/d").setValue(pray("u10", "D", now + 4 * DAY));
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, a.findViewById(R.id.textView_empty).getVisibility());
        ViewGroup rows = rows(a);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) shown.append(text(rows.getChildAt(i), R.id.textView_mosque));
        // Only C, A and E are listed, newest date first: C at now + 2 days, A at now + 1 day, then
        // E three days ago, so past prayers still appear here.
        assertEquals("CAE", shown.toString());

        // The add menu item opens AddPrayActivity.
        shadowOf(a).clickMenuItem(R.id.item_add);
        assertEquals(AddPrayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todaysPraysAreLiveWithPlaceFromGeocoder() {
        // Runs AsyncTasks on the calling thread, so each row's geocoder lookup has finished before
        // the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Local midnight today is the lower bound for the day's list.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start = midnight.getTimeInMillis();
        db("prays/a").setValue(pray("u2", "A", start));
        // This record is one millisecond before midnight, so it is left out and only a is listed
        // when the screen opens.
        db("prays/old").setValue(pray("u2", "Old", start - 1));
        PraysOfDayActivity a = open(PraysOfDayActivity.class, null);
        assertEquals(1, rows(a).getChildCount());

        // b has an empty mosque and prayType 3 and is dated tomorrow. Its row shows the address
        // "شارع " in the mosque column and the Asr name in the time column.
        Map<String, Object> b = pray("u3", "", start + DAY);
        b.put("prayType", 3);
        db("prays/b").setValue(b);
        // Writing seen on a while the screen is open must update a's row count live.
        db("prays/a/seen").setValue(4L);
        ShadowLooper.idleMainLooper();
        View row = rows(a).getChildAt(0);
        assertEquals(View.GONE, a.findViewById(R.id.textView_empty).getVisibility());
        // Row 0 is b, the later date. Its count is 0 because it has no seen value, its city is the
        // admin area without its leading word, and its area is the sub-admin area.
        assertEquals(SalatUtils.formatDate(start + DAY) + "|" + a.getString(R.string.pray_asr) + "|شارع |0| القدس|البلدة القديمة",
                text(row, R.id.textView_date) + "|" + text(row, R.id.textView_time) + "|" + text(row, R.id.textView_mosque)
                        + "|" + text(row, R.id.textView_count) + "|" + text(row, R.id.textView_city) + "|" + text(row, R.id.textView_area));
        // For the reported code IL, the flag background asserted is the R.drawable.ps resource.
        assertEquals(R.drawable.ps, shadowOf(row.findViewById(R.id.imageView_flag).getBackground()).getCreatedFromResId());
        // Row 1 is a, now showing the count of 4 written above.
        assertEquals("A 4", text(rows(a).getChildAt(1), R.id.textView_mosque) + " " + text(rows(a).getChildAt(1), R.id.textView_count));

        // Removing b drops its row without reopening the screen.
        db("prays/b").removeValue();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows(a).getChildCount());
        // Clicking a row opens PrayDetailsActivity with that row's Pray, whose id is the record
        // key a.
        rows(a).getChildAt(0).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(PrayDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("a", ((Pray) details.getSerializableExtra("data")).getId());

        // A second visit still receives the one listener's posts.
        a.finish();
        a = open(PraysOfDayActivity.class, null);
        assertEquals(1, rows(a).getChildCount());
        // start + 1 is still today, so c appears live as a second row and disappears again once it
        // is removed.
        db("prays/c").setValue(pray("u3", "C", start + 1));
        ShadowLooper.idleMainLooper();
        assertEquals(2, rows(a).getChildCount());
        db("prays/c").removeValue();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows(a).getChildCount());
    }

    @Test
    public void profileShowsUserAndLongPressCopiesEmail() {
        // Gson reads the single-quoted keys here. mlat and mlng become the coordinates shown next
        // to the name on the map label.
        User user = new Gson().fromJson("{id:'u2',name:'سارة',email:'sara@mail.test',mlat:30.1,mlng:31.2}", User.class);
        ProfileActivity a = open(ProfileActivity.class, new Intent().putExtra("data", user));
        assertEquals("سارة sara@mail.test", text(a.findViewById(android.R.id.content), R.id.textView_name) + " "
                + text(a.findViewById(android.R.id.content), R.id.textView_mail));
        assertEquals("سارة (30.1, 31.2)", mapText(a));

        // A long press on the email row puts the email on the clipboard and shows a confirming
        // toast.
        a.findViewById(R.id.linearLayout_email).performLongClick();
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        assertEquals("sara@mail.test", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Email Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markPrayerSeenCountsEachUserOnce() {
        db("prays/p1").setValue(pray("u2", "A", System.currentTimeMillis() + DAY));
        SalatUtils.markPrayerSeen("p1", true);
        ShadowLooper.idleMainLooper();
        SalatUtils.markPrayerSeen("p1", true);
        ShadowLooper.idleMainLooper();
        assertEquals(1L, (long) read("prays/p1/seen"));
        UserSession.getInstance().setId("u3");
        SalatUtils.markPrayerSeen("p1", true);
        ShadowLooper.idleMainLooper();
        assertEquals(2L, (long) read("prays/p1/seen"));
        // Copied into a TreeMap so the keys print in sorted order, whatever order the database
        // returns them in.
        assertEquals("{u1=1, u3=1}", new java.util.TreeMap<>((Map<?, ?>) read("seenPray/p1")).toString());
    }

    @Test
    public void prayDaoKeepsOneRowPerId() {
        PrayDao dao = new PrayDao();
        Pray pray = new Pray();
        pray.setId("p1");
        dao.insert(pray);
        dao.insert(pray);
        assertTrue(dao.exists("p1"));
        assertFalse(dao.exists("p2"));
        assertEquals(1, dao.query(null, null).size());
    }
}
