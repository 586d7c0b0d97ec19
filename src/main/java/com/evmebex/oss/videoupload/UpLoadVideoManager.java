/*
 * Uploads a local video file to Qiniu storage under a given key, using either a cached upload
 * token or a fresh one fetched from the server. Each upload method reads the cached token and its
 * stored server time from SPHelper. If the token is recent and present, it uploads at once;
 * otherwise it asks TCVideoModel for a new token, caches it and then uploads through
 * FileUploadManager. On success the Qiniu response is parsed and passed to the VideoCallback; in
 * uploadVideo this happens only after the key has also been reported to the server. taskList
 * tracks the file paths of uploads and is emptied on success and on reported failures.
 */
package com.evmebex.oss.videoupload;

import com.evmebex.base.observer.LoadingObserver;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DateUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.upload.FileUploadResponse;
import com.evmebex.android.upload.VideoUploadKey;
import com.evmebex.oss.videoupload.model.TCVideoModel;
import com.qiniu.android.http.ResponseInfo;

import java.util.LinkedList;

public class UpLoadVideoManager {
    /**
     * Upper bound for the result of DateUtils.cdLongTime on the cached token: a result of 1200
     * reuses the token, while 3000 or more fetches a new one.
     */
    private static final int MAX_CACHE_TOKEN_TIME = 3000;
    private static String TAG = "UpLoadVideoManager";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile UpLoadVideoManager instance;

    public static UpLoadVideoManager getInstance() {
        if (instance == null) {
            synchronized (UpLoadVideoManager.class) {
                if (instance == null) {
                    instance = new UpLoadVideoManager();
                }
            }
        }
        return instance;
    }

    private UpLoadVideoManager() {
    }

    /**
     * Every end of an upload calls clear(), which removes all paths and not just its own, so with
     * two uploads running, one finishing empties the list for both.
     */
    private LinkedList<String> taskList = new LinkedList<>();

    /**
     * Returns the live list, not a copy, so callers see and can change the same entries.
     */
    public LinkedList<String> getTaskList() {
        return taskList;
    }

    /**
     * Also sets the shared cancel flag, which stops any upload in progress; the next upload call
     * sets the flag back to false.
     */
    public void cleanData() {
        taskList.clear();
        FileUploadManager.getInstance().setCancelled(true);
    }

    public boolean isTaskVideo() {
        // Reads the list through the singleton, which is this same object because the constructor
        // is private.
        LinkedList<String> taskList = UpLoadVideoManager.getInstance().getTaskList();
        return taskList.size() > 0;
    }

