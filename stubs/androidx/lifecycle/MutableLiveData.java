// Stand-in for androidx.lifecycle (lifecycle-livedata AAR): MutableLiveData, a value set on the main thread only.
package androidx.lifecycle;

import android.os.Looper;

public class MutableLiveData<T> {
    private T value;

    public MutableLiveData() {
    }

    public MutableLiveData(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke setValue on a background thread");
        }
        this.value = value;
    }
}
