// Stand-in for android.arch.lifecycle:livedata-core 1.1.1's LiveData (not served; support library
// 28 calls it): holds a value and hands each new one to the observers whose owner is at least
// started.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the library, no main-thread check is made, and an observer is not sent the current value
 * when it joins or when its owner starts.
 */
public abstract class LiveData<T> {

    private final Map<Observer<? super T>, LifecycleOwner> mObservers = new LinkedHashMap<>();
    private T mData;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        mObservers.put(observer, owner);
    }

    public void removeObserver(Observer<? super T> observer) {
        mObservers.remove(observer);
    }

    public T getValue() {
        return mData;
    }

    public boolean hasActiveObservers() {
        for (LifecycleOwner owner : mObservers.values()) {
            if (isActive(owner)) return true;
        }
        return false;
    }

    protected void postValue(T value) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }

    protected void setValue(T value) {
        mData = value;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> entry : new LinkedHashMap<>(mObservers).entrySet()) {
            if (isActive(entry.getValue())) {
                entry.getKey().onChanged(value);
            }
        }
    }

    private static boolean isActive(LifecycleOwner owner) {
        return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
