/*
 * Exposes a React Native module that asks for camera and storage permissions, opens a media picker
 * and settles a promise with the items chosen. open stores the caller's promise in curPromise.
 * Once permission is granted, it reads the options into fields through setConfiguration and passes
 * those fields to the picker builder, with this module as the result listener. The picker then
 * calls onResult or onCancel, and each of those settles curPromise and clears it. Returned image
 * paths are kept in a static map, so a later open can pass them back as selectedPaths and have the
 * picker show them as already chosen; clearLocalMediaMap empties that map.
 */
package com.evmebex.reactnative.utils;

import android.Manifest;
import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.luck.picture.lib2.PictureSelector;
import com.luck.picture.lib2.config.PictureMimeType;
import com.luck.picture.lib2.entity.LocalMedia;
import com.luck.picture.lib2.listener.OnResultCallbackListener;
import com.luck.picture.lib2.style.PictureSelectorUIStyle;

import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import core.util.permission.UserState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LYAlbumPicker extends ReactContextBaseJavaModule implements OnResultCallbackListener<LocalMedia> {
    // 返回给 RN 的路径 -> 对应的 LocalMedia，用于再次打开时恢复已选项
    private static final Map<String, LocalMedia> sLocalMediaMap = Collections.synchronizedMap(new HashMap<String, LocalMedia>());
    /**
     * Promise of the open call in progress, cleared by whichever callback settles it. A second
     * open before the first finishes replaces it, so only the latest promise is settled here.
     */
    private Promise curPromise;
    private int mMimeType;
    private int mMaxSelectNum;
    private int mMinSelectNum;
    private boolean mAllowOriginalPhoto;
    private boolean mAllowPreview;
    private boolean mIsCamera;
    private int mImageSpanCount;
    private boolean mEnableCrop;
    private boolean mHideBottomControls;
    private boolean mIsGif;
    private boolean mCircleDimmedLayer;
    private boolean mShowCropFrame;
    private boolean mCompress;
    private int mCutOutQuality;
    private int mMinimumCompressSize;
    private boolean mShowCannotSelectLayer;
    private int mMaxFileSize;
    private boolean mIsReturnEmpty;
    private String mDefaultDoneText;
    /**
     * True means single-choice mode. It is decided from the requested maxSelectNum before
     * unrecovered selections are subtracted.
     */
    private boolean mSelectionMode;
    /**
     * Items recovered from selectedPaths; null when that option is absent.
     */
    private List<LocalMedia> mSelectedData;
    /**
     * Crop width-to-height ratio, turned into a crop size of ratio times 1000 by 1000, so 1.5
     * gives 1500 by 1000.
     */
    private double mWithAspectRatio;

    public LYAlbumPicker(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "LYAlbumPicker";
    }

    @Override
    public void onCancel() {
        // A cancel with no pending promise is ignored. Code -1 tells a cancel apart from code 1,
        // which is used for an empty result and for denial.
        if (curPromise == null) return;
        curPromise.reject("-1", "取消");
        curPromise = null;
    }

    @Override
    public void onResult(final List<LocalMedia> result) {
        if (curPromise == null || result == null) return;
        // An empty selection is rejected with code 1 instead of resolving an empty array.
        if (result.size() <= 0) {
            curPromise.reject("1", "跳过");
            curPromise = null;
            return;
        }
        // The promise is moved to a local and curPromise is cleared before the thread starts, so a
        // later cancel or open cannot touch the promise this thread resolves.
        final Promise promise = curPromise;
        curPromise = null;
        // Reading video metadata opens each file, so the array is built and the promise resolved
        // on this separate thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                WritableArray array = Arguments.createArray();
                for (LocalMedia localMedia : result) {
                    WritableMap map = Arguments.createMap();
                    // Only the exact mime type video/mp4 takes this branch; any other type,
                    // including other video formats, is returned as a plain path.
                    if ("video/mp4".equals(localMedia.getMimeType())) {
                        map.putString("videoPath", localMedia.getPath());
                        // Duration arrives in milliseconds and is rounded to whole seconds, so
                        // 90400 gives 90.
                        double duration = Math.round(localMedia.getDuration() / 1000.0);
                        map.putDouble("duration", duration);
                        // 100 by 100 is reported when metadata cannot be read. A missing width or
                        // height makes parseInt throw, which reaches the catch before either value
                        // is assigned.
                        int width = 100, height = 100;
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            mmr.setDataSource(localMedia.getRealPath());
                            int videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            int videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            // Rotation 90 or 270 swaps the stored sizes so they match the
                            // displayed shape; a 1920x1080 video with rotation 90 is reported as
                            // 1080 wide and 1920 high.
                            if ("90".equals(rotation) || "270".equals(rotation)) {
                                width = videoHeight;
                                height = videoWidth;
                            } else {
                                width = videoWidth;
                                height = videoHeight;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // release() 可能声明受检异常，原样抛出
                            try {
                                mmr.release();
                            } catch (Exception e) {
                                throw sneakyThrow(e);
                            }
                        }
                        map.putInt("width", width);
                        map.putInt("height", height);
                    } else {
                        // The LocalMedia is stored under the exact string sent to JS, so passing
                        // that string back in selectedPaths restores this item.
                        String rightPath = getRightPath(localMedia);
                        sLocalMediaMap.put(rightPath, localMedia);
                        map.putString("path", rightPath);
                    }
                    array.pushMap(map);
                }
                promise.resolve(array);
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }.start();
    }

    /**
     * Maps the JS number to a picker type: 1 images, 2 video, 3 audio, and 0 or any other value
     * all media.
     */
    private int getMimeType(int mediaType) {
        switch (mediaType) {
            case 0:
                return PictureMimeType.ofAll();
            case 1:
                return PictureMimeType.ofImage();
            case 2:
                return PictureMimeType.ofVideo();
            case 3:
                return PictureMimeType.ofAudio();
            default:
                return PictureMimeType.ofAll();
        }
    }

    /**
     * Picks the file to report: the crop output whenever cropping is on, otherwise the compressed
     * file if compression is on and one exists, otherwise the original path.
     */
    private String getRightPath(LocalMedia localMedia) {
        String rightPath;
        if (mEnableCrop) {
            rightPath = localMedia.getCutPath();
        } else if (mCompress && localMedia.getCompressPath() != null) {
            rightPath = localMedia.getCompressPath();
        } else {
            rightPath = localMedia.getPath();
        }
        return rightPath;
    }

    /**
     * A null array gives an empty list. Paths not in the map, such as videos or entries removed by
     * clearLocalMediaMap, are dropped without error. Each element is cast to String.
     */
    private static List<LocalMedia> getSelectedData(ReadableArray selectedPaths) {
        if (selectedPaths == null) return Collections.emptyList();
        ArrayList<Object> arrayList = selectedPaths.toArrayList();
        List<LocalMedia> selectedData = new ArrayList<>();
        for (Object path : arrayList) {
            LocalMedia localMedia = sLocalMediaMap.get((String) path);
            if (localMedia != null) {
                selectedData.add(localMedia);
            }
        }
        return selectedData;
    }

    /**
     * Must run before the builder in open reads the fields; every absent key falls back to the
     * default after its hasKey check.
     */
    private void setConfiguration(ReadableMap options) {
        mMimeType = getMimeType(getMimeType(options.hasKey("mediaType") ? options.getInt("mediaType") : 0));
        mMinSelectNum = options.hasKey("minSelectNum") ? options.getInt("minSelectNum") : 1;
        mAllowPreview = !options.hasKey("allowPreview") || options.getBoolean("allowPreview");
        mIsCamera = !options.hasKey("isCamera") || options.getBoolean("isCamera");
        mImageSpanCount = options.hasKey("imageSpanCount") ? options.getInt("imageSpanCount") : 4;
        mEnableCrop = options.hasKey("enableCrop") && options.getBoolean("enableCrop");
        mWithAspectRatio = options.hasKey("withAspectRatio") ? options.getDouble("withAspectRatio") : 1; // 默认比例 1:1
        mHideBottomControls = !options.hasKey("hideBottomControls") || options.getBoolean("hideBottomControls");
        mIsGif = options.hasKey("isGif") && options.getBoolean("isGif");
        mCircleDimmedLayer = options.hasKey("circleDimmedLayer") && options.getBoolean("circleDimmedLayer");
        mShowCropFrame = options.hasKey("showCropFrame") && options.getBoolean("showCropFrame");
        // quality is a 0 to 1 fraction scaled to a percent. The default 0.9 gives 90, which turns
        // compression on; 1.0 gives 100, which turns it off.
        mCutOutQuality = (int) ((options.hasKey("quality") ? options.getDouble("quality") : 0.9) * 100);
        mMinimumCompressSize = options.hasKey("minimumCompressSize") ? options.getInt("minimumCompressSize") : 100;
        mAllowOriginalPhoto = !options.hasKey("allowOriginalPhoto") || options.getBoolean("allowOriginalPhoto");
        mShowCannotSelectLayer = !options.hasKey("showCannotSelectLayer") || options.getBoolean("showCannotSelectLayer");
        mMaxFileSize = options.hasKey("maxFileSize") ? options.getInt("maxFileSize") : 0;
        mIsReturnEmpty = options.hasKey("alwaysEnableDoneBtn") && options.getBoolean("alwaysEnableDoneBtn");
        mDefaultDoneText = options.hasKey("doneButtonEnabledText") ? options.getString("doneButtonEnabledText") : "";
        int selectionDataCount = 0;
        if (options.hasKey("selectedPaths")) {
            ReadableArray selectedPaths = options.getArray("selectedPaths");
            mSelectedData = getSelectedData(selectedPaths);
            // Counts the paths that could not be recovered; 3 paths with 2 found gives 1.
            selectionDataCount = selectedPaths == null ? 0 : selectedPaths.size() - mSelectedData.size();
        } else {
            mSelectedData = null;
        }
        // With the default of 9 and 1 unrecovered path, the picker allows 8.
        int maxSelectNum = options.hasKey("maxSelectNum") ? options.getInt("maxSelectNum") : 9;
        mMaxSelectNum = maxSelectNum - selectionDataCount; // 减去未能找回的已选项个数
        mCompress = mCutOutQuality < 100; // 质量低于100时开启压缩
        mSelectionMode = maxSelectNum <= 1; // 最大选择数为1即单选，为1以上仍是多选
    }

    @ReactMethod
    public void clearLocalMediaMap(Promise resultPromise) {
        // After this, any selectedPaths passed to open are no longer found, and each one lowers
        // the allowed selection count.
        sLocalMediaMap.clear();
        resultPromise.resolve("clear finished");
    }

    /**
     * 打开原生相册
     *
     * @param options {
     *                <p>
     *                mediaType
     *                <p>
     *                allowPreview
     *                </p>
     *                <p>
     *                isCamera
     *                </p>
     *                <p>
     *                imageSpanCount
     *                </p>
     *                <p>
     *                enableCrop
     *                </p>
     *                <p>
     *                maxSelectNum
     *                </p>
     *                <p>
     *                withAspectRatio
     *                <p>
     *                hideBottomControls
     *                <p>
     *                isGif
     *                <p>
     *                circleDimmedLayer
     *                <p>
     *                showCropFrame
     *                <p>
     *                quality
     *                <p>
     *                minimumCompressSize
     *                <p>
     *                allowOriginalPhoto
     *                <p>
     *                showCannotSelectLayer
     *                <p>
     *                maxFileSize
     *                <p>
     *                alwaysEnableDoneBtn
     *                <p>
     *                doneButtonEnabledText
     *                <p>
     *                selectedPaths
     *                <p>
     *                }
     */
    @ReactMethod
    public void open(final ReadableMap options, Promise resultPromise) {
        // This check comes before the promise is stored, so rejecting here leaves any pending
        // promise unchanged.
        if (getCurrentActivity() == null) {
            resultPromise.reject("1", "current activity has been destroyed");
            return;
        }
        // Stored before the permission prompt so the callback can settle it; denial rejects it
        // with code 1 unless it was already cleared.
        curPromise = resultPromise;
        PermissionHelper.requestPermissions(new PermissionCallback() {
            public void onPermission(@NonNull String[] permissions, boolean granted) {
                UserState.handlePermissionResult(this, permissions, granted);
            }

            @Override
            public void onPermissionGranted(boolean granted) {
                if (granted) {
                    // Options are read only once permission is granted. If it is not granted,
                    // the pending promise is rejected.
                    setConfiguration(options);
                    // The current activity is read again after the permission step. forResult
                    // routes the outcome to onResult or onCancel on this module.
                    PictureSelector.create(getCurrentActivity())
                            .openGallery(mMimeType)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(mMaxSelectNum)
                            .minSelectNum(mMinSelectNum)
                            .isPreviewImage(mAllowPreview)
                            .isPreviewVideo(mAllowPreview) // 视频可预览
                            .isCamera(mIsCamera)
                            .imageSpanCount(mImageSpanCount) // 每行显示个数
                            .isEnableCrop(mEnableCrop)
                            .cropImageWideHigh((int) (mWithAspectRatio * 1000), 1000) // 按 mWithAspectRatio 设定裁剪宽高比
                            .hideBottomControls(mHideBottomControls)
                            .isGif(mIsGif) // 是否显示 gif 图片
                            .circleDimmedLayer(mCircleDimmedLayer) // 是否圆形裁剪
                            .showCropFrame(mShowCropFrame) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                            .isCompress(mCompress) // 是否压缩
                            .cutOutQuality(mCutOutQuality) // 裁剪输出质量
                            .minimumCompressSize(mMinimumCompressSize) // 小于该大小(kb)的图片不压缩
                            .isOriginalImageControl(mAllowOriginalPhoto) // 是否显示原图控制按钮
                            .isMaxSelectEnabledMask(mShowCannotSelectLayer) // 最大选择数量时是否显示蒙层
                            .queryMaxFileSize(mMaxFileSize)
                            .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
                            .rotateEnabled(false)
                            .selectionData(mSelectedData) // 选中的图片
                            .selectionMode(mSelectionMode ? 1 : 2) // 1 单选，2 多选
                            .isEnablePreviewAudio(false) // 音频预览
                            .isWeChatStyle(true) // 是否是微信的样式
                            .isReturnEmpty(mIsReturnEmpty)
                            .defaultDoneText(mDefaultDoneText)
                            .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle()) // 统一微信样式
                            .forResult(LYAlbumPicker.this);
                } else if (curPromise != null) {
                    curPromise.reject("1", "permission denied");
                    curPromise = null;
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
