// Stand-in for android.arch.lifecycle's LifecycleOwner (not served; support library 28 calls it).
package android.arch.lifecycle;

public interface LifecycleOwner {

    Lifecycle getLifecycle();
}
