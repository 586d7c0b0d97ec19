package com.evmebex.android.upload;

/**
 * The storage service's answer to a file upload: the stored file's key and its content hash.
 */
public class FileUploadResponse {
    private String key;
    private String hash;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