    /**
     * 以 fileName 作为 key 上传 filePath 指向的文件，成功后上报 key
     */
    public void uploadVideo(String fileName, String filePath, VideoCallback listener) {
        // Compares the stored fetch time of the token (0 if none was saved) with the current
        // server time; the result decides whether the cached token is reused.
        long cdLongTime = DateUtils.cdLongTime(
                SPHelper.readLong("cacheTokenTime", 0),
                TimeManager.getInstance().getServiceTime());
        String cacheToken = SPHelper.readString("cacheToken", "");
        // The time check and a non-blank token must both pass; the error handlers below blank the
        // token, which sends the next call down the fetch branch.
        if (cdLongTime < MAX_CACHE_TOKEN_TIME && !StringUtils.isEmptyOrNullStr(cacheToken)) {
            taskList.add(filePath);
            // Clears a cancel left by cleanData; the flag is shared by every upload of
            // FileUploadManager.
            FileUploadManager.getInstance().setCancelled(false);
            FileUploadManager.getInstance().uploadFile(filePath, fileName, cacheToken, (key, info, response) -> {
                if (info.isOK() && response != null) {
                    try {
                        // Parses Qiniu's JSON reply to get the stored key and file hash; a null
                        // result skips both the callback and clearing taskList, and only the log
                        // line runs.
                        final FileUploadResponse fileUploadResponse = GSON.create().data(response.toString()).getSync(FileUploadResponse.class);
                        if (fileUploadResponse != null) {
                            // Reports the stored key to the server with tid 1; the listener gets
                            // onPublishComplete only when that succeeds, with the value the server
                            // returns and the hash from Qiniu.
                            TCVideoModel.getInstance().uploadQiNiuKey(null, 1, fileUploadResponse.getKey(), new LoadingObserver<String>(null, qiniuKey -> {
                                if (listener != null) {
                                    listener.onPublishComplete(qiniuKey, fileUploadResponse.getHash());
                                }
                                taskList.clear();
                            }, e -> {
                                // If reporting the key fails, the cached token is blanked so the
                                // next upload fetches a fresh one; with a null listener, neither
                                // the token nor taskList is touched.
                                if (listener != null) {
                                    listener.onPublishError(-1, "上传失败");
                                    SPHelper.write("cacheToken", "");
                                    taskList.clear();
                                }
                            }));
                        }
                        LogUtils.e(TAG, response.toString());
                    } catch (Exception e) {
                        // A parse or callback failure clears taskList but keeps the cached token
                        // and tells the listener nothing.
                        taskList.clear();
                        e.printStackTrace();
                    }
                } else {
                    // A cancelled upload: the listener hears nothing and taskList is left as is.
                    if (info.statusCode != ResponseInfo.Cancelled) {
                        // With a null listener there is no error report and taskList keeps its
                        // entries.
                        if (listener != null) {
                            listener.onPublishError(-1, "上传失败");
                            taskList.clear();
                        }
                    }

                    LogUtils.e(TAG, info.toString());
                }

            }, listener);
        } else {
            // No usable cached token, so ask the server for a new one (tid 1) and start the upload
            // only inside its success callback.
            TCVideoModel.getInstance().getVideoSine(null, 1, new LoadingObserver<VideoUploadKey>(null, uploadKey -> {
                // Saves the token with the server time of this fetch, which the next call measures
                // against MAX_CACHE_TOKEN_TIME.
                SPHelper.write("cacheTokenTime", TimeManager.getInstance().getServiceTime());
                SPHelper.write("cacheToken", uploadKey.getAccess_token());
                if (uploadKey != null) {
                    taskList.add(filePath);
                    FileUploadManager.getInstance().setCancelled(false);
                    // Handled as in the cached branch, except that a parse failure, and an upload
                    // error when a listener is set, also blank the cached token.
                    FileUploadManager.getInstance().uploadFile(filePath, fileName, uploadKey.getAccess_token(), (key, info, response) -> {
                        if (info.isOK() && response != null) {
                            try {
                                final FileUploadResponse fileUploadResponse = GSON.create().data(response.toString()).getSync(FileUploadResponse.class);
                                if (fileUploadResponse != null) {
                                    TCVideoModel.getInstance().uploadQiNiuKey(null, 1, fileUploadResponse.getKey(), new LoadingObserver<String>(null, qiniuKey -> {
                                        if (listener != null) {
                                            listener.onPublishComplete(qiniuKey, fileUploadResponse.getHash());
                                        }
                                        taskList.clear();
                                    }, e -> {
                                        if (listener != null) {
                                            listener.onPublishError(-1, "上传失败");
                                            SPHelper.write("cacheToken", "");
                                            taskList.clear();
                                        }
                                    }));
                                }
                                LogUtils.e(TAG, response.toString());
                            } catch (Exception e) {
                                taskList.clear();
                                SPHelper.write("cacheToken", "");
                                e.printStackTrace();
                            }
                        } else {
                            if (info.statusCode != ResponseInfo.Cancelled) {
                                if (listener != null) {
                                    listener.onPublishError(-1, "上传失败");
                                    SPHelper.write("cacheToken", "");
                                    taskList.clear();
                                }
                            }
                            LogUtils.e(TAG, info.toString());
                        }
                    }, listener);
                }
            }, e -> {
                // The toast is shown in every case; the error callback, clearing taskList and
                // blanking the token happen only with a non-null listener.
                ToastUtil.s("获取签名失败,请稍后重试");
                if (listener != null) {
                    listener.onPublishError(-1, "获取签名失败");
                    taskList.clear();
                    SPHelper.write("cacheToken", "");
                }
            }));
        }
    }


