/* Stand-in for the AppCompat alert dialog: its builder hands on to the framework's AlertDialog.Builder. */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        // Title.
        public Builder c(int titleRes) {
            builder.setTitle(titleRes);
            return this;
        }

        // Message.
        public Builder b(int messageRes) {
            builder.setMessage(messageRes);
            return this;
        }

        // Icon.
        public Builder a(int iconRes) {
            builder.setIcon(iconRes);
            return this;
        }

        // Positive button.
        public Builder b(int textRes, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textRes, listener);
            return this;
        }

        // Negative button.
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        // Creates and shows the dialog.
        public android.app.AlertDialog c() {
            return builder.show();
        }
    }
}
