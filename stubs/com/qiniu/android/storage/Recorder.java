// Stand-in for the Qiniu Android SDK's Recorder: where a resumable upload keeps its progress.
package com.qiniu.android.storage;

public interface Recorder {
    void set(String key, byte[] data);

    byte[] get(String key);

    void del(String key);
}
