/* Stand-in for ViewModelProviders: gives the view model store of an activity. */
package androidx.lifecycle;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewModelProviders {

    private static final Map<Activity, ViewModelProvider> providers = new WeakHashMap<>();

    /**
     * A recreated activity gets fresh models here, whereas AndroidX keeps them across
     * configuration changes.
     */
    public static ViewModelProvider of(Activity activity) {
        ViewModelProvider provider = providers.get(activity);
        if (provider == null) {
            provider = new ViewModelProvider();
            providers.put(activity, provider);
        }
        return provider;
    }
}
