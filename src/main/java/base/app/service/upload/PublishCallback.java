package base.app.service.upload;

/**
 * Progress and result of a video upload: percent 0..100, the file's URL when done, or an error.
 */
public interface PublishCallback {
    void onPublishProgress(String key, double percent);

    void onPublishComplete(String url, String filePath);

    void onPublishError(int errorCode, String errorMessage);
}
