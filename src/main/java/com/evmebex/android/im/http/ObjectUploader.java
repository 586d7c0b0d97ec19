package com.evmebex.android.im.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.FileMessageContent;
import com.evmebex.im.sdk.bean.ImageMessageContent;
import com.evmebex.im.sdk.bean.VoiceMessageContent;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.http.HttpFactory;

import java.util.ArrayList;
import java.util.List;

import app.common.chat.ui.list.adapter.ChatAdapter;

/**
 * Uploads the file of a chat message (a picture, or a voice recording) through the IM HTTP
 * factory before the message goes out. On success the content gets its remote url(s) and the
 * callback receives the payload to send; progress redraws the chat list while a chat screen
 * shows it (setRefreshView).
 */
public class ObjectUploader {

    /** Receives the payload to send once the file is uploaded. */
    public interface UploadCallback {
        void callback(ContentMessage.Payload payload, ChatContentMessage uploadedMessage);
    }

    private static ObjectUploader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean refreshView;

    private ObjectUploader() {
    }

    public static synchronized ObjectUploader getInstance(Context context) {
        if (instance == null) {
            instance = new ObjectUploader();
        }
        return instance;
    }

    /** Whether upload progress redraws the chat list (on while a chat screen is open). */
    public void setRefreshView(boolean refreshView) {
        this.refreshView = refreshView;
    }

    public void uploadImage(final UploadCallback callback, final ImageMessageContent content,
                            final ChatContentMessage message, final ChatAdapter adapter) {
        HttpFactory factory = HttpExecutor.getInstance().getHttpFactory();
        if (factory == null || content == null || content.getLocalUrl() == null) {
            return;
        }
        factory.uploadImage(content.getLocalUrl(), content.getFileName(), new Listener(adapter) {
            @Override
            void onProgress(int percent) {
                content.setUploadPercent(percent);
            }

            @Override
            void onUploaded(List<String> urls) {
                content.setRemoteUrl(urls.get(0));
                content.setThumbnailUrl(urls.get(0));
                content.setUploadPercent(100);
                deliver(callback, message, content);
            }
        });
    }

    public void uploadVoice(final UploadCallback callback, final VoiceMessageContent content,
                            final ChatContentMessage message, final ChatAdapter adapter) {
        HttpFactory factory = HttpExecutor.getInstance().getHttpFactory();
        if (factory == null || content == null) {
            return;
        }
        final List<String> paths = new ArrayList<>();
        if (content.getLocalAACUrl() != null) {
            paths.add(content.getLocalAACUrl());
        }
        if (content.getLocalUrl() != null) {
            paths.add(content.getLocalUrl());
        }
        if (paths.isEmpty()) {
            return;
        }
        Listener listener = new Listener(adapter) {
            @Override
            void onUploaded(List<String> urls) {
                // urls come in the order of paths: the AAC file first when there is one
                int i = 0;
                if (content.getLocalAACUrl() != null && i < urls.size()) {
                    content.setRemoteAACUrl(urls.get(i++));
                }
                if (content.getLocalUrl() != null && i < urls.size()) {
                    content.setRemoteUrl(urls.get(i));
                }
                deliver(callback, message, content);
            }
        };
        if (paths.size() == 1) {
            factory.uploadVoice(paths.get(0), listener);
        } else {
            factory.uploadVoice(paths, listener);
        }
    }

    private void deliver(final UploadCallback callback, final ChatContentMessage message, FileMessageContent content) {
        // the message itself carries the remote url(s) now: the sender sends it again as it is
        final ContentMessage.Payload payload = message.getPayload();
        payload.setContent(content.toString());
        mainHandler.post(() -> {
            if (callback != null) {
                callback.callback(payload, message);
            }
        });
    }

    /** Turns the factory's upload answers into the uploaded urls; a failure leaves the message unsent. */
    private abstract class Listener implements app.im.core.sdk.callback.UploadCallback<Object> {
        private final ChatAdapter adapter;

        Listener(ChatAdapter adapter) {
            this.adapter = adapter;
        }

        void onProgress(int percent) {
        }

        abstract void onUploaded(List<String> urls);

        @Override
        public void onProgressing(long count, long total) {
            if (total > 0) {
                onProgress((int) (count * 100 / total));
            }
            if (refreshView && adapter != null) {
                mainHandler.post(adapter::refresh);
            }
        }

        @Override
        public void onSuccess(Object result) {
            List<String> urls = new ArrayList<>();
            if (result instanceof List) {
                for (Object o : (List<?>) result) {
                    urls.add(String.valueOf(o));
                }
            } else if (result != null) {
                urls.add(String.valueOf(result));
            }
            if (!urls.isEmpty()) {
                onUploaded(urls);
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorMsg) {
            if (refreshView && adapter != null) {
                mainHandler.post(adapter::refresh);
            }
        }

        @Override
        public void onCancel(Object o) {
        }
    }
}
