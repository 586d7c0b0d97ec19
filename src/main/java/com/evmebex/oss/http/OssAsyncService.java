/*
 * Uploads one local file or a list of files to an OSS bucket through the SDK client held by a
 * BaseUploadManger, then hands the resulting object URLs to an IOSSCompletedCallback. Callers set
 * the target with setParams or setHeadParams, set the callbacks and, if needed, the file type, and
 * then call start or newStart. The start path builds URLs from the bucket name, and the newStart
 * path builds them from an object host. After each successful put of an image, a blocking
 * image/info GET probes the new object, and the start path adds a size suffix from the reply to
 * the URL. List uploads run one file at a time, each success removing the list head and starting
 * the next, while the running SDK task and probe connection sit in fields so cancle can stop
 * either.
 */
package com.evmebex.oss.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.evmebex.android.lib.utils.Digest;
import com.evmebex.oss.OssFileUtil;
import com.evmebex.oss.oss.BaseUploadManger;
import com.evmebex.oss.util.FileType;

import app.util.storage.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance carries one upload job's settings and running state, and both the caller's setter
 * calls and the SDK callbacks read and write the same plain fields.
 */
public class OssAsyncService {

    /**
     * Bound to the main looper and used only to post failure callbacks; success callbacks are
     * invoked directly on whatever thread delivered the SDK's onSuccess.
     */
    private Handler mainHandler;
    private Context context;