    /**
     * 以 fileName 作为 key 上传 filePath 指向的文件，不上报 key
     */
    public void uploadVideoAndNotUploadKey(String fileName, String filePath, VideoCallback listener) {
        // Success differs from uploadVideo here: the listener receives the key from Qiniu's own
        // response, and taskList is cleared even when the listener is null.
        long cdLongTime = DateUtils.cdLongTime(
                SPHelper.readLong("cacheTokenTime", 0),
                TimeManager.getInstance().getServiceTime());
        String cacheToken = SPHelper.readString("cacheToken", "");
        if (cdLongTime < MAX_CACHE_TOKEN_TIME && !StringUtils.isEmptyOrNullStr(cacheToken)) {
            taskList.add(filePath);
            FileUploadManager.getInstance().setCancelled(false);
            FileUploadManager.getInstance().uploadFile(filePath, fileName, cacheToken, (key, info, response) -> {
                if (info.isOK() && response != null) {
                    try {
                        final FileUploadResponse fileUploadResponse = GSON.create().data(response.toString()).getSync(FileUploadResponse.class);
                        if (fileUploadResponse != null) {
                            if (listener != null) {
                                listener.onPublishComplete(fileUploadResponse.getKey(), fileUploadResponse.getHash());
                            }
                            taskList.clear();
                        }
                        LogUtils.e(TAG, response.toString());
                    } catch (Exception e) {
                        // Unlike the fetch branch below, this catch keeps the cached token.
                        taskList.clear();
                        e.printStackTrace();
                    }
                } else {
                    // A cancelled upload: no error is reported and taskList is kept.
                    if (info.statusCode != ResponseInfo.Cancelled) {
                        if (listener != null) {
                            listener.onPublishError(-1, "上传失败");
                            taskList.clear();
                        }
                    }

                    LogUtils.e(TAG, info.toString());
                }

            }, listener);
        } else {
            // Fresh-token path: the token and its fetch time are saved before the upload starts,
            // as in uploadVideo.
            TCVideoModel.getInstance().getVideoSine(null, 1, new LoadingObserver<VideoUploadKey>(null, uploadKey -> {
                SPHelper.write("cacheTokenTime", TimeManager.getInstance().getServiceTime());
                SPHelper.write("cacheToken", uploadKey.getAccess_token());
                if (uploadKey != null) {
                    taskList.add(filePath);
                    FileUploadManager.getInstance().setCancelled(false);
                    FileUploadManager.getInstance().uploadFile(filePath, fileName, uploadKey.getAccess_token(), (key, info, response) -> {
                        if (info.isOK() && response != null) {
                            try {
                                final FileUploadResponse fileUploadResponse = GSON.create().data(response.toString()).getSync(FileUploadResponse.class);
                                if (fileUploadResponse != null) {
                                    if (listener != null) {
                                        listener.onPublishComplete(fileUploadResponse.getKey(), fileUploadResponse.getHash());
                                    }
                                    taskList.clear();
                                }
                                LogUtils.e(TAG, response.toString());
                            } catch (Exception e) {
                                taskList.clear();
                                // A failure after the upload succeeded blanks the token here, so
                                // the next call fetches a new one.
                                SPHelper.write("cacheToken", "");
                                e.printStackTrace();
                            }
                        } else {
                            if (info.statusCode != ResponseInfo.Cancelled) {
                                if (listener != null) {
                                    listener.onPublishError(-1, "上传失败");
                                    SPHelper.write("cacheToken", "");
                                    taskList.clear();
                                }
                            }
                            LogUtils.e(TAG, info.toString());
                        }
                    }, listener);
                }
            }, e -> {
                // Same handling as a failed token request in uploadVideo.
                ToastUtil.s("获取签名失败,请稍后重试");
                if (listener != null) {
                    listener.onPublishError(-1, "获取签名失败");
                    taskList.clear();
                    SPHelper.write("cacheToken", "");
                }
            }));
        }
    }

}
