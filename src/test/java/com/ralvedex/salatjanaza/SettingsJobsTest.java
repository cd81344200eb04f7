/*
 * Checks application start-up and the settings-side screens: a fresh SalatApp applying the saved
 * language and writing the device token, the splash update dialog, the mute switch, the language
 * picker with its restart, and the About and Contact Us screens. The language is saved through
 * LocaleHelper and applied when contexts are created, so tests set it before opening a screen and
 * compare localized strings.
 */
package com.ralvedex.salatjanaza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralvedex.salatjanaza.prefs.AppSettings;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.ui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class SettingsJobsTest extends AppTestCase {

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startUpAppliesLanguageAndWritesToken() throws Exception {
        UserSession.getInstance().setId("u1");
        // Saved before the app object is made, so its onCreate applies it.
        LocaleHelper.setLanguage(SalatApp.getInstance(), "en");
        // A fresh application, attached and created as the framework does, now with a session.
        SalatApp app = new SalatApp();
        app.attachBaseContext(SalatApp.getInstance().getBaseContext());
        // onCreate applies English to the default locale, to the app's own context and to
        // SalatApp.getAppContext.
        app.onCreate();
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("Settings", app.getApplicationContext().getString(R.string.setting));
        assertEquals("Settings", SalatApp.getAppContext().getString(R.string.setting));
        // The stand-in keeps the flag private: persistence was turned on by the framework-made app.
        java.lang.reflect.Field f = FirebaseDatabase.class.getDeclaredField("persistence");
        f.setAccessible(true);
        assertEquals(true, f.get(FirebaseDatabase.getInstance()));
        // The token from FirebaseInstanceId is written under the signed-in user.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), read("users/u1/token"));
    }

    @Test
    public void updateDialogCancelAndDismissalMoveOn() {
        // The store version makes the splash screen show its update dialog. It is cleared in
        // finally so later tests do not see it.
        System.setProperty("store.version", "2.0");
        try {
            // Runs twice: the first pass presses the negative button and the second cancels. Both
            // must finish the splash screen and open LoginActivity.
            for (int i = 0; i < 2; i++) {
                SplashActivity splash = open(SplashActivity.class, null);
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                assertFalse(splash.isFinishing());
                if (i == 0)
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                else
                    dialog.cancel();
                ShadowLooper.idleMainLooper();
                assertTrue(splash.isFinishing());
                assertEquals(LoginActivity.class.getName(), next(splash));
            }
        } finally {
            System.clearProperty("store.version");
        }
    }

    @Test
    public void settingsSwitchAndLanguageDialog() {
        // With mute on, the switch shows off and the status shows disabled; one click turns mute
        // off and the status to active.
        AppSettings.getInstance().setMute(true);
        LocaleHelper.setLanguage(SalatApp.getInstance(), "en");
        SettingActivity settings = open(SettingActivity.class, null);
        Switch sw = settings.findViewById(R.id.switch1);
        TextView status = settings.findViewById(R.id.textView_status);
        assertFalse(sw.isChecked());
        assertEquals(settings.getString(R.string.disabled), status.getText().toString());
        sw.performClick();
        assertFalse(AppSettings.getInstance().isMute());
        assertEquals(settings.getString(R.string.active), status.getText().toString());
        settings.findViewById(R.id.cardView_lang).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // With English saved, the language dialog checks position 1.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
    }

    /**
     * Opens a fresh settings screen and clicks position pos in its language dialog. Position 0
     * gives Arabic and 1 gives English, as the test below shows.
     */
    private static SettingActivity pick(int pos) {
        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.cardView_lang).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(pos);
        return settings;
    }

    @Test
    public void languageSwitchToEnglishAndBack() {
        SettingActivity settings = pick(1);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Only these two flags are compared, masking out any others on the intent; together they
        // restart the app in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(settings.isFinishing());
        assertEquals("en", LocaleHelper.getLanguage(settings));
        assertEquals("Settings", open(SettingActivity.class, null).getActionBar().getTitle().toString());
        assertEquals("Settings", SalatApp.getAppContext().getString(R.string.setting));

        // Picking the language already in use neither restarts nor finishes the screen.
        settings = pick(1);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());

        // Position 0 restarts again, and the title returns to the Arabic text.
        settings = pick(0);
        assertEquals(SplashActivity.class.getName(), next(settings));
        assertEquals("الإعدادات", open(SettingActivity.class, null).getActionBar().getTitle().toString());
    }

    @Test
    public void aboutShowsTitleAndUpArrowCloses() {
        AboutActivity about = open(AboutActivity.class, null);
        assertEquals(about.getString(R.string.about), about.getActionBar().getTitle());
        // Home-as-up is on, and choosing the home item finishes the screen.
        assertTrue((about.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void contactUsSendsFeedbackRefusesEmptyAndOpensPage() {
        UserSession.getInstance().setId("u1");
        ContactUsActivity contact = open(ContactUsActivity.class, null);
        EditText field = contact.findViewById(R.id.editText_feedback);
        // Empty text is refused with required_field, and nothing is written under feedback.
        contact.findViewById(R.id.fab_send).performClick();
        assertEquals(contact.getString(R.string.required_field), field.getError().toString());
        assertNull(read("feedback"));

        field.setText("Nice app");
        contact.findViewById(R.id.fab_send).performClick();
        field.setText("Thanks");
        contact.findViewById(R.id.fab_send).performClick();
        // Each send adds its own child under feedback/u1. The values go through a TreeSet because
        // the generated keys give no fixed order.
        assertEquals("[Nice app, Thanks]", new TreeSet<>(((Map<?, ?>) read("feedback/u1")).values()).toString());
        // The field is cleared after a successful send.
        assertEquals("", field.getText().toString());
        assertEquals(contact.getString(R.string.message_sent), ShadowToast.getTextOfLatestToast());

        // The row opens a page through an ACTION_VIEW intent with an https address.
        contact.findViewById(R.id.row_facebook).performClick();
        Intent page = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());
    }
}
