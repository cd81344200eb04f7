/*
 * Landing screen that sends each of its five buttons to another activity and, every time it is
 * created, starts the app's background work. onCreate enqueues the periodic pray check, starts
 * LocationService for a location fix, asks for fine location on Android 6.0 and later, and resets
 * the notification badge, so opening the app counts as having seen the notifications.
 */
package com.ralvedex.salatjanaza.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvedex.salatjanaza.LocaleHelper;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.notifications.NotificationHelper;
import com.ralvedex.salatjanaza.services.LocationService;
import com.ralvedex.salatjanaza.services.PrayUpdateWorker;

/**
 * Main screen: one button per screen. Opening it starts the background work and clears the badge.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with the stored language makes every resource and layout of
        // this screen follow it.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportActionBar().setTitle(R.string.app_name);

        int[] buttons = {R.id.button_my_prays, R.id.button_today, R.id.button_setting,
                R.id.button_about, R.id.button_contact_us};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        // Runs on every creation of this screen, so the check is enqueued again each time the app
        // is opened.
        PrayUpdateWorker.enqueueWatchDog();
        startService(new Intent(this, LocationService.class));
        // Before Android 6.0 permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        // Sets the badge counter back to zero.
        NotificationHelper.clearBadge(this);
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to one activity class, and the single startActivity below serves all
        // five.
        Class<?> screen = null;
        switch (v.getId()) {
            case R.id.button_my_prays:
                screen = PrayHistoryActivity.class;
                break;
            case R.id.button_today:
                screen = PraysOfDayActivity.class;
                break;
            case R.id.button_setting:
                screen = SettingActivity.class;
                break;
            case R.id.button_about:
                screen = AboutActivity.class;
                break;
            case R.id.button_contact_us:
                screen = ContactUsActivity.class;
                break;
        }
        startActivity(new Intent(this, screen));
    }
}
