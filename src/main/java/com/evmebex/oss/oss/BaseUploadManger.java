package com.evmebex.oss.oss;

import com.alibaba.sdk.android.oss.OSS;

/**
 * Owns the object-store client that uploads go through (OssAsyncService asks it with getOss()).
 */
public abstract class BaseUploadManger {
    protected volatile OSS oss;

    /** The client, created on first use. */
    public abstract OSS getOss();

    /** Drops the client (a new one is made with fresh credentials on next use). */
    public synchronized void reset() {
        oss = null;
    }
}
