/* Stand-in for the AppCompat action bar: hands each call on to the framework's ActionBar. */
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    // Title.
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    public void c(int titleRes) {
        bar.setTitle(titleRes);
    }

    // Up button.
    public void d(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    // Up icon.
    public void a(Drawable icon) {
        bar.setHomeAsUpIndicator(icon);
    }

    // Hide.
    public void i() {
        bar.hide();
    }
}
