/* Stand-in for WorkManager's periodic work request: which worker to run and how often. */
package androidx.work;

import java.util.concurrent.TimeUnit;

public class PeriodicWorkRequest {

    final Class<? extends Worker> workerClass;
    final long periodMillis;

    private PeriodicWorkRequest(Class<? extends Worker> workerClass, long periodMillis) {
        this.workerClass = workerClass;
        this.periodMillis = periodMillis;
    }

    public static class Builder {

        private final Class<? extends Worker> workerClass;
        private final long periodMillis;

        // The flex window is not used: the stand-in runs the worker at the start of each period.
        public Builder(Class<? extends Worker> workerClass, long repeatInterval, TimeUnit repeatUnit,
                       long flexInterval, TimeUnit flexUnit) {
            this.workerClass = workerClass;
            // There is no 15-minute floor here, whereas WorkManager raises shorter intervals to 15
            // minutes.
            this.periodMillis = repeatUnit.toMillis(repeatInterval);
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(workerClass, periodMillis);
        }
    }
}
