package com.evmebex.oss.videoupload;

/** Hears how a video upload goes: progress per key (0..1), then its key and hash, or an error. */
public interface VideoCallback {
    void onPublishProgress(String key, double percent);

    void onPublishComplete(String key, String hash);

    void onPublishError(int code, String message);
}
