package com.free.apps.videoplayer.helper.promise;

import org.a.b;

/**
 * Subclasses do their work in onProcess and settle the outcome through resolve or reject.
 * setDeferred must run first, because both methods read the stored field.
 */
public abstract class OnProcessPromise<D, F, P> {


    private b<D, F, P> promise;

    public final void setDeferred(b<D, F, P> deferred) {
        promise = deferred;
    }

    public final void resolve(D data) {
        if (!promise.b()) {
            promise.a(data);
        }
    }

    public final void reject(F error) {
        if (!promise.c()) {
            promise.b(error);
        }
    }

    public abstract void onProcess();
}
