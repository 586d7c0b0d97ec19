/*
 * Gives JavaScript two file-system helpers: a synchronous check that a path exists, and a
 * callback-based listing of files inside the drawable directories next to a given file.
 */
package com.evmebex.reactnative.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;

import java.io.File;
import java.io.FileFilter;

public class LYAssetsLoadModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "LYAssetsLoad";

    public LYAssetsLoadModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isFileExist(String filePath) {
        if (filePath == null || filePath.equals("")) return false;
        filePath = filePath.replace("file://", "");
        File file = new File(filePath);
        return file.exists();
    }

    @ReactMethod
    public void searchDrawableFile(String filePath, Callback callback) {
        WritableArray writableArray = Arguments.createArray();
        if (filePath == null || filePath.equals("")) {
            callback.invoke(writableArray);
            return;
        }

        File file = new File(filePath);
        file = file.getParentFile();
        if (file == null || !file.isDirectory()) {
            callback.invoke(writableArray);
            return;
        }

        File[] drawableFiles = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname != null &&
                        pathname.getName().startsWith("drawable")
                        && pathname.isDirectory();
            }
        });
        if (drawableFiles == null) {
            callback.invoke(writableArray);
            return;
        }
        for (File drawableFile : drawableFiles) {
            String path = drawableFile.getAbsolutePath();
            String[] fileNames = drawableFile.list();
            for (String fileName : fileNames) {
                writableArray.pushString("file://" + path + File.separator + fileName);
            }
        }
        callback.invoke(writableArray);
    }
}
