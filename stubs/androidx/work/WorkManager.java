/* Stand-in for WorkManager: runs each unique periodic work once per period on the main looper. */
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class WorkManager {

    private static WorkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> scheduled = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    // One WorkManager per application, found through the framework's current application.
    public static synchronized WorkManager getInstance() {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application", e);
        }
        if (instance == null || instance.context != app)
            instance = new WorkManager(app);
        return instance;
    }

    // KEEP leaves an existing schedule of that name untouched; REPLACE starts it over.
    public void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
                                          PeriodicWorkRequest request) {
        Runnable old = scheduled.get(uniqueWorkName);
        if (old != null) {
            if (policy == ExistingPeriodicWorkPolicy.KEEP)
                return;
            handler.removeCallbacks(old);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The worker runs on the main thread right after enqueueing, whereas WorkManager
                // runs it on a background thread when its constraints allow.
                handler.postDelayed(this, request.periodMillis);
                runWorker(request.workerClass);
            }
        };
        scheduled.put(uniqueWorkName, run);
        handler.post(run);
    }

    private void runWorker(Class<? extends Worker> workerClass) {
        Worker worker;
        try {
            worker = workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + workerClass.getName(), e);
        }
        // The returned Result is ignored, so failure or retry changes nothing.
        worker.doWork();
    }
}
