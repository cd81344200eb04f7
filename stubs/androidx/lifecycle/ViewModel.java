/* Stand-in for the lifecycle ViewModel: a plain base class for screen data. */
package androidx.lifecycle;

public abstract class ViewModel {
}
