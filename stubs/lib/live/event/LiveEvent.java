/* Stand-in for the live event library: values posted from anywhere reach the observers of live activities on the main thread. */
package lib.live.event;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiveEvent<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Observer<T>, Activity> observers = new LinkedHashMap<>();

    public void observe(Activity owner, Observer<T> observer) {
        observers.put(observer, owner);
    }

    public void postValue(T value) {
        mainHandler.post(() -> deliver(value));
    }

    private void deliver(T value) {
        Iterator<Map.Entry<Observer<T>, Activity>> it = observers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Observer<T>, Activity> entry = it.next();
            // An observer whose activity is gone is dropped.
            if (entry.getValue().isDestroyed())
                it.remove();
            else
                entry.getKey().onChanged(value);
        }
    }
}
