/* Stand-in for the launcher badge library: the device's badge count is kept in a static field. */
package g.a.a;

import android.content.Context;

public class c_2 {

    // The count the launcher icon shows; 0 means no badge.
    public static int count;

    // Sets the count.
    public static void a(Context context, int badgeCount) {
        count = badgeCount;
    }

    // Removes the badge.
    public static void b(Context context) {
        count = 0;
    }
}
