/*
 * Runs the app's screens one after another inside a single test. start() builds the first intent
 * from system properties, launch() opens each activity by its simple class name, and the loop
 * follows whatever activity the current one asked to start, so each screen receives the exact
 * intent its predecessor sent. When no start is pending, the last window is drawn to a PNG and
 * printTexts() walks its view tree.
 */
package com.ralvedex.salatjanaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, run by the README's start command and left out of the test
 * run: launches SplashActivity (or -Dscreen=Name with -Dextra.key=value string extras) as the
 * launcher would, follows each activity it starts, then saves a PNG of the last screen under
 * target/ and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Each property named extra.<key> becomes a string extra; for example -Dextra.city=Paris
        // gives the extra "city" with the value "Paris".
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                intent.putExtra(key.substring("extra.".length()), System.getProperty(key));
            }
        }
        Activity activity = launch(System.getProperty("screen", "SplashActivity"), intent);

        Intent next;
        // Stops when nothing was started or when the started intent names no component, as with an
        // implicit intent.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            String name = next.getComponent().getClassName();
            // Only the simple class name is kept, so the started activity must be in the
            // ui.activity package or launch() fails.
            activity = launch(name.substring(name.lastIndexOf('.') + 1), next);
        }

        View decor = activity.getWindow().getDecorView();
        // Relies on setup() having laid out the decor; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist or
        // FileOutputStream throws.
        File png = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Screen: " + activity.getClass().getSimpleName() + " -> " + png.getAbsolutePath());
        printTexts(decor);
    }

    private static Activity launch(String screen, Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName("com.ralvedex.salatjanaza.ui.activity." + screen)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void printTexts(View view) {
        // A gone or invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            // An empty EditText prints its hint in brackets, for example [Name].
            if (shown.length() == 0 && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
