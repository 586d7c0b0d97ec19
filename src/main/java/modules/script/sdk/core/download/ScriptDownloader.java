package modules.script.sdk.core.download;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.UIHandler;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import lib.common.download.ResourceDownloader;

/**
 * The resource files of the room's script games (a script's pictures, sounds …), kept in the
 * app's files under scripts/<script id>/<resource>. checkResource tells whether one is here;
 * downloadResource asks the server where it is and downloads it. The callback hears it on the
 * main thread.
 */
public final class ScriptDownloader {
    private static final ScriptDownloader INSTANCE = new ScriptDownloader();

    public static ScriptDownloader getInstance() {
        return INSTANCE;
    }

    /** What a download or a check tells its caller. */
    public interface Callback {
        void onStart(String itemId, String url);

        /** bytesRead is the progress in percent, "-1000" when the download failed. */
        void onProgress(String bytesRead, String scriptId, String resource);

        /** status 1: downloaded (msg is the local path), 0: failed (msg says why). */
        void onResult(int status, String itemId, String msg);

        void onFinish(String itemId, String jsonStr, boolean isSuc);

        void onCancel();
    }

    /** The local file of a script's resource. */
    public File getResourceFile(String scriptId, String resource) {
        Context context = AppMaster.getInstance().getAppContext();
        return new File(new File(new File(context.getFilesDir(), "scripts"), scriptId), resource);
    }

    /** Tells callback (onFinish, isSuc) whether the resource has been downloaded. */
    public void checkResource(String scriptId, String resource, Callback callback) {
        File file = getResourceFile(scriptId, resource);
        boolean here = file.isFile();
        UIHandler.run(() -> callback.onFinish(resource, here ? file.getPath() : "", here));
    }

    /** Downloads the resource: onStart with its address, then onProgress and onResult, then onFinish. */
    @SuppressWarnings("unchecked")
    public void downloadResource(String scriptId, String resource, Callback callback) {
        ApiClient.post(null, "/script/resource", ApiClient.params("script_id", scriptId, "resource", resource),
                Map.class, new ApiRequest<Map>(null, info -> {
                    String url = info == null ? null : (String) info.get("url");
                    if (url == null || url.isEmpty()) {
                        failed(scriptId, resource, "no address", callback);
                        return;
                    }
                    callback.onStart(resource, url);
                    String path = getResourceFile(scriptId, resource).getPath();
                    ResourceDownloader.getInstance().download(path, localPath -> UIHandler.run(() -> {
                        callback.onProgress("100", scriptId, resource);
                        callback.onResult(1, resource, localPath);
                        callback.onFinish(resource, localPath, true);
                    }), msg -> failed(scriptId, resource, msg, callback), Collections.singletonList(url));
                }, e -> failed(scriptId, resource, e.getErrorMsg(), callback)));
    }

    private static void failed(String scriptId, String resource, String msg, Callback callback) {
        UIHandler.run(() -> {
            callback.onProgress("-1000", scriptId, resource);
            callback.onResult(0, resource, msg);
            callback.onFinish(resource, "", false);
        });
    }
}
