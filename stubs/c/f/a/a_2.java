/* Stand-in for the country flag library: a plain coloured rectangle, its colour derived from the country code. */
package c.f.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class a_2 {

    // The flag of the country code.
    public static Drawable a(Context context, String countryCode) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable flag = new GradientDrawable();
        flag.setColor(0xFF000000 | (countryCode.hashCode() & 0xFFFFFF));
        flag.setSize(Math.round(24 * density), Math.round(16 * density));
        return flag;
    }
}
