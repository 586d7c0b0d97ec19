/*
 * Static fallbacks, one per ScriptDownloader.Callback method, each writing one debug line under
 * the ScriptDownloader tag and doing nothing else; the callback argument is never read.
 */
package modules.script.sdk.core.download;

import com.evmebex.android.lib.utils.LogUtils;

/** What a ScriptDownloader.Callback does with the calls its owner does not follow: it logs them. */
public final class CallbackDefaults {
    private static final String TAG = "ScriptDownloader";

    private CallbackDefaults() {
    }

    public static void onStart(ScriptDownloader.Callback callback, String itemId, String url) {
        LogUtils.d(TAG, "start " + itemId + " " + url);
    }

    /**
     * The line puts scriptId/resource before bytesRead, e.g. "progress s1/a.png 100".
     */
    public static void onProgress(ScriptDownloader.Callback callback, String bytesRead, String scriptId, String resource) {
        LogUtils.d(TAG, "progress " + scriptId + "/" + resource + " " + bytesRead);
    }

    public static void onResult(ScriptDownloader.Callback callback, int status, String itemId, String msg) {
        LogUtils.d(TAG, "result " + itemId + " " + status + " " + msg);
    }

    /**
     * Logs only the item and the outcome; jsonStr is not written.
     */
    public static void onFinish(ScriptDownloader.Callback callback, String itemId, String jsonStr, boolean isSuc) {
        LogUtils.d(TAG, "finish " + itemId + " " + isSuc);
    }

    public static void onCancel(ScriptDownloader.Callback callback) {
        LogUtils.d(TAG, "cancel");
    }
}
