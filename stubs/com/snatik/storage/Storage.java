// Stand-in for the Storage helper of com.snatik:storage (not served here): lists files on the
// device's shared storage.
package com.snatik.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Storage {

    public Storage(Context context) {
    }

    public String getInternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Every file (no folders) anywhere below the folder.
     */
    public List<File> getNestedFiles(String path) {
        List<File> out = new ArrayList<>();
        getDirectoryFilesImpl(new File(path), out);
        return out;
    }

    /**
     * The files and folders directly in the folder.
     */
    public List<File> getFiles(String dir) {
        File[] files = new File(dir).listFiles();
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    public File getFile(String path) {
        return new File(path);
    }

    private void getDirectoryFilesImpl(File directory, List<File> out) {
        File[] files = directory.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) getDirectoryFilesImpl(file, out);
            else out.add(file);
        }
    }
}
