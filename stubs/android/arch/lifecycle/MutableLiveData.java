// Stand-in for android.arch.lifecycle:livedata-core 1.1.1's MutableLiveData (not served; support
// library 28 calls it).
package android.arch.lifecycle;

/**
 * Unlike the library, postValue stays protected here; only setValue is public.
 */
public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
