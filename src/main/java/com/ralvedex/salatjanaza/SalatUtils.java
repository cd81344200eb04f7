/*
 * Static helpers shared across the app: distances between map points and device locations, prayer
 * times from the adhan library using the Egyptian method, date and time formatting, alarm
 * scheduling, and a Firebase update that records a viewer seeing a prayer and counts the views.
 * Several helpers read the location and id from the UserSession singleton. Day names come from
 * string resources through SalatApp's static context, so SalatApp must already be created.
 */
package com.ralvedex.salatjanaza;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.DisplayMetrics;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.model.type.Prayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SalatUtils {


    /**
     * Either argument may be a LatLng or a Location. The result is in metres, or -1 when either
     * argument is of another type or is null, since instanceof is false for null.
     */
    public static float distanceBetween(Object pt1, Object pt2) {
        Location l1, l2;

        if (pt1 instanceof LatLng) {
            l1 = new Location("");
            l1.setLatitude(((LatLng) pt1).latitude);
            l1.setLongitude(((LatLng) pt1).longitude);
        } else if (pt1 instanceof Location) {
            l1 = (Location) pt1;
        } else {
            return -1;
        }

        if (pt2 instanceof LatLng) {
            l2 = new Location("");
            l2.setLatitude(((LatLng) pt2).latitude);
            l2.setLongitude(((LatLng) pt2).longitude);
        } else if (pt2 instanceof Location) {
            l2 = (Location) pt2;
        } else {
            return -1;
        }


        return l1.distanceTo(l2);
    }

    public static int getScaledHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        // Scales 150 px against an 1800 px reference height, so a 1920 px screen gives 160.
        return (int) (150 * (double) height / 1800);
    }

    // Returns the 1-based number of the prayer closest to the given time, or 2 when unknown.
    public static int getNearestPrayerIndex(Long matchDateLong) {
        LatLng coordinate = UserSession.getInstance().getLocation();

        if (matchDateLong == null || coordinate == null)
            return 2;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(matchDateLong);
        // Only month and day are copied onto a calendar built from the current clock, so the year
        // comes from today rather than from matchDateLong.
        GregorianCalendar matchDate = new GregorianCalendar();
        matchDate.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        matchDate.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));

        PrayerTimes times = new PrayerTimes(new Coordinates(coordinate.latitude, coordinate.longitude),
                DateComponents.from(matchDate.getTime()), CalculationMethod.EGYPTIAN.getParameters());


        long[] p = {
                times.fajr.getTime(),
                times.dhuhr.getTime(),
                times.asr.getTime(),
                times.maghrib.getTime(),
                times.isha.getTime()
        };

        int nearestIndex = 0;
        long nearestDistance = Math.abs(p[0] - matchDateLong);
        long distance;

        // A linear scan for the smallest absolute gap; the strict comparison keeps the earlier
        // prayer on a tie. For example, a time 30 minutes after dhuhr and two hours before asr
        // picks index 1, which is returned as 2.
        for (int i = 1; i < p.length; i++) {
            distance = Math.abs(p[i] - matchDateLong);
            if (nearestDistance > distance) {
                nearestIndex = i;
                nearestDistance = distance;
            }
        }

        return nearestIndex + 1;
    }

    public static Drawable getTintedBackIcon(Context context, int tint) {
        Drawable upArrow;

        // The arrow drawable is looked up by name at runtime. SRC_ATOP paints the tint over the
        // arrow while keeping its shape.
        upArrow = context.getResources().getDrawable(context.getResources().getIdentifier("baseline_arrow_back_black_24", "drawable", context.getPackageName()));
        upArrow.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);

        return upArrow;
    }

    public static String formatDate(long millis) {
        // The English locale keeps Western digits and a fixed day/month/year layout whatever the
        // app locale is.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        return format.format(millis);
    }

    public static String getDayName(Calendar calendar) {
        String[] days = {
                SalatApp.getAppContext().getString(R.string.sunday),
                SalatApp.getAppContext().getString(R.string.monday),
                SalatApp.getAppContext().getString(R.string.tusday),
                SalatApp.getAppContext().getString(R.string.wensday),
                SalatApp.getAppContext().getString(R.string.thursday),
                SalatApp.getAppContext().getString(R.string.friday),
                SalatApp.getAppContext().getString(R.string.suterday)
        };

        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so subtracting one indexes the array
        // in the same order.
        return days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static Date getPrayerTime(Prayer which, int month, int dayOfMonth, LatLng coordinate) {
        if (which == null || coordinate == null)
            return null;

        // month is a zero-based Calendar month, and the year comes from the current date.
        GregorianCalendar matchDate = new GregorianCalendar();
        matchDate.set(Calendar.MONTH, month);
        matchDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        PrayerTimes times = new PrayerTimes(new Coordinates(coordinate.latitude, coordinate.longitude),
                DateComponents.from(matchDate.getTime()), CalculationMethod.EGYPTIAN.getParameters());

        com.batoulapps.adhan.Prayer calculatorPrayer = null;

        // Maps the app's prayer numbers 1 to 5 onto Fajr through Isha; any other number yields
        // null.
        switch (which.getNumber()) {
            case 1:
                calculatorPrayer = com.batoulapps.adhan.Prayer.FAJR;
                break;
            case 2:
                calculatorPrayer = com.batoulapps.adhan.Prayer.DHUHR;
                break;
            case 3:
                calculatorPrayer = com.batoulapps.adhan.Prayer.ASR;
                break;
            case 4:
                calculatorPrayer = com.batoulapps.adhan.Prayer.MAGHRIB;
                break;
            case 5:
                calculatorPrayer = com.batoulapps.adhan.Prayer.ISHA;
                break;
            default:
                return null;
        }
        return times.timeForPrayer(calculatorPrayer);
    }

    public static <T> Map<String, Object> toMap(Object object, Class<T> clazz) {
        Gson gson = new Gson();
        // Round-trips the object through JSON, so nested objects become maps and, under Gson's
        // default handling, every number comes back as a Double.
        String json = gson.toJson(object, clazz);
        return gson.fromJson(json, HashMap.class);
    }

    public static void refreshWidgets(Context context) {
    }

    public static void scheduleAlarm(Context context, long futureMillis, PendingIntent intent) {
        if (context != null && intent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling first leaves a matching pending intent with only the newest trigger time.
            // RTC uses wall-clock time and does not wake the device.
            alarmManager.cancel(intent);
            alarmManager.set(AlarmManager.RTC, futureMillis, intent);
        }
    }

    public static void markPrayerSeen(String prayId, boolean seen) {
        try {
            String viewerId = UserSession.getInstance().getId();
            // The marker lives at seenPray/<prayId>/<viewerId>, and its presence keeps a viewer
            // from being counted twice.
            DatabaseReference seenRef = FirebaseDatabase.getInstance().getReference().child("seenPray").child(prayId).child(viewerId);

            seenRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // If this viewer is already recorded, both the marker and the count are left
                    // alone.
                    if (snapshot.exists())
                        return;

                    // The marker stores 1 for seen and 0 otherwise; the count below is increased
                    // on this first record either way.
                    long p = seen ? 1 : 0;
                    seenRef.setValue(p);
                    DatabaseReference seenCount = FirebaseDatabase.getInstance().getReference().child("prays").child(prayId).child("seen");
                    seenCount.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot countSnapshot) {
                            // A missing count starts at 1. Otherwise the stored Long is read and
                            // increased by one, so 4 becomes 5.
                            if (!countSnapshot.exists()) {
                                seenCount.setValue(1L);
                            } else {
                                seenCount.setValue((long) countSnapshot.getValue() + 1);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
        } catch (Exception e) {
        }
    }

    public static boolean hasMovedSignificantly() {
        LatLng location = UserSession.getInstance().getLocation();
        LatLng lastLocationOfLogin = UserSession.getInstance().getSavedLocation();
        // With no saved location or no current location, the move is treated as significant.
        if (lastLocationOfLogin == null || location == null)
            return true;
        else {
            float dis = distanceBetween(lastLocationOfLogin, location);
            // The threshold is 300 metres between the location saved at login and the current one.
            return dis > 300;
        }
    }

    // Within two miles of each other.
    public static boolean isNearby(LatLng first, LatLng second) {
        // 2 × 1609.34 = 3218.68 metres, counted inclusively; a null point is never nearby.
        return first != null && second != null && distanceBetween(first, second) <= 2 * 1609.34f;
    }

    public static String getDayNameOf(long livePrayTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(livePrayTime);
        return getDayName(calendar);
    }

    public static String formatTime(Calendar time) {
        // Uses a 12-hour clock with an English AM/PM marker, such as 03:05 PM.
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                .format(time.getTime());
    }

    public static boolean isPast(Long pastTime) {
        if (pastTime == null)
            return true;

        return Calendar.getInstance().getTimeInMillis() > pastTime;
    }

    public static boolean isFriday(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Uses the device's default time zone, so the same instant can fall on a different weekday
        // elsewhere.
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
    }
}
