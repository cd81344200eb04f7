/*
 * Pins rules the prayer screens depend on: which stored prayers count as nearby, how the add
 * screen treats a day whose prayers have all passed, and that computed prayer times follow the
 * default time zone. Tests that change the zone go through zone(). restoreZone puts back the zone
 * captured at class load after every test, so later tests see the original clock.
 */
package com.ralvedex.salatjanaza;

import static com.ralvedex.salatjanaza.PrayJobsTest.dialog;
import static com.ralvedex.salatjanaza.PrayJobsTest.pray;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.gms.maps.model.LatLng;
import com.ralvedex.salatjanaza.listeners.PrayTimeView;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.model.type.Prayer;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.presenters.PrayTimePresenter;
import com.ralvedex.salatjanaza.ui.activity.AddPrayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

public class PrayRulesTest extends AppTestCase {

    /**
     * Read once when the class loads, before any test changes the default.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /** Sets the default zone; the framework's pickers read it through ICU, which caches it. */
    private static void zone(TimeZone zone) {
        TimeZone.setDefault(zone);
        android.icu.util.TimeZone.setICUDefault(null);
    }

    @After
    public void restoreZone() {
        zone(ZONE);
    }

    @Test
    public void nearbyMeansLatitudeWithin0_0334() {
        // The user is at latitude 30.0. The stored records keep the helper's longitude of 31.24,
        // which is 0.24 away, yet this does not exclude them.
        UserSession.getInstance().setLocation(new LatLng(30.0, 31.0));
        // Offsets of 0.0333 either way fall inside the band and 0.0335 either way fall outside it,
        // so only p0 and p1 are reported.
        double[] lats = {30.0333, 29.9667, 30.0335, 29.9665};
        for (int i = 0; i < lats.length; i++) {
            Map<String, Object> p = pray("u2", "M" + i, System.currentTimeMillis());
            p.put("lat", lats[i]);
            db("prays/p" + i).setValue(p);
        }
        TreeSet<String> found = new TreeSet<>();
        // The view only collects the reported ids; the loading callbacks are not checked.
        new PrayTimePresenter(new PrayTimeView() {
            public void showPrayTime(Pray pray) { found.add(pray.getId()); }
            public void onLoading() { }
            public void onLoaded() { }
        }, false).loadNearbyPrayTimes();
        // Results arrive through posted work, so the looper is idled before found is read.
        ShadowLooper.idleMainLooper();
        assertEquals("[p0, p1]", found.toString());
    }

    /**
     * The calculator gives a date's times at longitude 150 (noon near 02:00 UTC) with Isha before
     * 10:00 UTC of that date; on a clock 12 hours behind UTC that date starts at 12:00 UTC, so all
     * of today's prayers have passed at any hour: the picker disables them, chooses OTHER and says
     * so. A time that has passed is then refused on save.
     */
    @Test
    public void dayWithAllPrayersPastOffersOtherAndPastTimeIsRefused() {
        // Etc/GMT+12 means UTC−12, because Etc zone names use the inverted POSIX sign.
        zone(TimeZone.getTimeZone("Etc/GMT+12"));
        UserSession.getInstance().setId("u1");
        UserSession.getInstance().setLocation(new LatLng(0.5, 150.0));
        AddPrayActivity a = open(AddPrayActivity.class, null);
        ((EditText) a.findViewById(R.id.editText_mosque)).setText("النور");
        // The date dialog is accepted as it opens, with today's date.
        a.findViewById(R.id.editText_date).performClick();
        ((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();

        // The prayer picker follows the date dialog, with every named prayer disabled.
        Dialog picker = dialog();
        for (int id : new int[]{R.id.radioButton_fajr, R.id.radioButton_zuhr, R.id.radioButton_asr,
                R.id.radioButton_magreb, R.id.radioButton_asha}) {
            assertFalse(picker.findViewById(id).isEnabled());
        }
        assertTrue(((RadioButton) picker.findViewById(R.id.radioButton_other)).isChecked());
        assertEquals(a.getString(R.string.all_pray_past), ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.button_ok).performClick();
        TimePickerDialog time = (TimePickerDialog) dialog();
        // 00:00 today has already passed at any hour the test runs.
        time.updateTime(0, 0);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // Counted first, so the checks below prove the save shows exactly one toast, error_date.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.button_add).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.error_date), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Nothing was written under prays.
        assertNull(read("prays"));
    }

    /** On a clock two hours ahead of UTC, Cairo's Dhuhr falls within half an hour of noon. */
    @Test
    public void prayerTimesFollowTheDeviceZone() {
        // Etc/GMT-2 means UTC+2.
        zone(TimeZone.getTimeZone("Etc/GMT-2"));
        LatLng cairo = new LatLng(30.0444, 31.2357);
        UserSession.getInstance().setLocation(cairo);
        // Only the hour and minute are set. Leftover seconds stay well inside the 30-minute
        // tolerance.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        // Dhuhr for today's month and day at these coordinates, returned as a Date and compared in
        // milliseconds.
        long dhuhr = SalatUtils.getPrayerTime(Prayer.Dhuhr, noon.get(Calendar.MONTH), noon.get(Calendar.DAY_OF_MONTH), cairo).getTime();
        assertTrue(Math.abs(dhuhr - noon.getTimeInMillis()) < 30 * 60_000);
        // getNearestPrayerIndex takes only the instant and gives 2 for this noon.
        assertEquals(2, SalatUtils.getNearestPrayerIndex(noon.getTimeInMillis()));
    }
}
