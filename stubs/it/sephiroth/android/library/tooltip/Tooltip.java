/* Stand-in for the tooltip library: the text in a PopupWindow beside its anchor view. */
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    /**
     * The library's gravity also offers left, right and centre placements, but this stub can only
     * place the text above or below the anchor.
     */
    public enum Gravity { TOP, BOTTOM }

    // When a touch closes the tooltip; e: a touch anywhere.
    public static final class ClosePolicy {
        public static final ClosePolicy e = new ClosePolicy(true, true);

        final boolean inside;
        final boolean outside;

        private ClosePolicy(boolean inside, boolean outside) {
            this.inside = inside;
            this.outside = outside;
        }
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        String text;
        long showDelay;
        ClosePolicy closePolicy;
        int styleRes;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        // Milliseconds before showing.
        public Builder showDelay(long showDelay) {
            this.showDelay = showDelay;
            return this;
        }

        // Display options of the real library; the plain popup has neither.
        public Builder a(boolean option) {
            return this;
        }

        public Builder b(boolean option) {
            return this;
        }

        public Builder closePolicy(ClosePolicy policy) {
            closePolicy = policy;
            return this;
        }

        // Style of the text view (background, text colour, padding...).
        public Builder withStyleId(int styleRes) {
            this.styleRes = styleRes;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        private final Builder builder;
        private final PopupWindow popup;
        private final Runnable show = this::showNow;
        private final Runnable hide = this::hide;
        private int hideDelay = -1;

        TooltipView(Context context, Builder builder) {
            this.builder = builder;
            TextView text = new TextView(context, null, 0, builder.styleRes);
            text.setText(builder.text);
            popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (builder.closePolicy != null) {
                popup.setOutsideTouchable(builder.closePolicy.outside);
                if (builder.closePolicy.inside) text.setOnClickListener(v -> hide());
            }
        }

        // Hides itself this many milliseconds after showing; a negative value keeps it until hide().
        public void a(int hideDelay) {
            this.hideDelay = hideDelay;
        }

        // Once the anchor is attached.
        public void show() {
            builder.anchor.postDelayed(show, builder.showDelay);
        }

        public void hide() {
            builder.anchor.removeCallbacks(show);
            builder.anchor.removeCallbacks(hide);
            popup.dismiss();
        }

        private void showNow() {
            View anchor = builder.anchor;
            if (anchor.getWindowToken() == null || popup.isShowing()) return;
            View content = popup.getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int[] at = new int[2];
            anchor.getLocationInWindow(at);
            int x = Math.max(0, at[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2);
            int y = builder.gravity == Gravity.TOP ? at[1] - content.getMeasuredHeight() : at[1] + anchor.getHeight();
            popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, Math.max(0, y));
            if (hideDelay >= 0) anchor.postDelayed(hide, hideDelay);
        }
    }

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }
}
