/*
 * Singleton wrapper around one private SharedPreferences file. It exposes typed get and put
 * methods with fixed defaults for missing keys. Every put opens an editor and applies a single
 * key.
 */
package com.ralvedex.salatjanaza.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvedex.salatjanaza.SalatApp;

public class PreferenceStore {
    private static PreferenceStore instance = null;

    /**
     * This field is static but is assigned only in the constructor, so getInstance must run before
     * any access; every public entry point here goes through an instance.
     */
    private static SharedPreferences preferences;

    private PreferenceStore() {
        // SalatApp's instance must already exist when the first getInstance call happens.
        preferences = SalatApp.getInstance().getApplicationContext().getSharedPreferences("app.sharedPref"
                , Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        // A missing key gives -1, so callers cannot tell it apart from a stored -1.
        return preferences.getInt(key, -1);
    }

    public String getString(String key) {
        // A missing key gives null, which UserSession uses to detect absent values.
        return preferences.getString(key, null);
    }
}
