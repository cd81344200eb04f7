/* Stand-in for the AppCompat action bar: hands each call on to the framework's ActionBar. */
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setTitle(int titleRes) {
        bar.setTitle(titleRes);
    }

    public void setDisplayHomeAsUpEnabled(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    public void setHomeAsUpIndicator(Drawable icon) {
        bar.setHomeAsUpIndicator(icon);
    }

    public void hide() {
        bar.hide();
    }
}
