// Stand-in for androidx.lifecycle (lifecycle-viewmodel AAR): the ViewModel base class.
package androidx.lifecycle;

public abstract class ViewModel {
}
