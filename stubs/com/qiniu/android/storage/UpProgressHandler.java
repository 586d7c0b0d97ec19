// Stand-in for the Qiniu Android SDK's UpProgressHandler: how much of a file went up (0..1).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
