/*
 * Wraps a File in a Callable whose call() returns that file's absolute path as a raw Object.
 */
package com.free.apps.videoplayer.screen.fragment;

import java.io.File;
import java.util.concurrent.Callable;

final class AbsolutePathCallable implements Callable {

    private final File file;

    /**
     * Private, so instances come only from fromFile.
     */
    private AbsolutePathCallable(File file) {
        this.file = file;
    }

    static Callable fromFile(File file) {
        return new AbsolutePathCallable(file);
    }

    @Override
    public Object call() {
        return file.getAbsolutePath();
    }
}
