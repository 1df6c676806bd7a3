// Stand-in for android.arch.lifecycle:viewmodel 1.1.1's ViewModelStoreOwner (not served; support
// library 28 calls it).
package android.arch.lifecycle;

public interface ViewModelStoreOwner {

    ViewModelStore getViewModelStore();
}
