package com.evmebex.oss.http;

/**
 * Progress of an upload to the object store: bytes sent so far of the total.
 */
public interface IOssProgressCallback {
    void onProgress(long byteCount, long totalSize);
}
