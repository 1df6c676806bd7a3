/*
 * Wraps a jdeferred Deferred so that a subclass can settle it from onProcess. setDeferred must run
 * first; resolve is skipped when the deferred is already resolved, and reject is skipped when it
 * is already rejected.
 */
package com.free.apps.videoplayer.helper.promise;

import org.jdeferred.Deferred;

public abstract class OnProcessPromise<D, F, P> {


    private Deferred<D, F, P> promise;

    public final void setDeferred(Deferred<D, F, P> deferred) {
        promise = deferred;
    }

    public final void resolve(D data) {
        if (!promise.isResolved()) {
            promise.resolve(data);
        }
    }

    public final void reject(F error) {
        if (!promise.isRejected()) {
            promise.reject(error);
        }
    }

    public abstract void onProcess();
}
