/* Stand-in for the divider decoration: a thin grey line between the rows of the list. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final GradientDrawable divider = new GradientDrawable();

    // The list stand-in is always vertical, so the orientation is not needed.
    public DividerItemDecoration(Context context, int orientation) {
        int thickness = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        // A fixed grey line, whereas AndroidX draws the theme's android:listDivider drawable.
        divider.setColor(0xFFDDDDDD);
        divider.setSize(thickness, thickness);
    }

    @Override
    void decorate(LinearLayout rows) {
        rows.setDividerDrawable(divider);
        rows.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }
}
