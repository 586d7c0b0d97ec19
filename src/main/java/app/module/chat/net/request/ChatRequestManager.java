package app.module.chat.net.request;

import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Sends the private chat screen's requests to the app's server and keeps them until they end, so
 * that release() (the screen closing) cancels the ones still running.
 */
public final class ChatRequestManager {
    private static ChatRequestManager instance;
    private final java.util.List<ApiRequest<?>> running = new java.util.ArrayList<>();

    public static synchronized ChatRequestManager getInstance() {
        if (instance == null) {
            instance = new ChatRequestManager();
        }
        return instance;
    }

    /** POSTs params to path; the callback hears the answer's data or the server's error. */
    public void post(String path, Map<String, ?> params, final EmoticonsBinder.Callback callback) {
        final ApiRequest<?>[] holder = new ApiRequest<?>[1];
        ApiRequest<Object> request = new ApiRequest<>(null, data -> {
            done(holder[0]);
            if (callback != null) {
                callback.onNext(data);
                callback.onComplete();
            }
        }, error -> {
            done(holder[0]);
            if (callback != null) {
                callback.onError(error.getErrorCode(), error.getErrorMsg());
                callback.onComplete();
            }
        });
        holder[0] = request;
        synchronized (running) {
            running.add(request);
        }
        ApiClient.post(null, path, params, Object.class, request);
    }

    private void done(ApiRequest<?> request) {
        synchronized (running) {
            running.remove(request);
        }
    }

    /** Cancels the requests still running. */
    public void release() {
        synchronized (running) {
            for (ApiRequest<?> request : running) {
                request.cancel();
            }
            running.clear();
        }
    }
}
