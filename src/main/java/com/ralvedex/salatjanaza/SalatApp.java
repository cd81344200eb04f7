/*
 * Application subclass that keeps static handles to itself and to a locale-wrapped context, sets
 * the app language during startup, and starts Firebase services in onCreate. The context built in
 * attachBaseContext is rebuilt on configuration changes and on request, and other classes reach it
 * and the instance through the static getters.
 */
package com.ralvedex.salatjanaza;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.repository.UserRepository;

import lib.locale.manager.LocaleManager;

import java.util.HashMap;
import java.util.Map;

public class SalatApp extends Application {

    private static Context appContext;
    private static SalatApp instance;

    public Map<String, Pray> prayCache = new HashMap<>();


    public static Context getAppContext() {
        return appContext;
    }

    public static SalatApp getInstance() {
        return instance;
    }

    public void initServices() {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        // Firebase only accepts this setting before the database instance is used for anything
        // else, so it comes before the token update below.
        db.setPersistenceEnabled(true);
        new UserRepository().updateToken(UserSession.getInstance().getId(), FirebaseInstanceId.getInstance().getToken());
    }

    @Override
    protected void attachBaseContext(Context base) {
        appContext = LocaleHelper.applyLocale(base, "ar");
        super.attachBaseContext(appContext);
    }

    public void updateContextLocale() {
        appContext = LocaleHelper.updateLocale(appContext);
    }

    public void setPersistenceEnabled(boolean enabled) {
    }

    public void setLoggingEnabled(boolean enabled) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        appContext = LocaleHelper.updateLocale(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initServices runs and before any caller of getInstance, such as the database
        // helper, can use it.
        instance = this;

        LocaleManager.getInstance().setLocale(this, LocaleHelper.getLanguage(this));
        initServices();
    }
}
