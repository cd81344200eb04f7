/* Stand-in for the update checker: the store's newest version comes from the system property store.version (none: no newer version). */
package lib.update.checker.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import lib.update.checker.core.error.VersionError;
import lib.update.checker.core.model.VersionInfo;

public class VersionChecker {

    public interface VersionCheckListener {

        void onVersionInfo(VersionInfo versionInfo);

        void onVersionResult(VersionError versionError, Boolean updateAvailable);
    }

    private final Context context;
    private VersionCheckListener listener;

    public VersionChecker(Context context) {
        this.context = context;
    }

    public void setListener(VersionCheckListener listener) {
        this.listener = listener;
    }

    // Compares the store's version with the installed one; the result arrives on the main thread.
    public void check() {
        VersionError error = null;
        boolean newer = false;
        try {
            String installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            String published = System.getProperty("store.version");
            newer = published != null && compare(published, installed) > 0;
        } catch (PackageManager.NameNotFoundException e) {
            error = new VersionError(e.getMessage());
        }
        VersionError result = error;
        boolean updateAvailable = newer;
        new Handler(Looper.getMainLooper()).post(() -> listener.onVersionResult(result, updateAvailable));
    }

    // Compares dotted versions number by number; a missing part counts as 0.
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(part(x, i), part(y, i));
            if (diff != 0)
                return diff;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
