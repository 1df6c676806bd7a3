/*
 * Turns an OnProcessPromise into a promise. create hands the process a fresh DeferredObject, runs
 * onProcess at once on the caller's thread, and returns the read-only view; with a null process,
 * the promise never settles.
 */
package com.free.apps.videoplayer.helper.promise;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class PromiseHelper {

    public static <D, F, P> Promise<D, F, P> create(final OnProcessPromise<D, F, P> process) {
        final Deferred<D, F, P> deferred = new DeferredObject<>();
        if (process != null) {
            process.setDeferred(deferred);
            process.onProcess();
        }
        return deferred.promise();

    }

    public static Promise createEmpty() {
        return create(new OnProcessPromise() {
            @Override
            public void onProcess() {
                resolve(null);
            }
        });
    }

}
