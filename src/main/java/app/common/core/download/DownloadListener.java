package app.common.core.download;

import com.evmebex.android.bean.DownloadFileBean;
import com.evmebex.android.update.UpdateDownloadRequest;

/**
 * Told, on the main thread, how a package download (UpdateDownloadRequest) goes.
 */
public interface DownloadListener {

    void onStarted();

    /** progress: percent of the whole file, counting the part downloaded before a resume. */
    void onProgress(int progress, DownloadFileBean file);

    void onComplete(int downloadedBytes, DownloadFileBean file);

    void onFailure(UpdateDownloadRequest.FailureCode code, DownloadFileBean file);
}
