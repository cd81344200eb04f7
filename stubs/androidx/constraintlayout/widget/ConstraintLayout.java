/* Stand-in for ConstraintLayout: a LinearLayout, so layouts place children with android:orientation. */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Constraint attributes on children have no effect here.
 */
public class ConstraintLayout extends LinearLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
