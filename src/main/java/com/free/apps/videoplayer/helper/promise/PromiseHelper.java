package com.free.apps.videoplayer.helper.promise;

import org.a.b;
import org.a.i;

public class PromiseHelper {

    /**
     * The process is bound before onProcess runs, so onProcess can call resolve or reject right
     * away. If the process is null, nothing here settles the returned value.
     */
    public static <D, F, P> i<D, F, P> create(final OnProcessPromise<D, F, P> process) {
        final b<D, F, P> deferred = new org.a.a.b<>();
        if (process != null) {
            process.setDeferred(deferred);
            process.onProcess();
        }
        return deferred.a();

    }

    /**
     * This settles at once with null data. The raw types drop generic checking on the result.
     */
    public static i createEmpty() {
        return create(new OnProcessPromise() {
            @Override
            public void onProcess() {
                resolve(null);
            }
        });
    }

}
