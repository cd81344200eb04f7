/*
 * Shared base for the Robolectric tests. After each test it clears the app's and Firebase's static
 * singletons by reflection and restores the default locale. It also offers helpers that read the
 * database synchronously and open activities with their posted work already run, for use by the
 * test classes in this package.
 */
package com.ralvedex.salatjanaza;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralvedex.salatjanaza.database.AppDatabaseHelper;
import com.ralvedex.salatjanaza.prefs.AppSettings;
import com.ralvedex.salatjanaza.prefs.PreferenceStore;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.ui.activity.PrayViewModel;

import lib.live.event.LiveEvent;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Base of the tests. Robolectric keeps static fields between tests while it makes a new
 * application for each, so the app's singletons are reset after every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Captured once when the class loads, before any test can change the default locale.
     */
    private static final Locale DEFAULT_LOCALE = Locale.getDefault();

    @After
    public void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{PreferenceStore.class, UserSession.class, AppSettings.class,
                AppDatabaseHelper.class, FirebaseDatabase.class, FirebaseInstanceId.class}) {
            set(type, "instance", null);
        }
        set(PrayViewModel.class, "loaded", false);
        set(PrayViewModel.class, "prays", new LiveEvent<>());
        Locale.setDefault(DEFAULT_LOCALE);
    }

    /**
     * path may hold slashes, as in "users/me/token", to reach nested children.
     */
    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /** One read through the database stand-in; its callback is delivered before this returns. */
    static Object read(String path) {
        // A one-element array lets the anonymous listener hand back the value, since a local
        // variable it captures must be effectively final.
        Object[] out = new Object[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { out[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        ShadowLooper.idleMainLooper();
        // Stays null when onCancelled fires or the path holds no value.
        return out[0];
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * getDeclaredField looks only at type itself, so each field must be declared on the named
     * class; the null target reaches a static field.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
