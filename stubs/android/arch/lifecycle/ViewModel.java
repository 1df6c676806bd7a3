// Stand-in for android.arch.lifecycle:viewmodel 1.1.1's ViewModel (not served; support library
// 28 calls it).
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
