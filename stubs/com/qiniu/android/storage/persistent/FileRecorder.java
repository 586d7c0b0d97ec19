// Stand-in for the Qiniu Android SDK's FileRecorder: keeps upload progress records as files in a folder.
package com.qiniu.android.storage.persistent;

import com.qiniu.android.storage.Recorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileRecorder implements Recorder {
    private final File dir;

    public FileRecorder(String directory) throws IOException {
        dir = new File(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + directory);
        }
    }

    /**
     * The SDK names each file by a SHA-1 of the key; here odd characters become underscores, so
     * "a/b" and "a:b" share a file.
     */
    private File file(String key) {
        return new File(dir, key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    @Override
    public void set(String key, byte[] data) {
        try {
            Files.write(file(key).toPath(), data);
        } catch (IOException ignored) {
        }
    }

    @Override
    public byte[] get(String key) {
        try {
            File f = file(key);
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void del(String key) {
        file(key).delete();
    }
}
