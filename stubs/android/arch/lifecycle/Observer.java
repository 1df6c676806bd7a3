// Stand-in for android.arch.lifecycle's Observer (not served; support library 28 calls it).
package android.arch.lifecycle;

public interface Observer<T> {

    void onChanged(T t);
}
