/* Stand-in for WorkManager's worker parameters: the stand-in passes no settings to a worker. */
package androidx.work;

public class WorkerParameters {
}
