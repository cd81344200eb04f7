/*
 * Checks where SplashActivity sends the user at launch: to sign-in when there is no session, to
 * HomeActivity when a session id is stored, and to sign-in after an update prompt whose store link
 * cannot be opened.
 */
package com.ralvedex.salatjanaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.ui.activity.HomeActivity;
import com.ralvedex.salatjanaza.ui.activity.LoginActivity;
import com.ralvedex.salatjanaza.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class AppStartTest extends AppTestCase {

    /**
     * Runs the splash through its full setup and drains the main looper so posted work finishes;
     * the splash must have finished, and the activity it started is returned.
     */
    private Intent startFromLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void loggedOutStartsAtSignIn() {
        assertEquals(LoginActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void storedSessionStartsAtHome() {
        UserSession.getInstance().setId("user-1");
        assertEquals(HomeActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void updateWithNoStoreAppGoesOn() {
        // With this property set the splash shows a dialog, which the test answers with its
        // positive button.
        System.setProperty("store.version", "9.0");
        try {
            // checkActivities(true) makes startActivity throw when no activity resolves the
            // intent, as when no store app is installed.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(splash.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Cleared in finally so the property cannot reach the other tests, which expect no
            // dialog.
            System.clearProperty("store.version");
        }
    }
}
