package com.evmebex.oss;

import app.util.storage.StorageUtils;

/**
 * The public URLs of uploaded objects: bucket + key, or the bucket's host + key.
 */
public class OssFileUtil {

    /** bucket/objectKey/name on the object store. */
    public static String getOssFullPath(String bucketName, String objectKey, String name) {
        return StorageUtils.getObjectUrl(bucketName, objectKey + "/" + name);
    }

    /** objectHost/objectKey/name (objectHost: the bucket's public address). */
    public static String getNewOssFullPath(String objectHost, String objectKey, String name) {
        String host = objectHost.endsWith("/") ? objectHost.substring(0, objectHost.length() - 1) : objectHost;
        return host + "/" + objectKey + "/" + name;
    }
}
