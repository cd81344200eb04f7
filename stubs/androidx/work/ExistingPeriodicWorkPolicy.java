/* Stand-in for WorkManager's policy when a unique periodic work of the same name already exists. */
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    KEEP,
    REPLACE
}
