package com.ralvedex.salatjanaza;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralvedex.salatjanaza.database.AppDatabaseHelper;
import com.ralvedex.salatjanaza.prefs.AppSettings;
import com.ralvedex.salatjanaza.prefs.PreferenceStore;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.ui.activity.PrayViewModel;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Base of the tests. Robolectric keeps static fields between tests while it makes a new
 * application for each, so the app's singletons are reset after every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static final Locale DEFAULT_LOCALE = Locale.getDefault();

    @After
    public void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{PreferenceStore.class, UserSession.class, AppSettings.class,
                AppDatabaseHelper.class, FirebaseDatabase.class, FirebaseInstanceId.class}) {
            set(type, "instance", null);
        }
        set(PrayViewModel.class, "loaded", false);
        g.a.a.c_2.count = 0;
        Locale.setDefault(DEFAULT_LOCALE);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
