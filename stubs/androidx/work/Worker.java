/* Stand-in for WorkManager's Worker: a unit of work the WorkManager stand-in runs on the main looper. */
package androidx.work;

import android.content.Context;

public abstract class Worker {

    private final Context context;

    public Worker(Context context, WorkerParameters workerParams) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public abstract Result doWork();

    public static class Result {

        private static final Result SUCCESS = new Result();

        private Result() {
        }

        public static Result success() {
            return SUCCESS;
        }
    }
}
