/* Stand-in for the lifecycle Observer: receives each value a live event delivers. */
package androidx.lifecycle;

public interface Observer<T> {

    void onChanged(T value);
}
