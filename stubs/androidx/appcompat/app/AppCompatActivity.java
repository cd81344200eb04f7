/* Stand-in for the AppCompat activity: a framework Activity whose support action bar is the framework's one. */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    // The support action bar, over the framework's bar of the window.
    public ActionBar getSupportActionBar() {
        // Never null here, unlike AppCompat, which gives null when there is no action bar.
        return new ActionBar(getActionBar());
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
