/* Stand-in for AndroidX ContextCompat's permission check: hands on to the framework. */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    // Whether the permission is granted (PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED).
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
