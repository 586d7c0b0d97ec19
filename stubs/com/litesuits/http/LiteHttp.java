// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): runs requests on a thread pool and
// reports to each request's listener (on the main thread when the listener asks for it).
package com.litesuits.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiteHttp {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "LiteHttp");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final HttpConfig config = new HttpConfig();

    private LiteHttp() {
    }

    /**
     * The context goes unused in this stub, unlike LiteHttp, which keeps it in the client's
     * configuration.
     */
    public static Builder build(Context context) {
        return new Builder();
    }

    public static class Builder {
        public LiteHttp create() {
            return new LiteHttp();
        }
    }

    public HttpConfig getConfig() {
        return config;
    }

    /** Runs the request on the calling thread and returns its response. */
    public <T> Response<T> execute(AbstractRequest<T> request) {
        Response<T> response = null;
        for (int attempt = 0; attempt <= config.getDefaultMaxRetryTimes(); attempt++) {
            response = config.getHttpClient().execute(request, null);
            if (response.getException() == null || request.isCancelled()) break;
        }
        return response;
    }

    public <T> void executeAsync(AbstractRequest<T> request) {
        final HttpListener<T> listener = request.getHttpListener();
        EXECUTOR.execute(() -> {
            if (listener != null) post(listener, () -> listener.onStart(request));
            Response<T> response = null;
            for (int attempt = 0; attempt <= config.getDefaultMaxRetryTimes(); attempt++) {
                response = config.getHttpClient().execute(request, listener == null || !listener.isReadingNotify() ? null
                        : (read, total) -> post(listener, () -> listener.onLoading(request, total, read)));
                if (response.getException() == null || request.isCancelled()) break;
            }
            if (listener == null) return;
            final Response<T> done = response;
            post(listener, () -> {
                if (request.isCancelled()) {
                    listener.onCancel(done.getResult(), done);
                } else if (done.getException() != null) {
                    listener.onFailure(done.getException(), done);
                } else {
                    listener.onSuccess(done.getResult(), done);
                }
                listener.onEnd(done);
            });
        });
    }

    private void post(HttpListener<?> listener, Runnable r) {
        if (listener.isRunOnUiThread()) main.post(r);
        else r.run();
    }
}
