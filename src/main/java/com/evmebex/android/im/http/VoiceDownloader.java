/*
 * Saves the audio of received voice messages to files under the cache directory, named from a hash
 * of each url, and keeps the running requests in a list so cancelAll can stop them. downVoiceFile
 * parses each voice content, picks its url, skips files already present and starts a download;
 * each callback removes its request from the list, and a success broadcasts
 * chatMessageNotifyDataChanged only while refreshView is on.
 */
package com.evmebex.android.im.http;

import android.content.Context;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.bean.VoiceMessageContent;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.google.gson.Gson;
import com.litesuits.http.request.FileRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.im.core.sdk.callback.UploadCallback;

/**
 * Fetches the audio of received voice messages into the app's cache (cache/voice/), so they play
 * without waiting. When a download ends while a chat screen is open (setRefreshView), the chat
 * list is told to redraw.
 */
public class VoiceDownloader {
    private static VoiceDownloader instance;
    private final Context context;
    /**
     * Every access locks on the list itself, because the download callbacks, download and
     * cancelAll all touch it.
     */
    private final List<FileRequest> running = new ArrayList<>();
    private volatile boolean refreshView;

    private VoiceDownloader(Context context) {
        // Prefers the application context so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context is the one kept; later calls ignore theirs.
     */
    public static synchronized VoiceDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceDownloader(context);
        }
        return instance;
    }

    public void setRefreshView(boolean refreshView) {
        this.refreshView = refreshView;
    }

    /** The local file a voice url is saved to. */
    public File localFileFor(String url) {
        File dir = new File(context.getCacheDir(), "voice");
        dir.mkdirs();
        // The name is the url's hash code in hex: a hash of 255 gives ff.aac and a hash of -1
        // gives ffffffff.aac, so the same url always maps to the same file.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".aac");
    }

    /** Starts the downloads of the voice messages in a received packet (content type 4). */
    public void downVoiceFile(IMMessage message) {
        if (message == null || message.getContentMessages() == null) {
            return;
        }
        for (ContentMessage cm : message.getContentMessages()) {
            if (cm == null || cm.getContentType() != 4 || cm.getContent() == null) {
                continue;
            }
            VoiceMessageContent voice;
            try {
                // A content that fails to parse is skipped, so the other voices in the packet
                // still download.
                voice = new Gson().fromJson(cm.getContent(), VoiceMessageContent.class);
            } catch (Exception e) {
                continue;
            }
            if (voice == null) {
                continue;
            }
            // The AAC url wins, and the plain remote url is the fallback.
            String url = voice.getRemoteAACUrl() != null ? voice.getRemoteAACUrl() : voice.getRemoteUrl();
            if (url == null || url.isEmpty()) {
                continue;
            }
            File target = localFileFor(url);
            if (target.exists()) {
                continue;
            }
            download(url, target);
        }
    }

    private void download(String url, File target) {
        // The callback is built before the request exists, so it reads the request through this
        // array, which is filled right after downloadFile returns.
        final FileRequest[] holder = new FileRequest[1];
        FileRequest request = HttpExecutor.getInstance().downloadFile(context, url, target.getAbsolutePath(),
                new UploadCallback<File>() {
                    @Override
                    public void onProgressing(long count, long total) {
                    }

                    @Override
                    public void onCancel(File file) {
                        finished(holder[0]);
                    }

                    @Override
                    public void onSuccess(File file) {
                        finished(holder[0]);
                        if (refreshView) {
                            BroadcastCenter.getInstance().action("chatMessageNotifyDataChanged").broadcast();
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg) {
                        finished(holder[0]);
                    }
                });
        holder[0] = request;
        // A null request is not tracked, so cancelAll cannot reach it.
        if (request != null) {
            synchronized (running) {
                running.add(request);
            }
        }
    }

    private void finished(FileRequest request) {
        synchronized (running) {
            running.remove(request);
        }
    }

    /** Stops the downloads still running. */
    public void cancelAll() {
        synchronized (running) {
            for (FileRequest request : running) {
                request.cancel();
            }
            // Cleared after cancelling so the list starts empty for later downloads.
            running.clear();
        }
    }
}
