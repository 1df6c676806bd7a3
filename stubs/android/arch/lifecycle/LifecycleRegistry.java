// Stand-in for android.arch.lifecycle:runtime 1.1.1's LifecycleRegistry (not served; support
// library 28 calls it): keeps the owner's state; nothing in the app or the support classes adds
// lifecycle observers, so there are none to tell.
package android.arch.lifecycle;

public class LifecycleRegistry extends Lifecycle {

    private State mState = State.INITIALIZED;

    /**
     * The owner is ignored here, unlike the library, which keeps a weak reference to it.
     */
    public LifecycleRegistry(LifecycleOwner provider) {
    }

    public void markState(State state) {
        mState = state;
    }

    public void handleLifecycleEvent(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                mState = State.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                mState = State.STARTED;
                break;
            case ON_RESUME:
                mState = State.RESUMED;
                break;
            case ON_DESTROY:
                mState = State.DESTROYED;
                break;
            default:
                throw new IllegalArgumentException("Unexpected event value " + event);
        }
    }

    @Override
    public State getCurrentState() {
        return mState;
    }
}
