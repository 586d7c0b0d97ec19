package base.app.bridge.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import app.core.base.net.ApiClient;
import base.app.service.upload.PublishCallback;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Uploads one video at a time to the video storage with the upload token JS got from the server
 * (a form upload: token, key, file), reporting progress in percent and, when done, the video's URL.
 * The storage is reached at the app server's address under "qiniu/upload" unless the setting
 * "app.upload.url" names another.
 */
public final class VideoUploader {
    public static final String URL_SETTING = "app.upload.url";
    private static final VideoUploader INSTANCE = new VideoUploader();

    private final OkHttpClient http = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Call current;

    public static VideoUploader getInstance() {
        return INSTANCE;
    }

    private static String uploadUrl() {
        String url = System.getProperty(URL_SETTING);
        return url != null && !url.isEmpty() ? url : ApiClient.baseUrl() + "qiniu/upload";
    }

    public synchronized void upload(String path, String token, PublishCallback callback) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            post(() -> callback.onPublishError(-1, "file not found"));
            return;
        }
        final String key = file.getName();
        RequestBody fileBody = new CountingBody(RequestBody.create(file, MediaType.parse("video/mp4")),
                percent -> post(() -> callback.onPublishProgress(key, percent)));
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", key, fileBody)
                .build();
        Call call = http.newCall(new Request.Builder().url(uploadUrl()).post(body).build());
        current = call;
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                post(() -> callback.onPublishError(c.isCanceled() ? -2 : -1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    post(() -> callback.onPublishError(response.code(), text));
                    return;
                }
                try {
                    org.json.JSONObject json = new org.json.JSONObject(text);
                    String url = json.optString("url", null);
                    if (url == null && json.has("data")) url = json.optJSONObject("data").optString("url", null);
                    final String done = url;
                    if (done == null) {
                        post(() -> callback.onPublishError(-1, text));
                    } else {
                        post(() -> callback.onPublishComplete(done, path));
                    }
                } catch (Exception e) {
                    post(() -> callback.onPublishError(-1, text));
                }
            }
        });
    }

    /** Stops the upload in progress (it ends with an error). */
    public synchronized void cancel() {
        if (current != null) current.cancel();
        current = null;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private interface Progress {
        void onPercent(double percent);
    }

    private static final class CountingBody extends RequestBody {
        private final RequestBody delegate;
        private final Progress progress;

        CountingBody(RequestBody delegate, Progress progress) {
            this.delegate = delegate;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int percent = total > 0 ? (int) (written * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress.onPercent(percent);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
