/*
 * Stores the chosen language code in a private SharedPreferences file and builds contexts whose
 * configuration uses it. Activities call wrap from attachBaseContext, which goes through
 * applyLocale, reads the stored code (or "ar" when none is stored) and sets both the locale and
 * the layout direction from it.
 */
package com.ralvedex.salatjanaza;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the chosen language code in its own SharedPreferences file. It is read in
 * attachBaseContext, before SalatApp.onCreate, so it does not go through PreferenceStore.
 */
public class LocaleHelper {

    private static final String PREFS = "locale.sharedPref";
    private static final String KEY_LANGUAGE = "language";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, "ar");
    }

    public static void setLanguage(Context context, String language) {
        // commit writes synchronously, so a context created right after this call already sees the
        // new code.
        prefs(context).edit().putString(KEY_LANGUAGE, language).commit();
    }

    /**
     * Returns a context configured for the stored language, or for defaultLanguage when none is
     * stored.
     */
    public static Context applyLocale(Context context, String defaultLanguage) {
        Locale locale = new Locale(prefs(context).getString(KEY_LANGUAGE, defaultLanguage));
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Layout direction follows the locale, so a right-to-left language also mirrors the order
        // of views.
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    public static Context applyLocale(Context context) {
        return applyLocale(context, getLanguage(context));
    }

    public static Context wrap(Context context) {
        return applyLocale(context);
    }

    public static Context updateLocale(Context context) {
        return applyLocale(context);
    }
}