    /**
     * Leaves uploadManger null, so setUploadManger has to be called before start or newStart.
     */
    public OssAsyncService(Context mContext) {
        this.context = mContext;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    private BaseUploadManger uploadManger;

    public OssAsyncService(Context mContext, BaseUploadManger mManager) {
        this.context = mContext;
        this.uploadManger = mManager;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setUploadManger(BaseUploadManger mManager) {
        this.uploadManger = mManager;
    }


    /**
     * IMAGE turns on the image/info probe after each put; VOICE passes the uploaded URL through
     * unchanged.
     */
    public enum FILE_TYPE {
        IMAGE, VOICE;
    }

    /**
     * Defaults to IMAGE, so every upload is probed unless setmFileType(VOICE) is called first.
     */
    private FILE_TYPE mFileType = FILE_TYPE.IMAGE;
    /**
     * Kept as a field rather than a local so cancle can disconnect a probe that is still waiting;
     * each probe overwrites it.
     */
    private HttpURLConnection conn = null;

    /**
     * Receives a single String URL on single-file uploads and the whole resultList on list
     * uploads, and its failure method gets three strings.
     */
    private IOSSCompletedCallback completedCallback;
    /**
     * Wired only into the single-file puts; list uploads report no progress.
     */
    private IOssProgressCallback progressCallback;

    public void setmFileType(FILE_TYPE type) {
        this.mFileType = type;
    }

    /**
     * Fills the five-argument setParams with the object host from StorageUtils and the configured
     * bucket, which gives newStart the objectHost it requires.
     */
    public void setHeadParams(String key, String eTag, String uploadPath) {
        this.setParams(StorageUtils.getObjectHost(context), StorageUtils.Config.bucketName, key, eTag, uploadPath);
    }

    /**
     * Leaves uploadFileList as it was; start and newStart try uploadFilePath first whenever that
     * file exists, so a path left from an earlier call takes precedence over a list set later.
     */
    public void setParams(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * Does not touch objectHost, so newStart only accepts this setup if a host was set earlier.
     * The list is kept by reference and consumed in place, one head removal per uploaded file.
     */
    public void setParams(String bucketName, String objectKey, List<String> uploadFileList) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFileList = uploadFileList;
    }

    /**
     * Host-bearing variant for newStart list uploads.
     */
    public void setParams(String objectHost, String bucketName, String objectKey, List<String> uploadFileList) {
        this.objectHost = objectHost;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFileList = uploadFileList;
    }

    /**
     * etagName is read only by uploadNewSingleFile as the object name; the start single-file path
     * ignores it and hashes the file.
     */
    public void setParams(String objectHost, String bucketName, String objectKey, String etagName,
                          String uploadFilePath) {
        this.objectHost = objectHost;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.etagName = etagName;
        this.uploadFilePath = uploadFilePath;
    }

    private List<String> uploadFileList;
    private String objectHost;
    private String bucketName;
    private String objectKey;
    private String etagName;
    private String uploadFilePath;
    /**
     * Created on the first list success and kept for the life of the instance; it receives one URL
     * per uploaded file, in list order.
     */
    private ArrayList<String> resultList;

    /**
     * 一次多张图片上传的时候的处理方法
     *
     * @param bucketName
     * @param fullUrl
     */
    private void onMultiFileRequestSuccess(String bucketName, final String fullUrl) {
        // Drops the finished put's task reference and disconnects any previous probe connection
        // before a new one is opened into conn.
        cancle();
        // 文件上传后添加到返回的列表中
        if (resultList == null) {
            resultList = new ArrayList<String>();
        }
        if (mFileType == FILE_TYPE.IMAGE) {
            InputStream inputStream = null;
            try {
                // Probe GET on the new object's URL plus "?x-oss-process=image/info", with
                // 30-second connect and read timeouts; it blocks the SDK callback that called this
                // method until the reply arrives.
                conn = (HttpURLConnection) new URL(fullUrl + "?x-oss-process=image/info")
                        .openConnection();
                conn.setReadTimeout(30 * 1000);
                conn.setConnectTimeout(30 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");
                // 发送消息
                if (conn.getResponseCode() == 200) {
                    // 得到输入流
                    inputStream = conn.getInputStream();
                    // 获取字节数组
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Reads the whole reply into memory in 128-byte chunks until read returns -1.
                    byte[] buffer = new byte[128];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    byteArrayOutputStream.flush();
                    // Decodes the bytes with the platform default charset before JSON parsing.
                    String resultData = byteArrayOutputStream.toString();
                    if (resultData != null) {
                        JSONObject json = new JSONObject(resultData);
                        // If any of the three objects is absent, optJSONObject returns null, the
                        // optString call on it throws, and the catch below keeps the plain URL.
                        JSONObject typeJson = json.optJSONObject("Format");
                        JSONObject heightJson = json.optJSONObject("ImageHeight");
                        JSONObject widthJson = json.optJSONObject("ImageWidth");
                        String imageType = typeJson.optString("value");
                        String imageHeight = heightJson.optString("value");
                        String imageWidth = widthJson.optString("value");
                        // For these two bucket names the plain URL is kept even when type and size
                        // are known.
                        if ("feed-media".equalsIgnoreCase(bucketName) || "feed-static".equalsIgnoreCase(bucketName)) {
                            //添加到回调列表中
                            resultList.add(fullUrl);
                        } else if (imageType == null
                                || "".equalsIgnoreCase(imageType.trim())
                                || imageHeight == null
                                || "".equalsIgnoreCase(imageHeight.trim())
                                || imageWidth == null
                                || "".equalsIgnoreCase(imageWidth.trim())) {
                            //添加到回调列表中
                            resultList.add(fullUrl);
                        } else {
                            // Example: height "600", width "800", format "png" gives fullUrl +
                            // "@1e_2o_0l_600h_800w_90q.jpg"; a format of "gif" keeps its own text,
                            // so "GIF" gives "...90q.GIF".
                            if ("gif".equalsIgnoreCase(imageType)) {
                                //添加到回调列表中
                                resultList.add(fullUrl + "@1e_2o_0l_" + imageHeight + "h_" + imageWidth + "w_90q." + imageType);
                            } else {
                                //添加到回调列表中
                                resultList.add(fullUrl + "@1e_2o_0l_" + imageHeight + "h_" + imageWidth + "w_90q.jpg");
                            }
                        }
                    } else {
                        //添加到回调列表中
                        resultList.add(fullUrl);
                    }
                } else {
                    //添加到回调列表中
                    resultList.add(fullUrl);
                }
            } catch (Exception e) {
                //添加到回调列表中
                resultList.add(fullUrl);
            } finally {
                // Only the stream is closed here and close errors are ignored; conn stays in the
                // field until the next cancle.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            //添加到回调列表中
            resultList.add(fullUrl);
        }
        // Removes the file just uploaded, then either reports the full resultList or starts the
        // next head. With three paths, three puts run in turn and onSuccess fires once with three
        // URLs; if the list was empty or null, resultList is reported at once.
        if (uploadFileList != null && uploadFileList.size() > 0) {
            uploadFileList.remove(0);
            if (uploadFileList.size() == 0) {
                if (completedCallback != null) {
                    completedCallback.onSuccess(resultList);
                }
            } else {
                uploadFileByPath();
            }
        } else {
            if (completedCallback != null) {
                completedCallback.onSuccess(resultList);
            }
        }

    }

    /**
     * 一次多张图片上传的时候的处理方法
     *
     * @param fullUrl
     */
    private void onNewMultiFileRequestSuccess(final String fullUrl) {
        // Same chain as onMultiFileRequestSuccess, but whatever the probe returns, fullUrl is
        // appended unchanged, and the next file goes through uploadNewFileByPath so the host-based
        // URL form holds for the whole list.
        cancle();
        // 文件上传后添加到返回的列表中
        if (resultList == null) {
            resultList = new ArrayList<String>();
        }
        if (mFileType == FILE_TYPE.IMAGE) {
            InputStream inputStream = null;
            try {
                // Same probe request and timeouts as the other success handlers.
                conn = (HttpURLConnection) new URL(fullUrl + "?x-oss-process=image/info")
                        .openConnection();
                conn.setReadTimeout(30 * 1000);
                conn.setConnectTimeout(30 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");
                // 发送消息
                if (conn.getResponseCode() == 200) {
                    // 得到输入流
                    inputStream = conn.getInputStream();
                    // 获取字节数组
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[128];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    byteArrayOutputStream.flush();
                    String resultData = byteArrayOutputStream.toString();
                    if (resultData != null) {
                        JSONObject json = new JSONObject(resultData);
                        JSONObject typeJson = json.optJSONObject("Format");
                        typeJson.optString("value");
                        //添加到回调列表中
                        resultList.add(fullUrl);
                    } else {
                        //添加到回调列表中
                        resultList.add(fullUrl);
                    }
                } else {
                    //添加到回调列表中
                    resultList.add(fullUrl);
                }
            } catch (Exception e) {
                //添加到回调列表中
                resultList.add(fullUrl);
            } finally {
                // Closes only the stream, ignoring errors; conn is released by the next cancle.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            //添加到回调列表中
            resultList.add(fullUrl);
        }
        // Advances the list exactly as onMultiFileRequestSuccess does, using the newStart upload
        // method.
        if (uploadFileList != null && uploadFileList.size() > 0) {
            uploadFileList.remove(0);
            if (uploadFileList.size() == 0) {
                if (completedCallback != null) {
                    completedCallback.onSuccess(resultList);
                }
            } else {
                uploadNewFileByPath();
            }
        } else {
            if (completedCallback != null) {
                completedCallback.onSuccess(resultList);
            }
        }

    }

    /**
     * 新的单图上传成功回调 新版本图片上传
     *
     * @param fullUrl 图片的全路径
     */
    private void onNewSingleFileRequestSuccess(final String fullUrl) {
        // Delivers fullUrl unchanged on every outcome; for images the probe runs first, and the
        // URL is delivered once it finishes or fails.
        cancle();
        if (mFileType == FILE_TYPE.IMAGE) {
            InputStream inputStream = null;
            // Set just before each onSuccess call so that if the callback itself throws inside the
            // try, the catch does not deliver the URL a second time.
            boolean delivered = false;
            try {
                conn = (HttpURLConnection) new URL(fullUrl + "?x-oss-process=image/info")
                        .openConnection();
                conn.setReadTimeout(30 * 1000);
                conn.setConnectTimeout(30 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");
                // 发送消息
                if (conn.getResponseCode() == 200) {
                    // 得到输入流
                    inputStream = conn.getInputStream();
                    // 获取字节数组
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[128];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    byteArrayOutputStream.flush();
                    String resultData = byteArrayOutputStream.toString();
                    if (resultData != null) {
                        JSONObject json = new JSONObject(resultData);
                        JSONObject typeJson = json.optJSONObject("Format");
                        typeJson.optString("value");
                        delivered = true;
                        this.completedCallback.onSuccess(fullUrl);
                    } else {
                        if (completedCallback != null) {
                            delivered = true;
                            completedCallback.onSuccess(fullUrl);
                        }
                    }
                } else {
                    if (completedCallback != null) {
                        delivered = true;
                        completedCallback.onSuccess(fullUrl);
                    }
                }
            } catch (Exception e) {
                // Timeouts, a non-JSON reply or a missing Format object land here, and the plain
                // URL is delivered once unless already delivered.
                if (!delivered && completedCallback != null) {
                    completedCallback.onSuccess(fullUrl);
                }
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Non-image uploads skip the probe entirely.
            if (completedCallback != null) {
                completedCallback.onSuccess(fullUrl);
            }
        }
    }

    /**
     * 单图上传成功回调
     *
     * @param fullUrl 图片的全路径
     */
    private void onSingleFileRequestSuccess(final String fullUrl) {
        // Same probe as the list handler, but with no bucket-name exceptions, and the chosen URL
        // goes straight to the callback instead of into resultList.
        cancle();
        if (mFileType == FILE_TYPE.IMAGE) {
            InputStream inputStream = null;
            boolean delivered = false;
            try {
                conn = (HttpURLConnection) new URL(fullUrl + "?x-oss-process=image/info")
                        .openConnection();
                conn.setReadTimeout(30 * 1000);
                conn.setConnectTimeout(30 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");
                // 发送消息
                if (conn.getResponseCode() == 200) {
                    // 得到输入流
                    inputStream = conn.getInputStream();
                    // 获取字节数组
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[128];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    byteArrayOutputStream.flush();
                    String resultData = byteArrayOutputStream.toString();
                    if (resultData != null) {
                        JSONObject json = new JSONObject(resultData);
                        JSONObject typeJson = json.optJSONObject("Format");
                        JSONObject heightJson = json.optJSONObject("ImageHeight");
                        JSONObject widthJson = json.optJSONObject("ImageWidth");
                        String imageType = typeJson.optString("value");
                        String imageHeight = heightJson.optString("value");
                        String imageWidth = widthJson.optString("value");

                        // A blank or missing format, height or width falls back to the plain URL.
                        if (imageType == null
                                || "".equalsIgnoreCase(imageType.trim())
                                || imageHeight == null
                                || "".equalsIgnoreCase(imageHeight.trim())
                                || imageWidth == null
                                || "".equalsIgnoreCase(imageWidth.trim())) {
                            if (completedCallback != null) {
                                delivered = true;
                                completedCallback.onSuccess(fullUrl);
                            }
                        } else {
                            // Example: format "gif", height "300", width "400" gives fullUrl +
                            // "@1e_2o_0l_300h_400w_90q.gif"; any other format ends in "90q.jpg".
                            if ("gif".equalsIgnoreCase(imageType)) {
                                if (completedCallback != null) {
                                    delivered = true;
                                    this.completedCallback.onSuccess(fullUrl + "@1e_2o_0l_"
                                            + imageHeight + "h_" + imageWidth + "w_90q." + imageType);
                                }
                            } else {
                                if (completedCallback != null) {
                                    delivered = true;
                                    this.completedCallback.onSuccess(fullUrl + "@1e_2o_0l_"
                                            + imageHeight + "h_" + imageWidth + "w_90q." + "jpg");
                                }
                            }
                        }
                    } else {
                        if (completedCallback != null) {
                            delivered = true;
                            completedCallback.onSuccess(fullUrl);
                        }
                    }
                } else {
                    if (completedCallback != null) {
                        delivered = true;
                        completedCallback.onSuccess(fullUrl);
                    }
                }
            } catch (Exception e) {
                // Delivers the plain URL once for a probe that failed before any delivery.
                if (!delivered && completedCallback != null) {
                    completedCallback.onSuccess(fullUrl);
                }
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            if (completedCallback != null) {
                completedCallback.onSuccess(fullUrl);
            }
        }
    }

    /**
     * SDK handle for the put in flight; each upload overwrites it, so during a list it refers only
     * to the current file.
     */
    private OSSAsyncTask task;

    /**
     * Cancels the put and disconnects the probe, nulling both so repeat calls do nothing; it fires
     * no callback and swallows any exception. Every success handler calls it before probing.
     */
    public void cancle() {
        try {
            if (null != task) {
                task.cancel();
                task = null;
            }
            if (null != conn) {
                conn.disconnect();
                conn = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 开始上传单图
     */
    private void uploadSingleFile() {
        // The file's digest names the object: objectKey "avatar" and digest "abc123" give key
        // "avatar/abc123", so identical content always maps to the same key. etagName is not
        // consulted here.
        String mEtagName = Digest.computeMD5(new File(uploadFilePath));
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey + "/" + mEtagName,
                uploadFilePath);
        // Forwards byte progress and drops the request object; the field is read on each call, so
        // replacing progressCallback later redirects updates.
        if (progressCallback != null) {
            put.setProgressCallback(new OSSProgressCallback() {
                @Override
                public void onProgress(Object request, long currentSize,
                                       long totalSize) {
                    progressCallback.onProgress(currentSize, totalSize);
                }
            });
        }
        ObjectMetadata objectMetadata = new ObjectMetadata();
        String mimeType = FileType.getMIMEType(uploadFilePath);
        if (mimeType != null && !"*/*".equalsIgnoreCase(mimeType)) {
            objectMetadata.setContentType(mimeType);
        }
        put.setMetadata(objectMetadata);
        // Stored so cancle and waitUntilFinished can reach this put.
        task = uploadManger.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Builds the URL from bucket name, objectKey and digest, and runs the success
                // handler, probe included, inside this SDK callback.
                onSingleFileRequestSuccess(OssFileUtil.getOssFullPath(bucketName, objectKey, mEtagName));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (completedCallback != null && mainHandler != null) {
                    // Failure is posted to the main looper with the client message or a fallback
                    // text, the service error code or "-1", and the service raw message or the
                    // fallback text.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (completedCallback != null) {
                                completedCallback.onFailure((clientException != null ? clientException.getMessage() : "上传失败"), (serviceException == null ? "-1" : serviceException.getErrorCode()), (serviceException != null ? serviceException.getRawMessage() : "上传失败"));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 开始上传单图 新上传方法
     */
    private void uploadNewSingleFile() {
        // A name passed through setParams or setHeadParams is used as given. Only when it is empty
        // is it computed from the file. It is not stored back, so each run computes it from its
        // own file.
        final String mEtagName = TextUtils.isEmpty(etagName)
                ? Digest.computeMD5(new File(uploadFilePath)) : etagName;
        // Example: objectKey "avatar" with etagName "photo1" gives key "avatar/photo1"; with an
        // empty etagName the file digest takes its place.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey + "/" + mEtagName,
                uploadFilePath);
        if (progressCallback != null) {
            put.setProgressCallback(new OSSProgressCallback() {
                @Override
                public void onProgress(Object request, long currentSize,
                                       long totalSize) {
                    progressCallback.onProgress(currentSize, totalSize);
                }
            });
        }
        ObjectMetadata objectMetadata = new ObjectMetadata();
        String mimeType = FileType.getMIMEType(uploadFilePath);
        if (mimeType != null && !"*/*".equalsIgnoreCase(mimeType)) {
            objectMetadata.setContentType(mimeType);
        }
        put.setMetadata(objectMetadata);
        task = uploadManger.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Host-based URL from objectHost, objectKey and the name used for the put.
                onNewSingleFileRequestSuccess(OssFileUtil.getNewOssFullPath(objectHost, objectKey, mEtagName));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (completedCallback != null && mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posts the same three failure strings as uploadSingleFile.
                            completedCallback.onFailure((clientException != null ? clientException.getMessage() : "上传失败"), (serviceException == null ? "-1" : serviceException.getErrorCode()), (serviceException != null ? serviceException.getRawMessage() : "上传失败"));
                        }
                    });
                }
            }
        });

    }

    /**
     * 上传多个文件
     */
    private synchronized void uploadFileByPath() {
        // Reaching here with no files or no manager reports success with resultList, which is
        // still null if nothing has succeeded on this instance.
        if (uploadFileList == null || uploadFileList.size() == 0 || uploadManger == null) {
            if (completedCallback != null) {
                completedCallback.onSuccess(resultList);
            }
            return;
        }
        // Always uploads the head; it is removed only after success, so a failed file stays at
        // index 0.
        final String imgPath = uploadFileList.get(0);
        // Each file gets its own digest as its object name, so two files with identical content
        // land on the same key.
        final String etag = Digest.computeMD5(new File(imgPath));
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey + "/" + etag,
                imgPath);
        ObjectMetadata objectMetadata = new ObjectMetadata();
        String mimeType = FileType.getMIMEType(imgPath);
        if (mimeType != null && !"*/*".equalsIgnoreCase(mimeType)) {
            objectMetadata.setContentType(mimeType);
        }
        put.setMetadata(objectMetadata);
        // No progress callback is attached for list uploads.
        task = uploadManger.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                onMultiFileRequestSuccess(bucketName, OssFileUtil.getOssFullPath(bucketName, objectKey, etag));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (completedCallback != null && mainHandler != null) {
                    // A failure ends the chain: URLs already collected stay in resultList and
                    // uploaded paths are already gone from the caller's list.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (completedCallback != null) {
                                completedCallback.onFailure((clientException != null ? clientException.getMessage() : "上传失败"), (serviceException == null ? "-1" : serviceException.getErrorCode()), (serviceException != null ? serviceException.getRawMessage() : "上传失败"));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 上传多个文件
     */
    private synchronized void uploadNewFileByPath() {
        if (uploadFileList == null || uploadFileList.size() == 0 || uploadManger == null) {
            if (completedCallback != null) {
                completedCallback.onSuccess(resultList);
            }
            return;
        }
        // Same per-file steps as uploadFileByPath; only the URL built on success differs.
        final String imgPath = uploadFileList.get(0);
        final String etag = Digest.computeMD5(new File(imgPath));
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey + "/" + etag,
                imgPath);
        ObjectMetadata objectMetadata = new ObjectMetadata();
        String mimeType = FileType.getMIMEType(imgPath);
        if (mimeType != null && !"*/*".equalsIgnoreCase(mimeType)) {
            objectMetadata.setContentType(mimeType);
        }
        put.setMetadata(objectMetadata);
        task = uploadManger.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Host-based URL, continued through onNewMultiFileRequestSuccess.
                onNewMultiFileRequestSuccess(OssFileUtil.getNewOssFullPath(objectHost, objectKey, etag));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (completedCallback != null && mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (completedCallback != null) {
                                completedCallback.onFailure((clientException != null ? clientException.getMessage() : "上传失败"), (serviceException == null ? "-1" : serviceException.getErrorCode()), (serviceException != null ? serviceException.getRawMessage() : "上传失败"));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Requires bucketName and objectKey; an existing uploadFilePath is tried before the list, and
     * with neither, onFailure gets three empty strings directly on the caller's thread rather than
     * through mainHandler.
     */
    public synchronized void start() {
        if (bucketName == null || objectKey == null) {
            if (completedCallback != null) {
                completedCallback.onFailure("", "", "");
            }
        } else if (uploadFilePath != null && new File(uploadFilePath).exists()) {
            uploadSingleFile();
        } else if (uploadFileList != null && uploadFileList.size() > 0) {
            uploadFileByPath();
        } else {
            if (completedCallback != null) {
                completedCallback.onFailure("", "", "");
            }
        }
    }

    /**
     * Same order as start, but objectHost must also be set, and the uploads build host-based URLs.
     */
    public synchronized void newStart() {
        if (objectHost == null || bucketName == null || objectKey == null) {
            if (completedCallback != null) {
                completedCallback.onFailure("", "", "");
            }
        } else if (uploadFilePath != null && new File(uploadFilePath).exists()) {
            uploadNewSingleFile();
        } else if (uploadFileList != null && uploadFileList.size() > 0) {
            uploadNewFileByPath();
        } else {
            if (completedCallback != null) {
                completedCallback.onFailure("", "", "");
            }
        }
    }

    /**
     * Blocks until the task held at call time finishes, then clears it; in a list upload later
     * files start new tasks from callbacks, so this covers only the file in flight.
     */
    public void waitUntilFinished() {
        if (task != null) {
            task.waitUntilFinished();
            task = null;
        }
    }

    /**
     * The field is read at each delivery, not captured by start, so replacing it during an upload
     * redirects later results.
     */
    public void setCompletedCallback(IOSSCompletedCallback callback) {
        completedCallback = callback;
    }

    /**
     * Must be set before start or newStart for a single upload to report progress, since the put's
     * progress hook is attached only if it is non-null then.
     */
    public void setProgressCallback(IOssProgressCallback callback) {
        progressCallback = callback;
    }
}
