/* Stand-in for ViewModelProvider: keeps one view model per class for its activity. */
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelProvider {

    /**
     * Models live only as long as this provider, unlike AndroidX's store, which survives
     * configuration changes.
     */
    private final Map<Class<?>, ViewModel> models = new HashMap<>();

    ViewModelProvider() {
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModel model = models.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + modelClass.getName(), e);
            }
            models.put(modelClass, model);
        }
        return modelClass.cast(model);
    }
}
