// Stand-in for the Qiniu Android SDK's UploadManager: uploads a file under a key with an upload
// token to the Qiniu store (its stand-in's address is the setting app.qiniu.upload.url), on a
// background thread, in chunks (progress after each), checking the cancellation signal between
// chunks. The outcome goes to the completion handler on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class UploadManager {
    private final Configuration config;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config == null ? new Configuration.Builder().build() : config;
    }

    /**
     * This stub ignores putThreshold, the recorder and the options' params, mimeType and checkCrc.
     * Every file goes up as one chunked POST with the token and key as headers, so nothing resumes
     * after a failure. The SDK instead uses Qiniu's form or block upload and records block
     * progress.
     */
    public void put(final String filePath, final String key, final String token, final UpCompletionHandler handler,
                    final UploadOptions options) {
        Thread t = new Thread(() -> {
            ResponseInfo info;
            JSONObject response = null;
            try {
                File file = new File(filePath);
                long total = file.length();
                HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("app.qiniu.upload.url", "http://127.0.0.1:8079/")).openConnection();
                conn.setConnectTimeout(config.connectTimeout * 1000);
                conn.setReadTimeout(config.responseTimeout * 1000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setChunkedStreamingMode(Math.max(1024, config.chunkSize));
                conn.setRequestProperty("Upload-Token", token == null ? "" : token);
                conn.setRequestProperty("Upload-Key", key == null ? file.getName() : key);
                boolean cancelled = false;
                OutputStream out = conn.getOutputStream();
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[Math.max(1024, config.chunkSize)];
                    long sent = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                            cancelled = true;
                            break;
                        }
                        out.write(buf, 0, n);
                        sent += n;
                        if (options != null && options.progressHandler != null) {
                            final double percent = total == 0 ? 1.0 : (double) sent / total;
                            main.post(() -> options.progressHandler.progress(key, percent));
                        }
                    }
                }
                if (!cancelled) {
                    out.close();
                }
                if (cancelled) {
                    conn.disconnect();
                    info = new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user");
                } else {
                    int status = conn.getResponseCode();
                    InputStream body = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    String text = body == null ? "" : read(body);
                    if (status == 200) {
                        response = new JSONObject(text);
                        info = new ResponseInfo(status, null);
                    } else {
                        info = new ResponseInfo(status, text);
                    }
                }
            } catch (Exception e) {
                info = new ResponseInfo(ResponseInfo.NetworkError, String.valueOf(e));
            }
            final ResponseInfo result = info;
            final JSONObject answer = response;
            main.post(() -> handler.complete(key, result, answer));
        }, "qiniu-upload");
        t.setDaemon(true);
        t.start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
