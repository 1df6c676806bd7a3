// Stand-in for android.arch.lifecycle:livedata-core 1.1.1's LiveData (not served; support library
// 28 calls it): a new value goes to the observers whose owner is at least started.
package android.arch.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {

    private final Map<Observer<? super T>, LifecycleOwner> mObservers = new LinkedHashMap<>();

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        mObservers.put(observer, owner);
    }

    public void removeObserver(Observer<? super T> observer) {
        mObservers.remove(observer);
    }

    protected void setValue(T value) {
        for (Map.Entry<Observer<? super T>, LifecycleOwner> entry : new LinkedHashMap<>(mObservers).entrySet()) {
            if (entry.getValue().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                entry.getKey().onChanged(value);
            }
        }
    }
}
