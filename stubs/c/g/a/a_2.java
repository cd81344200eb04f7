/* Stand-in for the locale library's app entry point: hands on to LocaleManager. */
package c.g.a;

import android.app.Application;

import lib.locale.manager.LocaleManager;

public class a_2 {

    // Applies the language code to the application.
    public static void a(Application application, String code) {
        LocaleManager.getInstance().setLocale(application, code);
    }
}
