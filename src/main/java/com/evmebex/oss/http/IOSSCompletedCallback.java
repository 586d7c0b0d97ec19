package com.evmebex.oss.http;

import java.util.ArrayList;

/**
 * Result of an upload to the object store: the URL of the one file, or the URLs of several, or why
 * it failed (bucket, object key, message).
 */
public interface IOSSCompletedCallback {
    void onSuccess(String url);

    void onSuccess(ArrayList<String> listUrl);

    void onFailure(String bucketName, String key, String errorMessage);
}
