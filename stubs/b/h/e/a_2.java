/* Stand-in for the support library's permission check: hands on to the framework. */
package b.h.e;

import android.content.Context;

public class a_2 {

    // Whether the permission is granted (PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED).
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
