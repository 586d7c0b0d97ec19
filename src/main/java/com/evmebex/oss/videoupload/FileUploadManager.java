/*
 * Wraps one Qiniu UploadManager set up for chunked, resumable uploads and starts file uploads with
 * it, passing progress on to a VideoCallback. The SDK reads a single cancel flag through each
 * upload's cancellation signal. So setCancelled(true) stops every upload started through this
 * instance, and setCancelled(false) lets new ones run.
 */
package com.evmebex.oss.videoupload;

import com.common.file.FilePathUtils;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

public class FileUploadManager {

    private static FileUploadManager instance = new FileUploadManager();

    /**
     * Static, so only the first constructor call builds the client and later instances share it.
     */
    private static UploadManager mUploadManager;

    public String dirPath = "";
    public Recorder recorder = null;
    private volatile boolean mCancelled = false;//是否停止上传

    public FileUploadManager() {
        if (mUploadManager == null) {
            try {
                dirPath = FilePathUtils.getBaseDir() + ".uploadFile/";
                // If this throws, recorder stays null and the client is still built with it.
                recorder = new FileRecorder(dirPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Configuration.Builder builder = new Configuration.Builder();
            // Files over 512 KiB are sent in 256 KiB chunks, and the recorder keeps their progress
            // so an upload can resume.
            builder.chunkSize(1024 * 256);
            builder.putThreshhold(1024 * 512);
            builder.connectTimeout(10);
            builder.responseTimeout(60);

            builder.recorder(recorder);

            Configuration config = builder.build();
            mUploadManager = new UploadManager(config);
        }
    }

    private  boolean isCancelled() {
        return mCancelled;
    }

    public static FileUploadManager getInstance() {
        if (instance == null) {
            instance = new FileUploadManager();
        }
        return instance;
    }

    public void setCancelled(boolean cancelled) {
        mCancelled = cancelled;
    }

    public void uploadFile(final String filePath, String key, String token, UpCompletionHandler listener, final VideoCallback callback) {
        // When isCancelled returns true, the SDK ends the upload and the listener gets a
        // ResponseInfo whose status is Cancelled.
        mUploadManager.put(filePath, key, token, listener, new UploadOptions(null, null, false, (key1, percent) -> {
            if (callback != null) {
                callback.onPublishProgress(key1, percent);
            }
        }, FileUploadManager.this::isCancelled));
    }
}
