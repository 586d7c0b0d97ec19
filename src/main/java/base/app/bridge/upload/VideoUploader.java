package base.app.bridge.upload;

import android.os.Handler;
import android.os.Looper;

import com.evmebex.oss.videoupload.FileUploadManager;
import com.evmebex.oss.videoupload.VideoCallback;

import java.io.File;

import base.app.service.upload.PublishCallback;

/**
 * Uploads a video to the video store (Qiniu, through the app's FileUploadManager) with the upload
 * token JS got from the server, under the file's name as its key; reports progress in percent and,
 * when done, the key the store keeps the video under.
 */
public final class VideoUploader {
    private static final VideoUploader INSTANCE = new VideoUploader();

    private final Handler main = new Handler(Looper.getMainLooper());

    public static VideoUploader getInstance() {
        return INSTANCE;
    }

    public void upload(String path, String token, PublishCallback callback) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            main.post(() -> callback.onPublishError(-1, "file not found"));
            return;
        }
        FileUploadManager.getInstance().setCancelled(false);
        FileUploadManager.getInstance().uploadFile(path, file.getName(), token, (key, info, response) -> {
            if (info.isOK() && response != null) {
                callback.onPublishComplete(response.optString("key", key), path);
            } else {
                callback.onPublishError(info.statusCode, info.toString());
            }
        }, new VideoCallback() {
            @Override
            public void onPublishProgress(String key, double percent) {
                callback.onPublishProgress(key, percent * 100);
            }

            @Override
            public void onPublishComplete(String key, String hash) {
            }

            @Override
            public void onPublishError(int code, String message) {
            }
        });
    }

    /** Stops the upload in progress (it ends with an error). */
    public void cancel() {
        FileUploadManager.getInstance().setCancelled(true);
    }
}
