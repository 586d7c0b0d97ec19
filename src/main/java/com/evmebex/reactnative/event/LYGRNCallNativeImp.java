/*
 * Exposes native Android features to React Native JavaScript through one bridge module. Each
 * @ReactMethod takes arguments from JS and does one of three things: hands the work to an app
 * service reached through AppManager2, sends a BroadcastCenter broadcast, or runs file and media
 * work on an RxUtils IO task. When a Promise is given, the answer goes back through it; results
 * that arrive later, or without a request, go back as device events through nativeCallRn.
 * react2native carries many more commands, picked by an "action" string and read from a "params"
 * object. The only state that changes after construction is cmdTypes: JS sets it through
 * registerCMDTypes, and it decides which IM messages passed to sendCMDSubscriptionForReact reach
 * JS.
 */
package com.evmebex.reactnative.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.evmebex.android.common.entity.RNSendMessage;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.floatingview.chatroom.FloatingView;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.json.JSONObject;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.AppUtils;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RomUtils;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.quick.bean.CmdHasGodOrderBean;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.reactnative.activity.AnimationRnOpenActivity;
import com.evmebex.reactnative.activity.LYGRNActivity;
import com.evmebex.reactnative.base.ReactNativeActivityManager;
import com.evmebex.reactnative.bean.RnGodInfoBean;
import com.evmebex.reactnative.bean.ToLiveBean;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.reactnative.utils.RNLocationPermissionUtil;
import com.evmebex.reactnative.utils.RNValueUtils;
import com.evmebex.share.entity.DynamicProxyEntity;
import com.evmebex.share.entity.DynamicProxyExt;
import com.evmebex.share.entity.ShareEntity;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import base.app.bridge.HandleCallback;
import app.core.params.ParamsBuilder;
import base.app.bridge.upload.VideoUploader;
import app.core.common.share.ShareHelper;
import app.core.vip.resource.BitmapUtils;
import base.app.media.util.FileNameHelper;
import base.app.path.PathManager;
import base.app.proxy.ProxyManager;
import app.core.service.AppManager2;
import app.core.service.CallService;
import base.app.service.ChatRoomState;
import base.app.service.QuickOrderService;
import base.app.service.RoomAudioController;
import base.app.service.StatusBarController;
import base.app.service.UpdateChecker;
import base.app.service.upload.PublishCallback;
import base.app.share.builder.ShareEntityBuilder;
import app.core.track.EventTracker;
import base.app.store.AccountStore;
import base.app.system.NotificationSettingUtils;
import base.app.system.device.DeviceInfo;
import app.core.user.UserSession;
import base.widget.gallery.GalleryPicker;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LYGRNCallNativeImp extends ReactContextBaseJavaModule {

    private static final String TAG = "LYRNOpenNativeModule";
    /**
     * Set once in the constructor to the application-level React context, not an activity. Used to
     * emit events and to start activities from code that does not go through getCurrentActivity.
     */
    private ReactContext mReactContext;
    /**
     * Holds the message subtypes JS has asked for. It stays null until registerCMDTypes is first
     * called, and while it is null no IM command is forwarded.
     */
    private ReadableMap cmdTypes;

    public LYGRNCallNativeImp(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        // React Native looks the module up by this string, so JS reaches it as
        // NativeModules.LYRNOpenNativeModule. Changing TAG renames the module for every JS caller.
        return TAG;
    }


    @ReactMethod
    public void openApplePay(String data, Promise promise) {
        // The promise is settled only inside the service callback, and it receives whatever value
        // the service passes back.
        CallService iService = AppManager2.getInstance().getCallService();
        if (iService != null) {
            iService.openApplePay(data, data1 -> {
                if (promise != null) {
                    promise.resolve(data1);
                }
            });
        }
    }


    @ReactMethod
    public void openLive(String data) {
        // Parses the JSON synchronously into ToLiveBean, and the call does nothing when parsing
        // yields null. Integer.parseInt below needs getGod_Id to be a decimal integer string; any
        // other value throws NumberFormatException into the bridge call. The trailing 0 and the
        // fixed label string are passed as given.
        ToLiveBean toLiveBean = GSON.create().data(data).callbackInUI().getSync(ToLiveBean.class);
        if (toLiveBean != null) {
            AppManager2.getInstance().getLiveService()
                    .openLive(getCurrentActivity(), toLiveBean.getRoomId(), Integer.parseInt(toLiveBean.getGod_Id()), 0,
                            "我是达人");
        }
    }


    @ReactMethod
    public void goLive(String data) {
        // Parses the input and builds the arguments exactly as openLive does, but sends them to
        // the live service's goLive entry instead.
        ToLiveBean toLiveBean = GSON.create().data(data).callbackInUI().getSync(ToLiveBean.class);
        if (toLiveBean != null) {
            AppManager2.getInstance().getLiveService()
                    .goLive(getCurrentActivity(), toLiveBean.getRoomId(), Integer.parseInt(toLiveBean.getGod_Id()), 0,
                            "我是达人");
        }
    }

    @ReactMethod
    public void bannedSetUp(String data) {
        // Only the room id of the parsed bean is used; any other fields in the JSON are ignored.
        ToLiveBean toLiveBean = GSON.create().data(data).callbackInUI().getSync(ToLiveBean.class);
        if (toLiveBean != null) {
            AppManager2.getInstance().getLiveService().openBannedSetUp(getCurrentActivity(), toLiveBean.getRoomId());
        }
    }

    @ReactMethod
    public void roomSetUp(String data) {
        // Same parsing as bannedSetUp; only the room id reaches the room settings screen.
        ToLiveBean toLiveBean = GSON.create().data(data).callbackInUI().getSync(ToLiveBean.class);
        if (toLiveBean != null) {
            AppManager2.getInstance().getLiveService().openRoomSetUp(getCurrentActivity(), toLiveBean.getRoomId());
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        // React Native reads these constants when it sets up the module and exposes them as plain
        // properties on the JS module object. They are fixed for the life of the bridge and do not
        // follow later changes.
        Map<String, Object> constants = new HashMap<>();
        constants.put("deviceRom", RomUtils.getLightStatausBarAvailableRomType());
        constants.put("deviceName", DeviceInfo.getDeviceName());
        constants.put("deviceBrand", DeviceInfo.getDeviceBrand());
        constants.put("BUILD_TYPE", AppMaster.getInstance().getBuildType());
        constants.put("appVersion", getAppVersion());
        return constants;
    }

    /**
     * Static, so other code can call it without a module instance. Reads versionName of the app's
     * own package through the PackageManager.
     */
    public static String getAppVersion() {
        String versionName = "unknown";
        try {
            // Any failure in the package lookup is caught and ignored, which leaves the "unknown"
            // fallback as the result.
            versionName = AppMaster.getInstance().getAppContext().getPackageManager()
                    .getPackageInfo(AppMaster.getInstance().getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        return versionName;
    }

    /**
     * * ReactNative代码调用原生Android方法时，由于Java中的方法是阻塞式执行的，JavaScript中的方法是异步执行的
     * *且在JavaScript没有回调函数，所以当原生Android方法处理完逻辑后，需要主动通知到JavaScript,告知原生Android方法处理完毕
     * * 常用方式：采用EventEmitter，也就是广播订阅者模式（观察者模式），通过事件通知到ReactNative
     * *
     * * 使用方法：
     * * 【ReactNative】向事件emitter添加订阅者
     * *【ReactNative】当原生的方法处理完毕，在原生代码中发送事件通知到ReactNative
     * *【ReactNative】接收订阅事件，拿到事件中传递过来的参数
     * * 【ReactNative】接收完通知到消息关闭订阅，不再接收消息
     *
     * @param eventName 事件名字
     * @param data      参数
     */
    public void nativeCallRn(String eventName, Object data) {
        // Events are emitted only while a Catalyst instance is active. Before the JS runtime
        // starts, or after it is torn down, the event is dropped with no error, so callers get no
        // sign that it was lost.
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, data);
        }
    }


    @ReactMethod
    public void registerCMDTypes(ReadableMap types) {
        // Replaces any earlier registration as a whole. Only the keys of the map are checked
        // later, as the content subtypes JS wants; the values are never read.
        cmdTypes = types;
    }

    /**
     * Forwards an IM command message to JS as an IMSystemNotificationCMD event, but only when its
     * payload subtype is a key in the map given to registerCMDTypes.
     */
    public void sendCMDSubscriptionForReact(ContentMessage message) {
        try {
            // The subtype is read before the cmdTypes check. If getPayload returns null, the
            // resulting exception is caught below and nothing is sent.
            String type = message.getPayload().getContentSonType();
            if (cmdTypes != null && cmdTypes.hasKey(type)) {
                // The short keys form the contract with the JS listener: OFF is the offline flag,
                // P the raw payload string, U the uuid, T the conversation id, CT the timestamp
                // string, MT the message type, R the receiver id and S the sender id.
                WritableMap params = Arguments.createMap();
                params.putBoolean("OFF", message.isOffline());
                params.putString("P", message.getPayloadStr());
                params.putString("U", message.getUuid());
                params.putString("T", message.getConversationId());
                params.putString("CT", message.getTimestampStr());
                params.putInt("MT", message.getMessageTypeValue());
                // The receiver and sender ids are narrowed with an int cast, which keeps only the
                // low 32 bits of each value.
                params.putInt("R", (int) message.getReceiverId());
                params.putInt("S", (int) message.getSenderId());
                nativeCallRn("IMSystemNotificationCMD", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * React Native's JS NativeEventEmitter calls addListener and removeListeners on the module.
     * Events go out through RCTDeviceEventEmitter either way, so both bodies can stay empty.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(Integer count) {
    }

    @ReactMethod
    public void openFeedBackVCWithType(int type) {
        //打开意见反馈
        AppManager2.getInstance().getCallService().openFeedback(type);
    }

    @ReactMethod
    public void addCalendarReminder(String data) {
        try {
            // An exception from the reminder call is only printed; JS gets no signal that the call
            // failed.
            AppManager2.getInstance().getCallService().addCalendarReminder(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void jumpOpenPushNotify(String data) {
        CallService iService = AppManager2.getInstance().getCallService();
        if (iService != null) {
            iService.jumpOpenPushNotify(data);
        }
    }

    @ReactMethod
    public void getPhotoPathWithContent(String identify, Promise promise) {
        // Empty or null input resolves null at once, without starting background work.
        if (StringUtils.isEmptyOrNullStr(identify)) {
            if (promise != null) {
                promise.resolve(null);
            }
            return;
        }
        // The copy runs on an IO task. doSth produces the result and onNext delivers it to the
        // promise.
        RxUtils.io(null, new RxUtils.RxSimpleTask<String>() {
            @Override
            public void onNext(String result) {
                if (promise != null) {
                    promise.resolve(result);
                }
            }

            @NonNull
            @Override
            public String doSth(Object... params) {
                String filePath = identify;
                // Only content URIs are copied; a plain file path already points at a readable
                // file and is returned as is.
                if (filePath.startsWith("content://")) {
                    try {
                        String dateSubPath = PathManager.getImagePath() + File.separator;
                        File targetDir = new File(dateSubPath);
                        boolean targetDirExist = targetDir.exists();
                        // If the directory is missing and cannot be created, getDefault's empty
                        // string is returned instead of the original identifier.
                        if (!targetDirExist) {
                            if (!targetDir.mkdirs()) {
                                return getDefault();
                            }
                        }

                        Context context = AppMaster.getInstance().getAppContext();
                        // The new file is named after the current time in milliseconds with a .png
                        // extension, inside the image directory.
                        String photoPath = dateSubPath + DateUtil.getCurrentTimeMillis() + ".png";
                        // try-with-resources closes both the input stream and the read-only
                        // descriptor, even when copyFile throws.
                        try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(Uri.parse(identify), "r");
                             FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                            // filePath switches to the copy only when copyFile reports success.
                            // After a failed copy or an exception, the original content URI is
                            // returned.
                            if (FileUtils.copyFile(fileInputStream, photoPath)) {
                                filePath = photoPath;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return filePath;
            }

            @Override
            public String getDefault() {
                return "";
            }
        });
    }

    @ReactMethod
    public void getLocalMedia(int count, int videoCount, int type, Promise promise) {
        // count, videoCount and type are passed to the picker unchanged. The picked media are
        // converted by getVideoList and resolved as a JSON string built by fastjson.
        RNValueUtils.getInstance().getLocalMedia(getCurrentActivity(), count, videoCount, type, medias -> {
            if (promise != null) {
                promise.resolve(JSON.toJSONString(RNValueUtils.getInstance().getVideoList(medias)));
            }
        });
    }

    @ReactMethod
    public void getVideoPath(String identify, Promise promise) {
        // Empty or null input resolves null at once, without starting background work.
        if (StringUtils.isEmptyOrNullStr(identify)) {
            if (promise != null) {
                promise.resolve(null);
            }
            return;
        }
        RxUtils.io(null, new RxUtils.RxSimpleTask<String>() {
            @Override
            public void onNext(String result) {
                // Runs the base onNext first, then settles the promise with the path.
                super.onNext(result);
                if (promise != null) {
                    promise.resolve(result);
                }
            }

            @NonNull
            @Override
            public String doSth(Object... params) {
                // The conversion happens on the IO task, because PictureFileUtils may have to copy
                // or query content off the main thread.
                return PictureFileUtils.getAndroidQToVideoPath(identify);
            }

            @Override
            public String getDefault() {
                return "";
            }
        });
    }

    @ReactMethod
    public void getVideoPathWithInfo(String videoPath, Promise promise) {
        // An empty or null path is rejected with code "1" before any metadata is read.
        if (StringUtils.isEmptyOrNullStr(videoPath)) {
            if (promise != null) {
                promise.reject("1", "没有路径呢");
            }
            return;
        }
        RxUtils.io(null, new RxUtils.RxSimpleTask<WritableMap>() {
            @NonNull
            @Override
            public WritableMap doSth(Object... params) {
                MediaMetadataRetriever retriever = null;
                ParcelFileDescriptor descriptor = null;
                try {
                    retriever = new MediaMetadataRetriever();
                    if (videoPath.startsWith("content://")) {
                        descriptor = AppMaster.getInstance().getAppContext().getContentResolver()
                                .openFileDescriptor(Uri.parse(videoPath), "r");
                        retriever.setDataSource(descriptor.getFileDescriptor());
                    } else {
                        retriever.setDataSource(videoPath);
                    }
                    // 19 = height, 18 = width, 24 = rotation
                    String heightStr = retriever.extractMetadata(19);
                    String widthStr = retriever.extractMetadata(18);
                    String rotationStr = retriever.extractMetadata(24);
                    int rotation;
                    // Missing rotation metadata counts as 0 degrees.
                    if (rotationStr == null) {
                        rotation = 0;
                    } else {
                        rotation = Integer.parseInt(rotationStr);
                    }
                    WritableMap writableMap = new WritableNativeMap();
                    // When the video is rotated by 90 or 270 degrees it is shown sideways, so
                    // width and height are swapped. Example: heightStr 1080, widthStr 1920 and
                    // rotation 90 give height 1920 and width 1080. With rotation 0 or 180 they
                    // stay 1080 and 1920.
                    writableMap.putInt("height", rotation != 90 && rotation != 270 ? Integer.parseInt(heightStr) : Integer.parseInt(widthStr));
                    writableMap.putInt("width", rotation != 90 && rotation != 270 ? Integer.parseInt(widthStr) : Integer.parseInt(heightStr));
                    writableMap.putInt("rotation", rotation);
                    retriever.release();
                    return writableMap;
                } catch (Exception e) {
                    return getDefault();
                } finally {
                    // Runs on every path. It releases the retriever and closes the descriptor if
                    // one was opened.
                    releaseQuietly(retriever, descriptor);
                }
            }

            @Override
            public WritableMap getDefault() {
                return new WritableNativeMap();
            }

            @Override
            public void onNext(WritableMap result) {
                if (promise != null) {
                    // The width key marks success. The empty default map has no keys, so a failed
                    // read becomes a rejection with code "1".
                    if (result.hasKey("width")) {
                        promise.resolve(result);
                    } else {
                        promise.reject("1", "出错了");
                    }
                }
            }
        });
    }

    @ReactMethod
    public void getVideoPreViewImages(String videoPath, ReadableArray atTimes, Promise promise) {
        // Captures one still frame for each requested time and resolves the list of image paths.
        // An empty or null path is rejected with code "1".
        if (StringUtils.isEmptyOrNullStr(videoPath)) {
            if (promise != null) {
                promise.reject("1", "没有路径呢");
            }
            return;
        }
        RxUtils.io(null, new RxUtils.RxSimpleTask<WritableArray>() {
            @NonNull
            @Override
            public WritableArray doSth(Object... params) {
                MediaMetadataRetriever retriever = null;
                ParcelFileDescriptor descriptor = null;
                try {
                    // Frames go into a shared video_capture directory under the app root path. If
                    // it cannot be created, the empty default list leads to a rejection.
                    String captureDir = PathManager.getRootPath() + "video_capture" + File.separator;
                    File targetDir = new File(captureDir);
                    if (!targetDir.exists() && !targetDir.mkdirs()) {
                        return getDefault();
                    }
                    retriever = new MediaMetadataRetriever();
                    // The data source is chosen the same way as in getVideoPathWithInfo: a
                    // descriptor for content URIs, a plain path otherwise.
                    if (videoPath.startsWith("content://")) {
                        descriptor = AppMaster.getInstance().getAppContext().getContentResolver()
                                .openFileDescriptor(Uri.parse(videoPath), "r");
                        retriever.setDataSource(descriptor.getFileDescriptor());
                    } else {
                        retriever.setDataSource(videoPath);
                    }
                    WritableArray images = new WritableNativeArray();
                    int size = atTimes.size();
                    for (int i = 0; i < size; i++) {
                        // Each entry of atTimes is whole seconds. Example: atTime 3 gives timeMs
                        // 3000, an image path ending in the file name plus "3000.png", and a frame
                        // request at 3,000,000 microseconds.
                        long atTime = atTimes.getInt(i);
                        // The file name comes from the video path, so each cached image is keyed
                        // by video name plus time in milliseconds.
                        String fileName = FileNameHelper.getFileName(videoPath);
                        long timeMs = atTime * 1000L;
                        String imagePath = captureDir + fileName + timeMs + ".png";
                        // A frame already captured for the same video and time is reused from
                        // disk, without decoding the video again.
                        if (FileUtils.isFileExists(imagePath)) {
                            images.pushString(imagePath);
                        } else {
                            // 3 = OPTION_CLOSEST, time in microseconds
                            Bitmap frameAtTime = retriever.getFrameAtTime(timeMs * 1000L, 3);
                            // A null frame is skipped. The result can then be shorter than
                            // atTimes, and its positions no longer match the requested times.
                            if (frameAtTime != null) {
                                try {
                                    FileOutputStream stream = new FileOutputStream(imagePath);
                                    frameAtTime.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                    stream.flush();
                                    stream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // The path is added to the list even when the write above failed
                                // with an IOException.
                                images.pushString(imagePath);
                                // Recycling frees the bitmap's pixel memory at once, which keeps
                                // memory low when many frames are decoded in one loop.
                                frameAtTime.recycle();
                            }
                        }
                    }
                    retriever.release();
                    return images;
                } catch (Exception e) {
                    return getDefault();
                } finally {
                    releaseQuietly(retriever, descriptor);
                }
            }

            @Override
            public WritableArray getDefault() {
                return new WritableNativeArray();
            }

            @Override
            public void onNext(WritableArray result) {
                if (promise != null) {
                    // An empty list, whether from an error or from every frame being null, is
                    // rejected with code "1".
                    if (result.size() > 0) {
                        promise.resolve(result);
                    } else {
                        promise.reject("1", "出错了");
                    }
                }
            }
        });
    }

    /**
     * Each resource has its own try block, so a failure releasing the retriever does not stop the
     * descriptor from being closed. Either argument may be null.
     */
    private static void releaseQuietly(MediaMetadataRetriever retriever, ParcelFileDescriptor descriptor) {
        try {
            if (retriever != null) {
                retriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a video with the given token through VideoUploader. Progress goes to JS as
     * uploadVideoProgress events, and the promise is settled with the result URL or the error
     * message.
     */
    @ReactMethod
    public void uploadQiNiuVideo(String videoPath, String uploadToken, Promise promise) {
        // On Android 10 and later, the content URI is first copied into the app-specific Movies
        // directory on an IO task and the copy is uploaded. On older versions, videoPath goes to
        // the uploader directly.
        if (SdkVersionUtils.checkedAndroid_Q()) {
            //保存到私有目录
            RxUtils.io(null, new RxUtils.RxSimpleTask<String>() {
                @Override
                public void onNext(String result) {
                    super.onNext(result);
                    VideoUploader.getInstance().upload(result, uploadToken, new PublishCallback() {

                        @Override
                        public void onPublishProgress(String key, double percent) {
                            try {
                                org.json.JSONObject jsonObject = new JSONObject();
                                // Progress arrives as a percentage and is scaled to a fraction;
                                // for example 45.0 becomes 0.45. The token lets a JS listener
                                // match each event to its own upload.
                                jsonObject.put("percent", percent * 1.0 / 100);
                                jsonObject.put("token", uploadToken);
                                // The event payload is a JSON string, not a map, so the JS
                                // listener must parse it.
                                nativeCallRn("uploadVideoProgress", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPublishComplete(String url, String filePath) {
                            promise.resolve(url);
                        }

                        @Override
                        public void onPublishError(int errorCode, String errorMessage) {
                            // Rejections always use code "1"; the uploader's numeric errorCode is
                            // not passed on.
                            promise.reject("1", errorMessage);
                        }
                    });
                }

                @NonNull
                @Override
                public String doSth(Object... params) {
                    // Stays the empty string unless the copy succeeds. onNext hands whatever comes
                    // back here to the uploader.
                    String filePath = "";
                    try {
                        Context context = AppMaster.getInstance().getAppContext();
                        File externalFile = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                        if (externalFile != null) {
                            // The copy is named after the current time in milliseconds with an
                            // .mp4 extension, inside the app's external Movies directory.
                            String photoPath = externalFile.getAbsolutePath() + File.separator + DateUtil.getCurrentTimeMillis() + ".mp4";
                            try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(Uri.parse(videoPath), "r");
                                 FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                                if (FileUtils.copyFile(fileInputStream, photoPath)) {
                                    filePath = photoPath;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return filePath;
                }
            });
        } else {
            // Before Android 10, the callbacks are the same as in the branch above, and videoPath
            // is uploaded as given.
            VideoUploader.getInstance().upload(videoPath, uploadToken, new PublishCallback() {

                @Override
                public void onPublishProgress(String key, double percent) {
                    try {
                        org.json.JSONObject jsonObject = new JSONObject();
                        jsonObject.put("percent", percent * 1.0 / 100);
                        jsonObject.put("token", uploadToken);
                        nativeCallRn("uploadVideoProgress", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPublishComplete(String url, String filePath) {
                    promise.resolve(url);
                }

                @Override
                public void onPublishError(int errorCode, String errorMessage) {
                    promise.reject("1", errorMessage);
                }
            });
        }
    }

    @ReactMethod
    public void cancelVideoUploadTask() {
        // Takes no token, so it acts on the uploader singleton as a whole.
        VideoUploader.getInstance().cancel();
    }

    @ReactMethod
    public void finishCurrentActivity(int time) {
        // time is a delay in milliseconds. Zero or a negative value finishes the current activity
        // at once.
        if (time <= 0) {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.finish();
            }
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // A positive delay is posted to the main looper. The activity is looked up again when the
        // delay ends, so it can differ from the one that was current when JS called.
        handler.postDelayed(this::finishActivity2, time);
    }

    private void finishActivity2() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    @ReactMethod
    public void dismissLoadingDialog() {
        // Only a LYGRNActivity has this loading dialog; any other current activity is left alone.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof LYGRNActivity) {
            ((LYGRNActivity) getCurrentActivity()).dismissLoadingDialog();
        }
    }

    @ReactMethod
    public void getLocalImages(Promise promise) {
        // The promise receives whatever getImageList builds from the picked photo URLs.
        RNValueUtils.getInstance().getLocalImages(getCurrentActivity(), originalPhotoUrls -> {
            if (promise != null) {
                promise.resolve(RNValueUtils.getInstance().getImageList(originalPhotoUrls));
            }
        });
    }


    @ReactMethod
    public void openSchemeVCWithURLScheme(String urlScheme) {
        // Posted through UIHandler, so the current activity is read when the posted task runs, not
        // when JS made the call.
        UIHandler.create().post(() -> openUrlScheme(urlScheme));
    }

    private void openUrlScheme(String urlScheme) {
        AppManager2.getInstance().getCallService().openScheme(getCurrentActivity(), urlScheme);
    }

    @ReactMethod
    public void openImageGallery(ReadableArray urls, int initindex, boolean isOnLongLick) {
        // The JS array becomes a raw ArrayList for the gallery, and initindex selects the image
        // shown first. The gallery is attached to AppManager's current activity, not to the
        // module's current activity.
        ArrayList originList = urls.toArrayList();
        GalleryPicker picker = GalleryPicker.with(AppManager.getAppManager().currentActivity());
        picker.setImages(originList, initindex);
        picker.setPreviewType(1);
        picker.setLongClickEnabled(isOnLongLick);
        picker.start();
    }

    @ReactMethod
    public void getCacheGameSync(Promise promise) {
        CallService iService = AppManager2.getInstance().getCallService();
        // Resolved within the call, using the value the call service holds in its cache.
        promise.resolve(iService.getCacheGameSync());
    }

    @ReactMethod
    public void getCacheSysConfig(Promise promise) {
        CallService iService = AppManager2.getInstance().getCallService();
        promise.resolve(iService.getCacheSysConfig());
    }

    @ReactMethod
    public void getCacheUserSysConfig(Promise promise) {
        CallService iService = AppManager2.getInstance().getCallService();
        promise.resolve(iService.getCacheUserSysConfig());
    }

    @ReactMethod
    public void updateGodInfo() {
        CallService iService = AppManager2.getInstance().getCallService();
        // Fire-and-forget: JS gets no result, and any update is handled by the call service.
        iService.updateGodInfo();
    }

    @ReactMethod
    public void updateBindGames() {
        CallService iService = AppManager2.getInstance().getCallService();
        iService.updateBindGames();
    }

    @ReactMethod
    public void checkUpdate() {
        // The update check is skipped when no UpdateChecker is registered.
        UpdateChecker ic = AppManager2.getInstance().getUpdateChecker();
        if (ic != null) {
            ic.checkUpdate();
        }
    }

    @ReactMethod
    public void getAppBaseInfo(Promise promise) {
        // Without a promise there is no way to return the result, so the method does nothing.
        if (promise == null) {
            return;
        }
        CallService iService = AppManager2.getInstance().getCallService();
        if (iService != null) {
            // isLogin is added to the map returned by the service before the map is turned into a
            // JSON string. When there is no service, JS receives null.
            Map base = iService.getAppBaseInfo();
            base.put("isLogin", UserSession.isLogin());
            org.json.JSONObject jsonObject = new JSONObject(base);
            promise.resolve(jsonObject.toString());
        } else {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void getRoomShareUrlFromRN(String json) {
        AppManager2.getInstance().getCallService().getRoomShareUrl(json);
    }

    @ReactMethod
    public void getShareUrlFromRN(String json) {
        AppManager2.getInstance().getCallService().getShareUrl(json);
    }

    @ReactMethod
    public void getUserSettingInfo(Promise promise) {
        // The preference key includes the user: "set_wifi_sp" followed by the current user id, so
        // each account keeps its own setting. An unset key reads as false.
        boolean isWifiAutoPlay = SPHelper.readBoolean("set_wifi_sp" + UserSession.getUserId(), false);
        WritableMap map = Arguments.createMap();
        map.putBoolean("isWifiAutoPlay", isWifiAutoPlay);
        promise.resolve(map);
    }

    @ReactMethod
    public void getMaterialResourceWithID(int materialID, Promise promise) {
        // The resource bean is turned into JSON by the GSON helper, and that string resolves the
        // promise.
        BitmapUtils.getMaterialResource(materialID, resBean -> GSON.create().json(resBean, promise::resolve));
    }

    @ReactMethod
    public void popController() {
        // The flag is written before the activity finishes, so it is already stored when the
        // screen goes away.
        SPHelper.write("noResumeChatRoomInfo", true);

        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        } else {
            // With no current activity, ReactNativeActivityManager finishes the activity it tracks
            // instead.
            ReactNativeActivityManager.getAppManager().finishActivity();
        }

    }

    @ReactMethod
    public void popupRedPacket() {
        // Needs the current activity to be a FragmentActivity; any other activity makes the cast
        // throw, and a null activity raises NullPointerException.
        AppManager2.getInstance().getCallService()
                .popupRedPacket(((FragmentActivity) getCurrentActivity()).getSupportFragmentManager());
    }

    @ReactMethod
    public void imReconnectIfNeed() {
        CallService iService = AppManager2.getInstance().getCallService();
        if (iService != null) {
            iService.imReconnectIfNeed();
        }
    }

    /**
     * Builds a temporary UserInfoBean from the share JSON and opens the user share panel with a
     * ShareEntity made from its urlScheme. Null data does nothing.
     */
    private void showShareUser(JSONObject data) {
        if (data == null) {
            return;
        }
        // Every field is read by name from the JSON that JS sent; userId must be present, because
        // equals is called on it further down.
        String userId = data.getString("userId");
        String userName = data.getString("userName");
        String gender = data.getString("gender");
        String position = data.getString("position");
        String avatar = data.getString("avatar");
        String gouhao = data.getString("gouhao");
        String privacy = data.getString("privacy");
        String urlScheme = data.getString("urlScheme");

        String alias = data.getString("alias");
        boolean isEditAlias = data.getBoolean("isEditAlias");

        UserInfoBean tmpUserInfo = new UserInfoBean();
        tmpUserInfo.setUser_id(userId);
        tmpUserInfo.setUsername(userName);
        // gender arrives as a string and is turned into an int with ValueOf.toInt before it goes
        // on the bean.
        tmpUserInfo.setGender(ValueOf.toInt(gender));
        tmpUserInfo.setPosition(position);
        tmpUserInfo.setAvatar(avatar);
        tmpUserInfo.setGouhao(gouhao);
        tmpUserInfo.setPrivacy(privacy);
        tmpUserInfo.setShareurl(urlScheme);
        tmpUserInfo.setAlias(alias);
        // The isEditAlias boolean is stored on the bean as 1 for true and 0 for false.
        tmpUserInfo.setIsEditAlias(isEditAlias ? 1 : 0);

        // When the builder returns null for the scheme, no panel is shown.
        ShareEntity shareEntity = ShareEntityBuilder.build(tmpUserInfo.getShareurl());
        if (shareEntity != null) {
            // Report and block options are added only when the shared user is not the current
            // user. The block state comes from the stored user relation.
            if (!userId.equals(UserSession.getUserId())) {
                shareEntity.setHasReportBlock(true);
                shareEntity.setInBlock(AccountStore.getUserRelation().isBlocked(userId));
            }
            shareEntity.setClick_type(3);
            // ext is turned into JSON from the entity at this point, so the share type and proxy
            // entity set afterwards are not part of it.
            shareEntity.setExt(JSON.toJSONString(shareEntity));
            shareEntity.setShareType("用户主页");
            // The user's proxy data is wrapped into the dynamic proxy entity, together with the
            // user's name and avatar.
            DynamicProxyExt proxyExt = new DynamicProxyExt(ProxyManager.getInstance().getProxyData(userId));
            DynamicProxyEntity.Builder proxyBuilder = new DynamicProxyEntity.Builder(4);
            proxyBuilder.setName(userName);
            proxyBuilder.setAvatar(avatar);
            proxyBuilder.setExt(proxyExt);
            shareEntity.setDynamicProxyEntity(proxyBuilder.build());
            // The panel opens on AppManager's top activity with the built entity and the temporary
            // bean.
            ShareHelper.showUserShare(AppManager.getAppManager().topActivity(), shareEntity, 9011, tmpUserInfo);
        }

    }


    @ReactMethod
    public void sendGrabCenterMsg() {
        AppManager2.getInstance().getCallService().sendGrabCenterMsg();
    }


    @ReactMethod
    public void openVoiceChatWithParameter(String json) {
        AppManager2.getInstance().getCallService().openVoiceChat(json);
    }

    @ReactMethod
    public void isGod(Promise promise) {
        if (promise != null) {
            // String concatenation turns the boolean into "true" or "false" before it resolves.
            promise.resolve(AppManager2.getInstance().getCallService().isGod() + "");
        }
    }

    @ReactMethod
    public void hangUpVoiceCall(int callId) {
        LogUtils.i("VoiceChat", "hangUpVoiceCall");
        // The call id from JS is passed unchanged to the service that ends the call.
        AppManager2.getInstance().getCallService().hangUpVoiceCall(callId);

    }

    @ReactMethod
    public void joinVoiceCall() {
        LogUtils.i("VoiceChat", "joinVoiceCall");
        AppManager2.getInstance().getCallService().joinVoiceCall();
    }

    @ReactMethod
    public void voiceCall(String user_id, String userName, int pkgId) {
        LogUtils.i("VoiceChat", "voiceCall");
        // Only the user id and name are filled in on the bean handed to the call service; pkgId is
        // passed alongside.
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUserId(user_id);
        userInfoBean.setUsername(userName);
        AppManager2.getInstance().getCallService().voiceCall(userInfoBean, pkgId);
    }

    @ReactMethod
    public void switchVoiceCallSpeaker(boolean isSpeakerOpen) {
        LogUtils.i("VoiceChat", "isSpeakerOpen : " + isSpeakerOpen);
        // The speaker state is logged and then passed straight to the call service.
        AppManager2.getInstance().getCallService().switchVoiceCallSpeaker(isSpeakerOpen);
    }

    @ReactMethod
    public void muteVoiceCall(boolean isMute) {
        LogUtils.i("VoiceChat", "mute : " + isMute);

        AppManager2.getInstance().getCallService().muteVoiceCall(isMute);
    }

    @ReactMethod
    public void muteChatRoomVoice(boolean isMute) {
        // Both the audio controller and the room state must exist, otherwise nothing happens.
        RoomAudioController audioController = AppManager2.getInstance().getRoomAudioController();
        ChatRoomState roomState = AppManager2.getInstance().getChatRoomState();
        if (audioController != null && roomState != null) {
            // While the room state reports muted, room audio stays muted whatever JS passes;
            // isMute is followed only in an unmuted room.
            if (roomState.isMuted()) {
                audioController.muteRoomAudio(true);
            } else {
                audioController.muteRoomAudio(isMute);
            }
        }
    }

    @ReactMethod
    public void mainBottomNavigationShow(boolean isShow) {
        // Listeners read the isShow extra from the broadcast intent.
        BroadcastCenter.getInstance().action("ACTION_MAIN_ACTIVITY_BOTTOM_NAVIGATION_SHOW")
                .intent(new Intent().putExtra("isShow", isShow)).broadcast();
    }

    @ReactMethod
    public void evaluationGodWithOrderInfo(String orderId, Promise promise) {
        // The promise is resolved with the string the evaluation callback returns; it must not be
        // null, since it is used without a check.
        AppManager2.getInstance().getCallService().evaluateGod(orderId, new HandleCallback() {
            @Override
            public void onHandleCallBack(String data) {
                promise.resolve(data);
            }
        });
    }

    @ReactMethod
    public void modifyOrder(String orderId) {
        AppManager2.getInstance().getCallService().modifyOrder(orderId);
    }

    @ReactMethod
    public void againAnInvitation(String data) {
        // Parsed asynchronously with the callback on the UI thread, unlike the synchronous getSync
        // used by openLive. All seven bean fields go to againInvitation in this order.
        GSON.create().data(data).callbackInUI().get(RnGodInfoBean.class, (info) -> {
            CallService iService = AppManager2.getInstance().getCallService();
            if (iService != null) {
                iService.againInvitation(
                        info.getGodId(),
                        info.getGameId(),
                        info.getActivityID(),
                        info.getPrivilegeOrder(),
                        info.getNumberGames(),
                        info.getRecomName(),
                        info.getSource()
                );
            }
        });
    }


    @ReactMethod
    public void openAnimation(ReadableMap readableMap, String mStrJson) {
        // A second call within 1500 ms of the last one is ignored.
        if (DoubleClickCheck.isFastDoubleClick(1500L)) {
            return;
        }
        Intent intent = new Intent(mReactContext, AnimationRnOpenActivity.class);
        // NEW_TASK is needed because the activity is started from the React application context
        // rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // readableMap must contain a string desc and an int open_efficacy_id. The raw mStrJson
        // string is passed through untouched.
        intent.putExtra("desc", readableMap.getString("desc"));
        intent.putExtra("openEfficacyId", readableMap.getInt("open_efficacy_id"));
        intent.putExtra("mStrJson", mStrJson);
        mReactContext.startActivity(intent);
    }

    @ReactMethod
    public void sendOrderMessage(String data) {
        AppManager2.getInstance().getCallService().sendOrderMessage(data);
    }

    @ReactMethod
    public void pushReactNative(String data, String routeName) {
        // The arguments change order: routeName comes before data in the service call.
        AppManager2.getInstance().getCallService().pushReactNative(mReactContext, routeName, data);
    }

    @ReactMethod
    public void setAndroidStatusBar(String data) {
        // Turns a JSON string into an Intent on an IO task, and onNext broadcasts it as
        // ACTION_RN_STATUS_CONTROL.
        RxUtils.io(null, new RxUtils.RxSimpleTask() {
            @Override
            public void onNext(Object result) {
                // The task has a raw type, so the result is checked with instanceof before the
                // cast.
                if (result instanceof Intent) {
                    BroadcastCenter.getInstance().action("ACTION_RN_STATUS_CONTROL").intent((Intent) result).broadcast();
                }
            }

            @NonNull
            @Override
            public Intent doSth(Object... params) {
                // Malformed JSON leaves jsonObject null, and an Intent with no extras is still
                // broadcast.
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (Exception e) {
                }
                Intent intent = new Intent();
                if (jsonObject != null) {
                    // Each extra is added only when its key is present, so a receiver using
                    // hasExtra can tell an unset field from false.
                    if (jsonObject.has("isFit")) {
                        intent.putExtra("isFit", jsonObject.optBoolean("isFit"));
                    }
                    if (jsonObject.has("isDark")) {
                        intent.putExtra("isDark", jsonObject.optBoolean("isDark"));
                    }
                    if (jsonObject.has("navigationShow")) {
                        intent.putExtra("navigationShow", jsonObject.optBoolean("navigationShow"));
                    }
                    if (jsonObject.has("statusBarColor")) {
                        String statusBarColor = jsonObject.optString("statusBarColor");
                        // An empty statusBarColor is dropped, not passed on.
                        if (!StringUtils.isEmptyOrNullStr(statusBarColor)) {
                            intent.putExtra("statusBarColor", statusBarColor);
                        }
                    }
                }
                return intent;
            }
        });
    }

    @ReactMethod
    public void setDarkStatusBar(boolean isDark) {
        // Nothing happens when no activity is current. Otherwise the change is posted to the main
        // thread, where view changes must run.
        if (getCurrentActivity() != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    StatusBarController statusBarController = AppManager2.getInstance().getStatusBarController();
                    if (statusBarController != null) {
                        statusBarController.setDarkStatusBar(isDark);
                    }
                }
            });
        }
    }

    @ReactMethod
    public void setStatusBar(String statusBarColor, boolean isDark) {
        // Always sends isFit true along with both other extras, unlike setAndroidStatusBar, which
        // includes only the fields it was given.
        BroadcastCenter.getInstance().action("ACTION_RN_STATUS_CONTROL")
                .intent(new Intent().putExtra("isFit", true).putExtra("isDark", isDark).putExtra("statusBarColor", statusBarColor))
                .broadcast();
    }

    @ReactMethod
    public void testJavaCrash() {
        AppUtils.testJavaCrash();
    }

    @ReactMethod
    public void zmCertification(String data, Promise promise) {
    }


    //自定义事件，
    @ReactMethod
    public void react2native(String json, Promise promise) {
        // Handles commands sent as JSON of the form {"action": ..., "params": {...}}. Each case
        // reads its own fields from params and then calls a service, sends a broadcast, or
        // resolves the promise. Many cases return without settling the promise.
        String action = null;
        String params = "";
        JSONObject paramsJSONObject = null;
        try {
            JSONObject dataJSONObject = new JSONObject(json);
            action = dataJSONObject.optString("action");
            // params is kept in two forms: as an object for reading fields, and as its raw string,
            // which feedVolumeClick, feedUpdateNotify and kLYRNActionNewUserSquareChat use
            // unchanged.
            paramsJSONObject = dataJSONObject.optJSONObject("params");

            params = dataJSONObject.optString("params");
        } catch (Exception e) {
            // After a parse failure, action stays null. The promise is rejected with "-1", and the
            // method returns just below, after logging.
            promise.reject("-1", "JSON异常");
        }
        LogUtils.e("通用rn与原生交互方法==>\n" + json + "\n\n");

        // An empty or absent action returns without settling the promise.
        if (action == null || StringUtils.isEmpty(action)) {
            return;
        }

        // A missing params object becomes an empty one, so paramsJSONObject is never null in the
        // switch. Services that take the whole object then receive "{}".
        if (paramsJSONObject == null) {
            paramsJSONObject = new JSONObject();
        }

        // Example: {"action":"kLYRNActionHomeChangeTop","params":{"status":1}} reaches the
        // homeBackToTop broadcast with backStatus 1.
        switch (action) {
            case "openReportPanel": {
                // Both ids stay strings here, while several room panels below read roomId as an
                // int.
                String roomId = paramsJSONObject.getString("roomId");
                String userId = paramsJSONObject.getString("userId");
                AppManager2.getInstance().getCallService().openReportPanel(roomId, userId);
                return;
            }
            case "blockUserSuccess":
                // The whole params object goes to the service as a JSON string, and the service
                // reads its own fields.
                AppManager2.getInstance().getCallService().onBlockUserSuccess(paramsJSONObject.toString());
                return;
            case "editChatroomTopic":
                AppManager2.getInstance().getCallService().editChatroomTopic();
                return;
            case "updateUserDetailInfo": {
                String userId = paramsJSONObject.getString("userId");
                AppManager2.getInstance().getCallService().updateUserDetailInfo(userId);
                return;
            }
            case "playAudio": {
                // All seven fields are read first and copied into a map under the same key names
                // for the call service.
                int id = paramsJSONObject.getInt("id");
                String url = paramsJSONObject.getString("url");
                boolean usePlayEffect = paramsJSONObject.getBoolean("usePlayEffect");
                boolean loopback = paramsJSONObject.getBoolean("loopback");
                boolean replace = paramsJSONObject.getBoolean("replace");
                long startPos = paramsJSONObject.getLong("startPos");
                int cycle = paramsJSONObject.getInt("cycle");
                Map<String, Object> audioParams = new HashMap<>();
                audioParams.put("id", id);
                audioParams.put("url", url);
                audioParams.put("usePlayEffect", usePlayEffect);
                audioParams.put("loopback", loopback);
                audioParams.put("replace", replace);
                audioParams.put("startPos", startPos);
                audioParams.put("cycle", cycle);
                AppManager2.getInstance().getCallService().playAudio(audioParams);
                return;
            }
            case "openRoomNoticePanel": {
                int roomId = paramsJSONObject.getInt("roomId");
                String notice = paramsJSONObject.getString("notice");
                // The isEdit boolean becomes 1 or 0 for the service.
                int isEdit = paramsJSONObject.getBoolean("isEdit") ? 1 : 0;
                AppManager2.getInstance().getCallService().openRoomNoticePanel(roomId, notice, isEdit);
                return;
            }
            case "kLYRNActionPersonalPkInfo":
                try {
                    // Only rivalStatus 2 passes true to updatePersonalPk. A missing field is
                    // caught and logged.
                    int uid = paramsJSONObject.getInt("uid");
                    int rivalStatus = paramsJSONObject.getInt("rivalStatus");
                    RoomAudioController audioController = AppManager2.getInstance().getRoomAudioController();
                    if (audioController != null) {
                        audioController.updatePersonalPk(uid, rivalStatus == 2);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "openRoomManagementPanel": {
                // roomId, topic and lockStatus are passed in that order to the room management
                // panel.
                int roomId = paramsJSONObject.getInt("roomId");
                String topic = paramsJSONObject.getString("topic");
                int lockStatus = paramsJSONObject.getInt("lockStatus");
                AppManager2.getInstance().getCallService().openRoomManagementPanel(roomId, topic, lockStatus);
                return;
            }
            case "kLYRNActionLuckySuccess":
            case "kLYRNActionLuckBagChangeStatus":
                // Both action names fall through to the same cross-process balance broadcast, sent
                // with the React context.
                ProcessBroadcastCenter.getInstance().action("ACTION_LUCKY_WISH_BALANCE").broadcast(mReactContext);
                return;
            case "customerServiceOrderID":
                try {
                    String orderId = paramsJSONObject.getString("orderId");
                    BroadcastCenter.getInstance().action("action_online_customer_service_data")
                            .intent(new Intent().putExtra("orderId", orderId)).broadcast();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "showUserCardRN":
                try {
                    // roomId arrives as a string and is parsed to a long. A non-numeric value is
                    // caught just like a missing field.
                    String roomId = paramsJSONObject.getString("roomId");
                    String userId = paramsJSONObject.getString("userId");
                    String jsonString = paramsJSONObject.getString("jsonString");
                    AppManager2.getInstance().getCallService().showUserCard(Long.parseLong(roomId), userId, jsonString);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "shareRoom":
                AppManager2.getInstance().getCallService().shareRoom();
                return;
            case "closeAllFloatView":
                try {
                    BroadcastCenter.getInstance().action("CloseAllFloatView").broadcast();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "ACTION_RN_DID_MOUNT":
                BroadcastCenter.getInstance().action("ACTION_RN_DID_MOUNT")
                        .intent(new Intent().putExtra("key", paramsJSONObject.getString("key"))).broadcast();
                return;
            case "kLYRNActionGameChangeType":
                BroadcastCenter.getInstance().action("kLYRNActionGameChangeType")
                        .intent(new Intent().putExtra("roomId", paramsJSONObject.getString("roomId"))
                                .putExtra("routeName", paramsJSONObject.getString("routeName"))
                                .putExtra("type", paramsJSONObject.getInt("type"))).broadcast();
                return;
            case "goSystemNotificationSetting":
                NotificationSettingUtils.openNotificationSetting(AppManager.getAppManager().currentActivity());
                return;
            case "getLBS":
                // This case breaks instead of returning. After the permission request, the promise
                // is resolved with the errorCode payload at the end of the method.
                RNLocationPermissionUtil.request(getCurrentActivity());
                break;
            case "openRoomLaunchGamePanel": {
                int roomId = paramsJSONObject.getInt("roomId");
                AppManager2.getInstance().getCallService().openRoomLaunchGamePanel(roomId);
                return;
            }
            case "kLYRNActionGetServerTime":
                // The server time reaches JS through the promise once the service callback fires.
                AppManager2.getInstance().getCallService().getServerTime(new HandleCallback() {
                    @Override
                    public void onHandleCallBack(String data) {
                        promise.resolve(data);
                    }
                });
                return;
            case "giftWallSend":
                AppManager2.getInstance().getCallService().giftWallSend(paramsJSONObject.toString());
                return;
            case "teenagerPatternStateChanged":
                try {
                    // The status is stored before the broadcast, so listeners can read the new
                    // value from preferences.
                    SPHelper.write("SP_TEENAGER_STATUS", paramsJSONObject.getInt("status"));
                    BroadcastCenter.getInstance().action("ACTION_TEENAGER_STATUS").broadcast();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "kLYRNActionGamePlayOrStopMusic": {
                int scriptId = paramsJSONObject.getInt("scriptId");
                String url = paramsJSONObject.getString("url");
                int loop = paramsJSONObject.getInt("loop");
                // scriptId, url and loop are passed as read; no range check is made here.
                AppManager2.getInstance().getCallService().playGameMusic(scriptId, url, loop);
                return;
            }
            case "openRoomSeatListPanel": {
                int roomId = paramsJSONObject.getInt("roomId");
                AppManager2.getInstance().getCallService().openRoomSeatListPanel(roomId);
                return;
            }
            case "openManagementPanel": {
                String roomId = paramsJSONObject.getString("roomId");
                String userId = paramsJSONObject.getString("userId");
                String seatId = paramsJSONObject.getString("seatId");
                int role = paramsJSONObject.getInt("role");
                boolean mute = paramsJSONObject.getBoolean("mute");
                boolean black = paramsJSONObject.getBoolean("black");
                String config = paramsJSONObject.getString("config");
                // The service takes the fields in a different order from the order in which they
                // are read: mute, black and role come first.
                AppManager2.getInstance().getCallService().openManagementPanel(mute, black, role, roomId, userId, seatId, config);
                return;
            }
            case "getUserMsgUnread": {
                String userId = paramsJSONObject.getString("userId");
                // The unread count is read synchronously from the conversation store and resolved
                // as a JSON string built by ParamsBuilder.
                int unreadCount = AccountStore.getConversationStore().getUnreadCount(userId);
                ParamsBuilder builder = ParamsBuilder.create();
                builder.put("unreadCount", unreadCount);
                builder.toJson(new Callback<String>() {
                    @Override
                    public void call(String data) {
                        promise.resolve(data);
                    }
                });
                return;
            }
            case "kLYRNActionGetUsersMic": {
                String roomId = paramsJSONObject.getString("roomId");
                JSONArray userIds = paramsJSONObject.optJSONArray("userIds");
                try {
                    Map micParams = new HashMap<>();
                    // Each user id becomes a string key with FALSE as its value; for example [101,
                    // 102] gives {"101": false, "102": false}.
                    if (userIds != null && userIds.length() > 0) {
                        for (int i = 0; i < userIds.length(); i++) {
                            micParams.put("" + userIds.getLong(i), Boolean.FALSE);
                        }
                    }
                    AppManager2.getInstance().getCallService().getUsersMic(roomId, micParams, new HandleCallback() {
                        @Override
                        public void onHandleCallBack(String data) {
                            promise.resolve(data);
                        }
                    });
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case "plorderDetail":
                // The order detail screen receives the whole params object as a JSON string.
                AppManager2.getInstance().getCallService().openOrderDetail(paramsJSONObject.toString());
                return;
            case "kLYRNActionYuLeChangeTop": {
                int status = paramsJSONObject.getInt("status");
                // The status is sent under the extra name backStatus, as in the other ChangeTop
                // cases.
                BroadcastCenter.getInstance().action("yuLeBackToTop")
                        .intent(new Intent().putExtra("backStatus", status)).broadcast();
                return;
            }
            case "subscriptionRoom": {
                String roomId = paramsJSONObject.getString("roomId");
                boolean isCancel = paramsJSONObject.getBoolean("isCancel");
                // isCancel is passed to the service together with roomId, and the callback result
                // resolves the promise.
                AppManager2.getInstance().getCallService().subscribeRoom(roomId, isCancel, new HandleCallback() {
                    @Override
                    public void onHandleCallBack(String data) {
                        promise.resolve(data);
                    }
                });
                return;
            }
            case "getMaterialPath": {
                String materialId = paramsJSONObject.getString("materialId");
                String materialType = paramsJSONObject.getString("materialType");
                // materialId and materialType are both read as strings; the service callback
                // resolves the promise.
                AppManager2.getInstance().getCallService().getMaterialPath(materialId, materialType, new HandleCallback() {
                    @Override
                    public void onHandleCallBack(String data) {
                        promise.resolve(data);
                    }
                });
                return;
            }
            case "closeRoom":
                AppManager2.getInstance().getCallService().closeRoom();
                return;
            case "recentChatUsers":
                // Without a promise there is no one to answer, so this case does no work.
                if (promise != null) {
                    try {
                        RxUtils.io(null, new RxUtils.RxSimpleTask<List<TagWithState>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                            @NonNull
                            @Override
                            public List<TagWithState> doSth(Object... objects) {
                                // The recent chat tags are loaded on the IO task, away from the
                                // calling thread.
                                return AccountStore.getTagStore().getRecentChatTags();
                            }

                            @Override
                            public void onNext(List<TagWithState> list) {
                                if (list != null && list.size() != 0) {
                                    List userIds = new ArrayList<>();
                                    for (TagWithState state : list) {
                                        Tags taginfo = state.getTaginfo();
                                        TagType tagType = state.getTagType();
                                        // Keeps only FRIENDS and STRANGER tags that have a
                                        // non-empty id. By operator precedence, a tag is skipped
                                        // when its type is neither, or its info is null, or its id
                                        // is empty.
                                        if (tagType != TagType.FRIENDS && tagType != TagType.STRANGER
                                                || taginfo == null || TextUtils.isEmpty(taginfo.getId())) {
                                            continue;
                                        }
                                        userIds.add(taginfo.getId());
                                    }
                                    try {
                                        Map resultMap = new HashMap<>();
                                        resultMap.put("data", userIds);
                                        org.json.JSONObject jsonObject = new JSONObject(resultMap);
                                        // Resolved as {"data": [ids]}. A null or empty list
                                        // resolves {"data": []} below.
                                        promise.resolve(jsonObject.toString());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    return;
                                }
                                try {
                                    Map resultMap = new HashMap<>();
                                    resultMap.put("data", new ArrayList<>());
                                    org.json.JSONObject jsonObject = new JSONObject(resultMap);
                                    promise.resolve(jsonObject.toString());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case "removeEsportGiftScene":
                AppManager2.getInstance().getCallService().removeEsportGiftScene();
                return;
            case "updateUserOrderCompletedStatus":
                AppManager2.getInstance().getCallService().updateUserOrderCompletedStatus(paramsJSONObject.toString());
                return;
            case "kLYRNActionRoomMin":
                BroadcastCenter.getInstance().action("floating_chatroom").broadcast();
                return;
            case "revocationRoom":
                AppManager2.getInstance().getCallService().revocationRoom();
                return;
            case "closePersonalLiveRNView": {
                // vid is read as a long and sent under the same name, so receivers must read it as
                // a long extra.
                long vid = paramsJSONObject.getLong("vid");
                BroadcastCenter.getInstance().action("closePersonalLiveRNView")
                        .intent(new Intent().putExtra("vid", vid)).broadcast();
                return;
            }
            case "resumeAudio": {
                // resumeAudio, pauseAudio, stopAudio and getAudioInfo all pass only the id, url
                // and usePlayEffect fields; setAudioPosition and adjustAudioVolume add position or
                // volume.
                int id = paramsJSONObject.getInt("id");
                String url = paramsJSONObject.getString("url");
                boolean usePlayEffect = paramsJSONObject.getBoolean("usePlayEffect");
                Map<String, Object> audioParams = new HashMap<>();
                audioParams.put("id", id);
                audioParams.put("url", url);
                audioParams.put("usePlayEffect", usePlayEffect);
                AppManager2.getInstance().getCallService().resumeAudio(audioParams);
                return;
            }
            case "updateUserDetailInfoDB":
                AppManager2.getInstance().getCallService().updateUserDetailInfoDB(paramsJSONObject.toString());
                return;
            case "pauseAudio": {
                int id = paramsJSONObject.getInt("id");
                String url = paramsJSONObject.getString("url");
                boolean usePlayEffect = paramsJSONObject.getBoolean("usePlayEffect");
                Map<String, Object> audioParams = new HashMap<>();
                audioParams.put("id", id);
                audioParams.put("url", url);
                audioParams.put("usePlayEffect", usePlayEffect);
                AppManager2.getInstance().getCallService().pauseAudio(audioParams);
                return;
            }
            case "sendAtMsg": {
                String msgContent = paramsJSONObject.getString("msgContent");
                // Only the message content is forwarded; the second argument is null.
                AppManager2.getInstance().getCallService().sendAtMsg(msgContent, null);
                return;
            }
            case "updateUserInfoDB":
                AppManager2.getInstance().getCallService().updateUserInfoDB(paramsJSONObject.toString());
                return;
            case "followUserSuccess":
                AppManager2.getInstance().getCallService().onFollowUserSuccess(paramsJSONObject.toString());
                return;
            case "unblockUserSuccess":
                AppManager2.getInstance().getCallService().onUnblockUserSuccess(paramsJSONObject.toString());
                return;
            case "showEsportGiftScene":
                AppManager2.getInstance().getCallService().showEsportGiftScene(paramsJSONObject.toString());
                return;
            case "setAudioPosition": {
                int id = paramsJSONObject.getInt("id");
                String url = paramsJSONObject.getString("url");
                boolean usePlayEffect = paramsJSONObject.getBoolean("usePlayEffect");
                int position = paramsJSONObject.getInt("position");
                Map<String, Object> audioParams = new HashMap<>();
                audioParams.put("id", id);
                audioParams.put("url", url);
                audioParams.put("usePlayEffect", usePlayEffect);
                audioParams.put("position", position);
                AppManager2.getInstance().getCallService().setAudioPosition(audioParams);
                return;
            }
            case "kLYRNActionGetGameMusic":
                AppManager2.getInstance().getCallService().getGameMusic(new HandleCallback() {
                    @Override
                    public void onHandleCallBack(String data) {
                        promise.resolve(data);
                    }
                });
                return;
            case "getAudioInfo": {
                int id = paramsJSONObject.getInt("id");
                String url = paramsJSONObject.getString("url");
                boolean usePlayEffect = paramsJSONObject.getBoolean("usePlayEffect");
                Map<String, Object> audioParams = new HashMap<>();
                audioParams.put("id", id);
                audioParams.put("url", url);
                audioParams.put("usePlayEffect", usePlayEffect);
                AppManager2.getInstance().getCallService().getAudioInfo(audioParams, new HandleCallback() {
                    @Override
                    public void onHandleCallBack(String data) {
                        promise.resolve(data);
                    }
                });
                return;
            }
            case "headlineSceneVisible": {
                // visible is an int, passed on to the room audio controller unchanged, and only
                // when a controller exists.
                String tabName = paramsJSONObject.getString("tabName");
                int visible = paramsJSONObject.getInt("visible");
                RoomAudioController audioController = AppManager2.getInstance().getRoomAudioController();
                if (audioController != null) {
                    audioController.setHeadlineSceneVisible(tabName, visible);
                }
                return;
            }
            case "kLYRNActionHomeChangeTop": {
                int status = paramsJSONObject.getInt("status");
                BroadcastCenter.getInstance().action("homeBackToTop")
                        .intent(new Intent().putExtra("backStatus", status)).broadcast();
                return;
            }
            case "addEsportGiftScene":
                AppManager2.getInstance().getCallService().addEsportGiftScene();
                return;
            case "requestSystemNotificationStatus": {
                ParamsBuilder builder = ParamsBuilder.create();
                // The notification-enabled state is wrapped as JSON under notificationStatus
                // before it resolves.
                builder.put("notificationStatus", NotificationSettingUtils.isNotificationEnabled());
                builder.toJson(data -> {
                    if (promise != null) {
                        promise.resolve(data);
                    }
                });
                return;
            }
            case "quickorderStatus": {
                // optInt gives 0 for a missing status, which matches neither branch and returns
                // silently. Status 1 announces a start. Status 2 with a data object broadcasts the
                // parsed order.
                int status = paramsJSONObject.optInt("status");
                if (status == 1) {
                    BroadcastCenter.getInstance().action("action_quick_order_start").broadcast();
                    return;
                }
                if (status == 2 && paramsJSONObject.optJSONObject("data") != null) {
                    // optString on an object value returns its JSON text, which GSON then parses
                    // back into the bean.
                    String orderData = paramsJSONObject.optString("data");
                    if (!StringUtils.isEmptyOrNullStr(orderData)) {
                        CmdHasGodOrderBean orderBean = GSON.create().data(orderData).getSync(CmdHasGodOrderBean.class);
                        if (orderBean != null) {
                            BroadcastCenter.getInstance().action("action_quick_order_status")
                                    .intent(new Intent().putExtra("cmdHasGodOrderBeanKey", orderBean)).broadcast();
                        }
                        return;
                    }
                }
                return;
            }
            case "kLYRNActionMyChangeTop": {
                int status = paramsJSONObject.getInt("status");
                BroadcastCenter.getInstance().action("myBackToTop")
                        .intent(new Intent().putExtra("backStatus", status)).broadcast();
                return;
            }
            case "godAgreeToRefuseDB":
                AppManager2.getInstance().getCallService().godAgreeToRefuseDB(paramsJSONObject.toString());
                return;
            case "kLYRNActionFanLookAndOpen":
                BroadcastCenter.getInstance().action("ACTION_FANS_TEAM")
                        .intent(new Intent().putExtra("type", paramsJSONObject.getInt("type"))).broadcast();
                return;
            case "setRoomMuteAudio": {
                boolean mute = paramsJSONObject.getBoolean("mute");
                String roomId = paramsJSONObject.getString("roomId");
                String userId = paramsJSONObject.getString("userId");
                // The mute flag, room and user go to the service, and its callback string resolves
                // the promise.
                AppManager2.getInstance().getCallService().setRoomMuteAudio(mute, roomId, userId, new HandleCallback() {
                    @Override
                    public void onHandleCallBack(String data) {
                        promise.resolve(data);
                    }
                });
                return;
            }
            case "atSomeOne": {
                String userId = paramsJSONObject.getString("userId");
                String userName = paramsJSONObject.getString("userName");
                // userId and userName are passed on for the mention in that order.
                AppManager2.getInstance().getCallService().atSomeOne(userId, userName);
                return;
            }
            case "selectSongListView":
                AppManager2.getInstance().getCallService().selectSongListView();
                return;
            case "feedVolumeClick":
                // The raw params string, not a parsed field, is put under
                // KEY_RN_DYNAMIC_SPEAKER_STATE.
                BroadcastCenter.getInstance().action("ACTION_DYNAMIC_SPEAKER_CHANGE")
                        .put("KEY_RN_DYNAMIC_SPEAKER_STATE", params).broadcast();
                return;
            case "kLYRNActionGameDownloadScriptResource": {
                int scriptId = paramsJSONObject.getInt("scriptId");
                paramsJSONObject.getString("scriptText");
                String resource = paramsJSONObject.getString("resource");
                // The download starts only for a positive scriptId with a non-empty resource;
                // otherwise the case returns without settling the promise.
                if (scriptId > 0 && !StringUtils.isEmptyOrNullStr(resource)) {
                    AppManager2.getInstance().getCallService().downloadScriptResource(scriptId, resource, new HandleCallback() {
                        @Override
                        public void onHandleCallBack(String data) {
                            promise.resolve(data);
                        }
                    });
                    return;
                }
                return;
            }
            case "getServiceMsgUnread":
                RxUtils.io(null, new RxUtils.RxSimpleTask<String>() {
                    @NonNull
                    @Override
                    public String doSth(Object... objects) {
                        // Counts the unread messages of the conversation with id "lyg_customer",
                        // on an IO task.
                        int msgCount = AccountStore.getConversationStore().getUnreadCount("lyg_customer");
                        Map params2 = new HashMap<>(1);
                        params2.put("unreadCount", msgCount);
                        String paramsJson = GSON.create().json(params2);
                        //发送通知，call rn
                        ParamsBuilder builder = ParamsBuilder.create();
                        builder.put("action", "updateServiceMsgUnread");
                        builder.put("params", paramsJson);
                        // The count goes back to JS as a kLYRNCommonNotification event with action
                        // updateServiceMsgUnread, not through the promise.
                        NativeCallRn.event("kLYRNCommonNotification", builder.build());
                        return paramsJson;
                    }
                });
                return;
            case "closeFloatRNView":
                try {
                    int vid = paramsJSONObject.getInt("vid");
                    // vid is read as an int here, while closePersonalLiveRNView reads it as a
                    // long.
                    BroadcastCenter.getInstance().action("CloseFloatView").intent(new Intent().putExtra("vid", vid))
                            .broadcast();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "receiptToRefuseOrderDB":
                AppManager2.getInstance().getCallService().receiptToRefuseOrderDB(paramsJSONObject.toString());
                return;
            case "kLYRNActionLuckBagBalance": {
                long gid = paramsJSONObject.getLong("gid");
                long balance = paramsJSONObject.getLong("balance");
                // gid and balance are long extras on the LuckBagBalance broadcast.
                BroadcastCenter.getInstance().action("LuckBagBalance")
                        .intent(new Intent().putExtra("gid", gid).putExtra("balance", balance)).broadcast();
                return;
            }
            case "adjustAudioVolume": {
                // id is read as a string here, while the other audio cases read it as an int.
                String id = paramsJSONObject.getString("id");
                String url = paramsJSONObject.getString("url");
                boolean usePlayEffect = paramsJSONObject.getBoolean("usePlayEffect");
                int volume = paramsJSONObject.getInt("volume");
                Map<String, Object> audioParams = new HashMap<>();
                audioParams.put("id", id);
                audioParams.put("url", url);
                audioParams.put("usePlayEffect", usePlayEffect);
                audioParams.put("volume", volume);
                AppManager2.getInstance().getCallService().adjustAudioVolume(audioParams);
                return;
            }
            case "setRoomHugMic": {
                boolean hug = paramsJSONObject.getBoolean("hug");
                String roomId = paramsJSONObject.getString("roomId");
                String userId = paramsJSONObject.getString("userId");
                String seatId = paramsJSONObject.getString("seatId");
                // The role is 2 when the target user is the current user and 1 otherwise. For
                // example, current user "42" with userId "42" gives 2, and userId "7" gives 1.
                int role = UserSession.getUserId().equals(userId) ? 2 : 1;
                AppManager2.getInstance().getCallService().setRoomHugMic(hug, role, roomId, userId, seatId, new HandleCallback() {
                    @Override
                    public void onHandleCallBack(String data) {
                        promise.resolve(data);
                    }
                });
                return;
            }
            case "kLYRNActionScreenAnimationStatus":
                // Status 1 stores true. Any other status deletes the key, so a later read falls
                // back to its default. The int is widened to long to compare with 1L.
                if (paramsJSONObject.getInt("status") == 1L) {
                    SPHelper.apply("gift_effectServiceStatus", true);
                    return;
                }
                SPHelper.delete("gift_effectServiceStatus");
                return;
            case "kLYRNActionSwitchRoomSpeaker":
                try {
                    boolean enable = paramsJSONObject.getBoolean("enable");
                    RoomAudioController audioController = AppManager2.getInstance().getRoomAudioController();
                    if (audioController != null) {
                        // enable true unmutes room audio; false mutes it.
                        audioController.muteRoomAudio(!enable);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "updateFirstRechargeStatus": {
                // optInt gives 0 when button_type is missing.
                int buttonType = paramsJSONObject.optInt("button_type");
                try {
                    BroadcastCenter.getInstance().action("updateFirstRechargeStatus")
                            .intent(new Intent().putExtra("button_type", buttonType)).broadcast();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case "kLYRNActionGameCheckScriptResourceAlreay": {
                int scriptId = paramsJSONObject.getInt("scriptId");
                paramsJSONObject.getString("scriptText");
                String resource = paramsJSONObject.getString("resource");
                // The guard is the same as in the download case, but invalid input resolves "1".
                if (scriptId > 0 && !StringUtils.isEmptyOrNullStr(resource)) {
                    AppManager2.getInstance().getCallService().checkScriptResource(scriptId, resource, new HandleCallback() {
                        @Override
                        public void onHandleCallBack(String data) {
                            promise.resolve(data);
                        }
                    });
                    return;
                }
                promise.resolve("1");
                return;
            }
            case "customerServiceDismiss":
                BroadcastCenter.getInstance().action("ACTION_CUSTOMER_SERVICE_DISMISS").broadcast();
                return;
            case "openRoomChatPanel": {
                int roomId = paramsJSONObject.getInt("roomId");
                AppManager2.getInstance().getCallService().openRoomChatPanel(roomId);
                return;
            }
            case "kLYRNActionOpenUserCard":
                try {
                    String roomId = paramsJSONObject.getString("roomId");
                    String userId = paramsJSONObject.getString("userId");
                    String jsonString = paramsJSONObject.getString("jsonString");
                    // Unlike showUserCardRN, roomId is passed on as a string with no parsing.
                    AppManager2.getInstance().getCallService().openUserCard(roomId, userId, jsonString);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "teenagerPatternRNGoBackNative":
                try {
                    // Stores the status and also sets the launch check flag, then sends a
                    // different broadcast action from teenagerPatternStateChanged.
                    SPHelper.write("SP_TEENAGER_STATUS", paramsJSONObject.getInt("status"));
                    SPHelper.write("SP_IS_TEENAGER_LAUNCH_FINISH_CHECK_ON", true);
                    BroadcastCenter.getInstance().action("ACTION_TEENAGER_STATUS_CHANGE").broadcast();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "openRoomMorePanel": {
                int roomId = paramsJSONObject.getInt("roomId");
                AppManager2.getInstance().getCallService().openRoomMorePanel(roomId);
                return;
            }
            case "kLYRNActionGameSynchRoleTable": {
                String roleTable = paramsJSONObject.getString("roleTable");
                // The role table string is synced as given, with no parsing here.
                AppManager2.getInstance().getCallService().syncGameRoleTable(roleTable);
                return;
            }
            case "stopAudio": {
                int id = paramsJSONObject.getInt("id");
                String url = paramsJSONObject.getString("url");
                boolean usePlayEffect = paramsJSONObject.getBoolean("usePlayEffect");
                Map<String, Object> audioParams = new HashMap<>();
                audioParams.put("id", id);
                audioParams.put("url", url);
                audioParams.put("usePlayEffect", usePlayEffect);
                AppManager2.getInstance().getCallService().stopAudio(audioParams);
                return;
            }
            case "updateFeedUnreadCount": {
                int unreadCount = paramsJSONObject.getInt("unreadCount");
                // The count is sent as an int extra named unreadCount.
                BroadcastCenter.getInstance().action("ACTION_FEED_UNREADCOUNT")
                        .intent(new Intent().putExtra("unreadCount", unreadCount)).broadcast();
                return;
            }
            case "kLYRNActionAuditModeChange":
                try {
                    LogUtils.e("kLYRNActionAuditModeChange====>" + paramsJSONObject.toString());
                    // A true uiAuditMode stores the flag; false deletes the key.
                    if (paramsJSONObject.getBoolean("uiAuditMode")) {
                        SPHelper.apply("uiAuditMode", true);
                        return;
                    }
                    SPHelper.delete("uiAuditMode");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "kLYRNActionTeenPopupStatus":
                try {
                    // Resolves "1" or "0" from the stored flag; an unset flag gives "0".
                    promise.resolve(SPHelper.readBoolean("mTeenagerMainDialog", false) ? "1" : "0");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "kLYRNActionGameClose":
                BroadcastCenter.getInstance().action("kLYRNActionGameClose")
                        .intent(new Intent().putExtra("roomId", paramsJSONObject.getString("roomId"))
                                .putExtra("routeName", paramsJSONObject.getString("routeName"))).broadcast();
                return;
            case "checkTaoLePaiUpdate":
                // Breaks to the shared errorCode answer at the end, with no other work.
                break;
            case "shareUserCenter":
                showShareUser(paramsJSONObject);
                return;
            case "feedUpdateNotify":
                // The raw params string is stored first, then broadcast under key_rn_feed_change.
                SPHelper.write("SP_FEED_UPDATE", params);
                BroadcastCenter.getInstance().action("ACTION_DYNAMIC_FEED_RN_CHANGE").put("key_rn_feed_change", params)
                        .broadcast();
                return;
            case "quickorder":
                try {
                    QuickOrderService quickOrderService = AppManager2.getInstance().getQuickOrderService();
                    if (quickOrderService != null) {
                        // Fetches the god's order info by id asynchronously. The quick order panel
                        // opens, and the orderWindow event is reported, only when the bean and its
                        // game are both present.
                        long godId = paramsJSONObject.getLong("id");
                        quickOrderService.getGodOrderInfo(null, ValueOf.toString(Long.valueOf(godId)), bean -> {
                            if (bean != null && bean.getGame() != null) {
                                AppManager2.getInstance().getCallService()
                                        .openQuickOrder(godId, bean.getUsername(), bean.getAvatar(), bean.getSex(), bean.getAge(),
                                                1, bean.getUnit(), bean.getPrice(), bean.getGame().getId(),
                                                bean.getGame().getIcon(), bean.getGame().getName(), true);
                                EventTracker tracker = new EventTracker();
                                tracker.setEventName("orderWindow");
                                tracker.put("source", "挑选达人页");
                                tracker.report();
                            }
                        });
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "followOrUnfollowUserFailure":
                AppManager2.getInstance().getCallService().onFollowOrUnfollowUserFailure(paramsJSONObject.toString());
                return;
            case "kLYRNActionNewUserSquareChat":
                try {
                    if (!StringUtils.isEmptyOrNullStr(params)) {
                        // The raw params string is parsed into RNSendMessage; empty params or a
                        // null parse result does nothing.
                        RNSendMessage sendMessage = GSON.create().data(params).getSync(RNSendMessage.class);
                        if (sendMessage != null) {
                            int type = sendMessage.getType();
                            // Message types 1 and 2 each have their own send; any other type uses
                            // the default send.
                            if (type == 1) {
                                AppManager2.getInstance().getCallService().sendSquareChatMessage(sendMessage);
                                return;
                            }
                            if (type == 2) {
                                AppManager2.getInstance().getCallService().sendSquareChatSecondaryMessage(sendMessage);
                                return;
                            }
                            AppManager2.getInstance().getCallService().sendSquareChatDefaultMessage(sendMessage);
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "updateCacheOrderStatus":
                AppManager2.getInstance().getCallService().updateCacheOrderStatus(paramsJSONObject.toString());
                return;
            case "kLYRNActionOpenGamePanel": {
                int roomId = paramsJSONObject.getInt("roomId");
                String routeName = paramsJSONObject.getString("routeName");
                if (StringUtils.isEmptyOrNullStr(routeName)) {
                    return;
                }
                // The full original request json, not just params, goes to openGamePanel; an empty
                // routeName stops before that.
                AppManager2.getInstance().getCallService().openGamePanel(roomId, routeName, json);
                return;
            }
            case "applyRoomHugMic": {
                String roomId = paramsJSONObject.getString("roomId");
                String userId = paramsJSONObject.getString("userId");
                boolean isApply = paramsJSONObject.getBoolean("isApply");
                // isApply, roomId and userId go to the service, and its callback string resolves
                // the promise.
                AppManager2.getInstance().getCallService().applyRoomHugMic(isApply, roomId, userId, new HandleCallback() {
                    @Override
                    public void onHandleCallBack(String data) {
                        promise.resolve(data);
                    }
                });
                return;
            }
            case "userCancelOrderDB":
                AppManager2.getInstance().getCallService().userCancelOrderDB(paramsJSONObject.toString());
                return;
            case "saveGodInfoItems":
                AppManager2.getInstance().getCallService().saveGodInfoItems(paramsJSONObject.toString());
                return;
            case "openRoomPasswordPanel": {
                int roomId = paramsJSONObject.getInt("roomId");
                int lockStatus = paramsJSONObject.getInt("lockStatus");
                // roomId and lockStatus are both read as ints for the password panel.
                AppManager2.getInstance().getCallService().openRoomPasswordPanel(roomId, lockStatus);
                return;
            }
            case "giftSendViewWillDismiss":
                AppManager2.getInstance().getCallService().onGiftSendViewWillDismiss();
                return;
            case "kLYRNActionRoomBaseInfo":
                try {
                    Map roomInfo = new HashMap<>();
                    // isRoomMin tells whether the floating room view is showing, resolved as a
                    // JSON string.
                    roomInfo.put("isRoomMin", FloatingView.get().isShowFloatView());
                    promise.resolve(new JSONObject(roomInfo).toString());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case "commonShareFromRN": {
                if (paramsJSONObject == null) {
                    return;
                }
                int type = paramsJSONObject.getInt("type");
                // Type 1 shares a user through showShareUser using userInfo. Type 2 shares by
                // scheme, using reportScheme and urlScheme from otherInfo. Any other type, or a
                // missing sub-object, does nothing.
                if (type == 1) {
                    //rn处理用户分享数据
                    JSONObject userInfo = paramsJSONObject.optJSONObject("userInfo");
                    if (userInfo != null) {
                        showShareUser(userInfo);
                    }
                    return;
                }
                if (type == 2) {
                    JSONObject otherInfo = paramsJSONObject.optJSONObject("otherInfo");
                    if (otherInfo != null) {
                        String reportScheme = otherInfo.getString("reportScheme");
                        String urlScheme = otherInfo.getString("urlScheme");
                        AppManager2.getInstance().getCallService().shareWithScheme(urlScheme, reportScheme);
                        return;
                    }
                }
                return;
            }
            case "unfollowUserSuccess":
                AppManager2.getInstance().getCallService().onUnfollowUserSuccess(paramsJSONObject.toString());
                return;
            case "kLYRNActionCommunityChangeTop": {
                int status = paramsJSONObject.getInt("status");
                // The status goes out as backStatus on the communityBackToTop broadcast.
                BroadcastCenter.getInstance().action("communityBackToTop")
                        .intent(new Intent().putExtra("backStatus", status)).broadcast();
                return;
            }
            default:
                // An unknown action is rejected with code "-1".
                promise.reject("-1", "不存在的action");
                return;
        }
        // Reached only by cases that break instead of returning, which here are getLBS and
        // checkTaoLePaiUpdate. They resolve {"errorCode":1}.
        if (promise != null) {
            Map<String, Object> errorMap = new HashMap<>();
            errorMap.put("errorCode", 1);
            JSONObject jsonObject = new JSONObject(errorMap);
            promise.resolve(jsonObject.toString());
        }
    }

    @ReactMethod
    public void makeCrash() {
        int[] iArr = new int[2];
        // Reading index 99 of a two-element array throws ArrayIndexOutOfBoundsException, so this
        // call always ends in an exception on the thread running the module method.
        System.out.print("" + iArr[99]);
    }

}
