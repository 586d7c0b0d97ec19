package com.evmebex.oss.oss;

import android.content.Context;

import com.evmebex.oss.http.IOSSCompletedCallback;
import com.evmebex.oss.http.OssAsyncService;

/**
 * Uploads one file to the object store (with the app's temporary credentials, OssUploadManager)
 * under folder/fileName in bucket; the callback gets the file's URL or why it failed.
 */
public final class OssFileUpload {

    private OssFileUpload() {
    }

    public static OssAsyncService ossUpload(Context context, String bucket, String folder, String fileName,
                                            String path, IOSSCompletedCallback callback) {
        OssAsyncService service = new OssAsyncService(context);
        service.setUploadManger(OssUploadManager.getOssUploadManager());
        String key = fileName == null || fileName.isEmpty() ? folder : folder + "/" + fileName;
        service.setParams(bucket, key, path);
        service.setCompletedCallback(callback);
        service.start();
        return service;
    }
}
