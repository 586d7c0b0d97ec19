/*
 * Exposes an image, camera and video picker built on PictureSelector to React Native JavaScript as
 * the module "ImagePicker". openPicker copies the options map into instance fields, picks a
 * request code from mediaType (188 image, 189 video, 909 camera), stores the caller's promise and
 * launches the picker on the top activity. The module listens for activity results, and
 * onActivityResult uses the request code and those same fields to build file paths, settle the
 * stored promise with a map or an array of maps, and then clear it. One promise is held at a time,
 * so a second openPicker call before a result replaces the first, which is never settled.
 */
package com.velrezo.lyg.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.evmebex.android.lib.utils.AppManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final String TYPE_CAMERA = "camera";
    private static final String TYPE_VIDEO = "video";
    private static final String TYPE_IMAGE = "image";
    private static final int RESULT_OK = -1; // RESULT_OK = -1 , RESULT_CANCELED = 0,  RESULT_FIRST_USER = 1

    /**
     * These option fields are overwritten by setConfiguration on each openPicker call and read
     * later by pictureSelector and onActivityResult, so they always describe the most recent
     * request.
     */
    private String mediaType = "any";
    private boolean multiple = false;
    private boolean isCrop = false;
    private boolean isCamera = false;
    private boolean isHorizontal = false;
    private boolean freeStyleCropEnabled = false;
    private String ignoreFileType = "";
    private int minFiles = 1;
    private int maxFiles = 5;
    private int aspectRatioX = 16;
    private int aspectRatioY = 9;
    private int maxFileSize = 0;
    private String maxFileSizeTips = "";
    private boolean enableNext;

    /**
     * Pending JS promise; set in openPicker and set to null at the end of every onActivityResult.
     */
    private Promise promise;
    /**
     * Request code of the current picker, one of 188, 189 or 909, chosen in openPicker from
     * mediaType.
     */
    private int forResult;
    private int selectionMode;

    public PickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // After this, onActivityResult is called for the results of every activity in this React
        // context, not only the picker's.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "ImagePicker";
    }

    /**
     * True only when ignoreFileType is exactly "gif"; any other value keeps GIFs selectable,
     * because the builders pass isGif(!isIgnoreGifFile()).
     */
    private boolean isIgnoreGifFile() {
        boolean isIgnoreGif;
        if ("gif".equals(ignoreFileType)) {
            isIgnoreGif = true;
        } else {
            isIgnoreGif = false;
        }
        return isIgnoreGif;
    }

    private void pictureSelector(Activity activity) {
        // Only "image" and "camera" open anything here; any other mediaType returns without
        // launching a picker.
        if (TYPE_IMAGE.equals(mediaType)) {
            // Both branches pass the same options; only the order of the isCamera and min/max
            // calls differs, so isHorizontal does not change the image picker's settings.
            if (isHorizontal) {
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .minSelectNum(minFiles)
                        .maxSelectNum(maxFiles)
                        .isCamera(isCamera)
                        .selectionMode(selectionMode)
                        .compress(true)
                        .isGif(!isIgnoreGifFile())
                        .enableCrop(isCrop)// 是否裁剪 true or false
                        .withAspectRatio(aspectRatioX, aspectRatioY)
                        .compressMaxKB(100)
                        .freeStyleCropEnabled(freeStyleCropEnabled)
                        .maxFileSize(maxFileSize)
                        .maxFileSizeTips(maxFileSizeTips)
                        .enableNext(enableNext)
                        .forResult(forResult);

            } else {
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(isCamera)
                        .minSelectNum(minFiles)
                        .maxSelectNum(maxFiles)
                        .selectionMode(selectionMode)
                        .compress(true)
                        .isGif(!isIgnoreGifFile())
                        .enableCrop(isCrop)// 是否裁剪 true or false
                        .withAspectRatio(aspectRatioX, aspectRatioY)
                        .compressMaxKB(100)
                        .freeStyleCropEnabled(freeStyleCropEnabled)
                        .maxFileSize(maxFileSize)
                        .maxFileSizeTips(maxFileSizeTips)
                        .enableNext(enableNext)
                        .forResult(forResult);
            }
        } else if (TYPE_CAMERA.equals(mediaType)) {
            // The two camera branches are identical. Unlike the gallery, the camera builder passes
            // no min, max, file size or enableNext settings; compress(true) here is what the 909
            // result relies on when it reads getCompressPath.
            if (isHorizontal) {
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .isCamera(isCamera)
                        .selectionMode(selectionMode)
                        .compress(true)
                        .freeStyleCropEnabled(freeStyleCropEnabled)
                        .isGif(!isIgnoreGifFile())
                        .enableCrop(isCrop)// 是否裁剪 true or false
                        .withAspectRatio(aspectRatioX, aspectRatioY)
                        .compressMaxKB(100)
                        .forResult(forResult);

            } else {
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .isCamera(isCamera)
                        .selectionMode(selectionMode)
                        .compress(true)
                        .freeStyleCropEnabled(freeStyleCropEnabled)
                        .isGif(!isIgnoreGifFile())
                        .enableCrop(isCrop)// 是否裁剪 true or false
                        .withAspectRatio(aspectRatioX, aspectRatioY)
                        .compressMaxKB(100)
                        .forResult(forResult);
            }
        }
    }

    /**
     * Video picking takes only selectionMode and forResult from the options; the camera, crop, gif
     * and file count settings are not passed, and the 3 and 15 second bounds are fixed.
     */
    private void pictureSelectorVideo(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(selectionMode)
                .isCamera(false)  //是否显示拍照按钮
                .videoMaxSecond(15)
                .videoMinSecond(3)
                .forResult(forResult);
    }

    /**
     * Every key falls back to its default when absent, so nothing from a previous call carries
     * over; for example {mediaType:"image"} alone gives single selection, 1 to 5 files, no crop
     * and a 16:9 ratio.
     */
    private void setConfiguration(final ReadableMap options) {
        mediaType = options.hasKey("mediaType") ? options.getString("mediaType") : "any";
        multiple = options.hasKey("multiple") ? options.getBoolean("multiple") : false;
        isCrop = options.hasKey("isCrop") ? options.getBoolean("isCrop") : false;
        isCamera = options.hasKey("isCamera") ? options.getBoolean("isCamera") : false;
        isHorizontal = options.hasKey("isHorizontal") ? options.getBoolean("isHorizontal") : false;
        freeStyleCropEnabled = options.hasKey("freeStyleCropEnabled") ? options.getBoolean("freeStyleCropEnabled") : false;
        ignoreFileType = options.hasKey("ignoreFileType") ? options.getString("ignoreFileType") : "";
        minFiles = options.hasKey("minFiles") ? options.getInt("minFiles") : 1;
        maxFiles = options.hasKey("maxFiles") ? options.getInt("maxFiles") : 5;
        aspectRatioX = options.hasKey("aspectRatioX") ? options.getInt("aspectRatioX") : 16;
        aspectRatioY = options.hasKey("aspectRatioY") ? options.getInt("aspectRatioY") : 9;
        maxFileSize = options.hasKey("maxFileSize") ? options.getInt("maxFileSize") : 0;
        maxFileSizeTips = options.hasKey("maxFileSizeTips") ? options.getString("maxFileSizeTips") : "";
        enableNext = options.hasKey("enableNext") ? options.getBoolean("enableNext") : false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 视频选择结果回调
        if (requestCode == 189) {
            // This branch reads the list without checking resultCode, so a cancelled picker shows
            // up only as the list's contents: in single mode a null or empty list rejects with
            // "-1".
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // In single mode the original path is returned as {path}. In multiple mode an array of
            // one map is returned whose path is a JSON array string, e.g. {"path":"[\"/a.mp4\",\"/b.mp4\"]"}.
            if (!multiple) {
                if (selectList != null && selectList.size() > 0) {
                    LocalMedia localMedia = selectList.get(0);
                    String media = localMedia.getPath();
                    if (promise != null) {
                        WritableMap map = new WritableNativeMap();
                        map.putString("path", media);
                        promise.resolve(map);
                    }
                } else if (promise != null) {
                    promise.reject("-1", "取消");
                }
            } else {
                // In multiple mode a null list settles nothing, while an empty list resolves
                // [{path:"[]"}].
                if (selectList != null) {
                    List<String> mediaList = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        boolean gif = PictureMimeType.isGif(media.getPictureType());
                        // GIFs and uncompressed items keep their original path; other compressed
                        // items use the compressed one.
                        if (media.isCompressed() && !gif) {
                            mediaList.add(media.getCompressPath());
                        } else {
                            mediaList.add(media.getPath());
                        }
                    }
                    if (promise != null) {
                        WritableArray writableArray = new WritableNativeArray();
                        WritableMap map = new WritableNativeMap();
                        map.putString("path", JSON.toJSONString(mediaList));
                        writableArray.pushMap(map);

                        promise.resolve(writableArray);
                    }
                }
            }
        }
        //图片选择结果回调
        else if (requestCode == 188) {
            // 图片选择结果回调
            if (resultCode == RESULT_OK) {
                // On an OK result each selected item becomes one {path} entry, choosing the cut,
                // compressed or original path.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (multiple) {
                    if (selectList != null) {
                        WritableArray writableArray = new WritableNativeArray();
                        for (LocalMedia media : selectList) {
                            boolean gif = PictureMimeType.isGif(media.getPictureType());
                            String path;
                            // When isCrop is set the cut path is used for every item, GIF or not.
                            // Example without crop: a compressed JPEG, a GIF and an uncompressed
                            // PNG give the JPEG's compressed path, the GIF's original path and the
                            // PNG's original path, in selection order.
                            if (isCrop) {
                                path = isCrop ? media.getCutPath() : media.getCompressPath();
                            } else {
                                if (media.isCompressed() && !gif) {
                                    path = media.getCompressPath();
                                } else {
                                    path = media.getPath();
                                }
                            }
                            WritableMap writableMap = new WritableNativeMap();
                            writableMap.putString("path", path);
                            writableArray.pushMap(writableMap);
                        }
                        if (promise != null) {
                            promise.resolve(writableArray);
                        }
                    }
                } else {
                    // Single mode resolves a plain map rather than an array; an OK result with an
                    // empty list settles nothing before the promise is cleared below.
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia localMedia = selectList.get(0);
                        String path;
                        boolean gif = PictureMimeType.isGif(localMedia.getPictureType());
                        if (isCrop) {
                            path = isCrop ? localMedia.getCutPath() : localMedia.getCompressPath();
                        } else {
                            if (localMedia.isCompressed() && !gif) {
                                path = localMedia.getCompressPath();
                            } else {
                                path = localMedia.getPath();
                            }
                        }
                        if (promise != null) {
                            WritableMap map = new WritableNativeMap();
                            map.putString("path", path);
                            promise.resolve(map);
                        }
                    }
                }
            } else if (1001 == resultCode) {
                // A resultCode of 1001 rejects with code "1" and message 跳过 (skip); every other
                // non-OK code, including RESULT_CANCELED, rejects with "-1" and 取消 (cancel).
                if (promise != null) {
                    promise.reject("1", "跳过");
                }
            } else {
                if (promise != null) {
                    promise.reject("-1", "取消");
                }
            }
        } else if (requestCode == 909) {
            // Camera results use the cut path when cropping and the compressed path otherwise. A
            // non-OK result rejects with "-1" (取消).
            if (resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    LocalMedia localMedia = selectList.get(0);
                    String path;
                    // Without crop the compressed path is returned, relying on the compress(true)
                    // that pictureSelector sets for the camera; an OK result with an empty list
                    // settles nothing.
                    if (isCrop) {
                        path = localMedia.getCutPath();
                    } else {
                        path = localMedia.getCompressPath();
                    }

                    if (promise != null) {
                        WritableMap map = new WritableNativeMap();
                        map.putString("path", path);
                        promise.resolve(map);
                    }
                }
            } else if (promise != null) {
                promise.reject("-1", "取消");
            }
        }

        // Cleared for any request code, so a result from an unrelated activity also drops the
        // pending promise, and a later picker result then finds it null and settles nothing.
        promise = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    //打开资源选择器
    @ReactMethod
    public void openPicker(final ReadableMap options, final Promise promise) {
        // Takes the top activity from AppManager; when there is none it rejects at once and leaves
        // this.promise and all option fields untouched.
        final Activity activity = AppManager.getAppManager().topActivity();
        if (activity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }

        // Store the promise to resolve/reject when open gallery finishes
        this.promise = promise;
        // Must run before selectionMode and forResult are set, because both are derived from the
        // multiple and mediaType values read here.
        setConfiguration(options);
        if (multiple) {
            selectionMode = PictureConfig.MULTIPLE;
        } else {
            selectionMode = PictureConfig.SINGLE;
        }

        // Any other mediaType, including the default "any", starts no picker, so the promise
        // stored above stays pending until some later activity result clears it.
        if (TYPE_VIDEO.equals(mediaType)) {
            forResult = 189;
            pictureSelectorVideo(activity);
        } else if (TYPE_IMAGE.equals(mediaType)) {
            forResult = 188;
            pictureSelector(activity);
        } else if (TYPE_CAMERA.equals(mediaType)) {
            forResult = 909;
            pictureSelector(activity);
        }
    }
}
