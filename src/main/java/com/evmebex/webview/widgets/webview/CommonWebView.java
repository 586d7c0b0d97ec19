/*
 * Configures a JavaScript-enabled web view with a JS bridge object, a custom WebViewClient, a
 * cross-process broadcast receiver and an EventBus subscription, all set up in init and released
 * in destroy(). Navigations are intercepted and sent through filterUrl, which offers the url first
 * to the registered WebClientListener, then to the app's scheme handler, then dispatches on the
 * url type to share, login, photo saving, photo browsing or a plain load with app headers. Results
 * travel back to the page by loading javascript: urls or through callHandler, as with share
 * callbacks, saved images, forwarded IM messages and balance broadcasts. A progress bar supplied
 * through setProgressbar is nudged forward during loading and completed on finish or error.
 */
package com.evmebex.webview.widgets.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.share.entity.ShareEntity;
import com.evmebex.webview.entity.BrowsePhotoEntity;
import com.evmebex.webview.entity.SavePhotoEntity;
import com.evmebex.webview.entity.V2NewsDetailEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import lib.core.callback.ResultCallback;
import app.core.common.share.ShareCallback;
import app.core.common.share.ShareHelper;
import app.modules.config.FeatureSwitch;
import lib.core.im.event.message.MessageEvent;
import lib.core.image.ImageManager;
import lib.core.image.save.ImageSaveCallback;
import lib.core.image.scan.MediaScanUtils;
import lib.core.media.MediaStoreHelper;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import lib.core.scheme.TrackEvent;
import lib.core.share.parser.ShareParser;
import app.core.user.UserSession;
import lib.core.user.agent.UserAgentUtils;
import lib.core.web.jsbridge.api.ImageLoader2;
import lib.core.web.jsbridge.api.LygJsApi;
import lib.core.web.parser.PhotoUrlParser;
import lib.ext.photo.PhotoBrowser;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.CompletionHandler;

/**
 * Implements ShareCallback so showShare can pass itself to ShareHelper and later run the script it
 * hands back.
 */
public class CommonWebView extends VideoEnabledWebView implements ShareCallback {
    private static final String TAG = CommonWebView.class.getSimpleName();
    private LygJsApi mLYGJsApi;
    public static final String BRIDGE_NAME = "evmebex";
    /**
     * The default user agent with the app suffix appended, built once in init.
     */
    private String userAgent = "";
    private Context mContext;
    private WebClientListener mWebClientListener;

    /**
     * Lets an owner observe page loads and claim links first; a true from shouldOverrideUrlLoading
     * stops filterUrl from doing anything else with that url.
     */
    public interface WebClientListener {

        /**
         * 页面加载出错时调用
         */
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        /**
         * 页面加载完成时调用
         */
        void onPageFinished(WebView view, String url);

        /**
         * 页面开始加载时调用
         */
        void onPageStarted(WebView view, String url, Bitmap favicon);

        boolean shouldOverrideUrlLoading(WebView webView, String url);
    }

    /**
     * The listener must be stored before init, because init hands jsApiListener to the LygJsApi it
     * builds; the other constructors leave it null.
     */
    public CommonWebView(Context context, ImageLoader2 imageLoader2) {
        super(context);
        setJsApiListener(imageLoader2);
        init(context);
    }

    public CommonWebView(Context context) {
        super(context);
        init(context);
    }


    public CommonWebView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }


    public void setWebClientListener(WebClientListener webClientListener) {
        this.mWebClientListener = webClientListener;
    }

    /**
     * Written by the back-pay listener that init attaches to the bridge object.
     */
    public boolean isBackPay;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Every constructor calls this once; the context must be an Activity, since it is cast for
     * LygJsApi and used for the SSL dialog.
     */
    private void init(Context mContext) {
        this.mContext = mContext;
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        clearHistory();
        setBackgroundColor(0);
        WebSettings mWebSettings = getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        mWebSettings.setDomStorageEnabled(true);
        // File access and cross access from file urls are switched off, and from API 21 http
        // content is never mixed into https pages.
        mWebSettings.setAllowFileAccess(false);
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            mWebSettings.setAllowFileAccessFromFileURLs(false);
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        mWebSettings.setSavePassword(false);
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setTextZoom(100);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // From API 17 media may start playing without a user tap.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        setHapticFeedbackEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // Each loaded resource, page start and intercepted request calls setProgressBar to
                // nudge the bar forward.
                setProgressBar();
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Finishing forces the bar to 100 and hides it before the listener is told.
                if (mProgressbar != null) {
                    mProgressbar.setProgress(100);
                    mProgressbar.setVisibility(GONE);
                }
                super.onPageFinished(view, url);
                if (mWebClientListener != null) {
                    mWebClientListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setProgressBar();
                super.onPageStarted(view, url, favicon);
                if (mWebClientListener != null) {
                    mWebClientListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mProgressbar != null) {
                    mProgressbar.setProgress(100);
                    mProgressbar.setVisibility(GONE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The whole web view is hidden on a load error; the listener runs afterwards and
                // may make it visible again.
                setVisibility(GONE);
                if (mWebClientListener != null) {
                    mWebClientListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedSslError(WebView webview, final SslErrorHandler handler, SslError error) {
                // 由用户决定是否继续加载证书有问题的页面
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("ssl证书不一致，是否继续？");
                // Each button resolves the pending handler, proceeding or cancelling the load, and
                // also reports the click to the analytics helper.
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.create().show();
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                setProgressBar();
                // In this class the helper returns null, so the default response is used unless a
                // subclass returns its own.
                WebResourceResponse response = getWebResourceResponseWhenDnsIntercept(view, url);
                return response == null ? super.shouldInterceptRequest(view, url) : response;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true keeps the web view from navigating by itself in every case;
                // filterUrl alone decides whether and how the url is loaded.
                filterUrl(webView, url);
                LogUtils.e(TAG + " [[shouldOverrideUrlLoading------------->" + (url));
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

        });
        // The app suffix is appended to the default user agent; with an empty default the agent is
        // the suffix alone.
        String ua = mWebSettings.getUserAgentString();
        StringBuilder userSb = new StringBuilder();
        if (!StringUtils.isEmpty(ua)) {
            userSb.append(ua);
        }

        userAgent = userSb.append(UserAgentUtils.getUserAgentSuffix()).toString();
        mWebSettings.setUserAgentString(userAgent);

        // The bridge gets the listener from the constructor, or null, and reports back-pay state
        // into isBackPay.
        mLYGJsApi = new LygJsApi((Activity) mContext, jsApiListener);
        mLYGJsApi.setBackPayListener(aBoolean -> setIsBackPay(aBoolean));
        addJavascriptObject(mLYGJsApi, "");

        // Reacts only to ACTION_LUCKY_WISH_BALANCE by calling the page's rechargeLuckyFinish
        // handler; the receiver is unregistered in destroy().
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && !StringUtils.isEmpty(intent.getAction())) {
                    String action = intent.getAction();
                    if (action == null) {
                        return;
                    } else {
                        if ("ACTION_LUCKY_WISH_BALANCE".equals(action)) {
                            callHandler("rechargeLuckyFinish", new Object[]{0});
                        }
                    }
                }
            }
        };

        ProcessBroadcastCenter.getInstance().registerReceiver(getContext(), broadcastReceiver, "ACTION_LUCKY_WISH_BALANCE");

    }

    private void setIsBackPay(boolean isBackPay) {
        this.isBackPay = isBackPay;
    }

    /**
     * With 0, showShare leaves the entity's click type unchanged.
     */
    private ProgressBar mProgressbar;
    private int mType = 0;

    /**
     * Besides the bar, stores the news entity whose images the photo-browse case shows and the
     * click type showShare applies when it is non-zero.
     */
    public void setProgressbar(V2NewsDetailEntity newsDetailEntity, ProgressBar mProgressbar, int type) {
        this.mType = type;
        mV2NewsDetailEntity = newsDetailEntity;
        this.mProgressbar = mProgressbar;
    }

    /**
     * Acts only on a supplied, visible bar and never sets more than 99: 0 becomes 10, 50 becomes
     * 60, 85 becomes 95, then 97, then 99, after which no branch matches; only onPageFinished and
     * onReceivedError set 100.
     */
    private void setProgressBar() {
        if (mProgressbar != null && mProgressbar.getVisibility() == VISIBLE) {
            int nowProgress = mProgressbar.getProgress();
            if (nowProgress <= 10) {
                mProgressbar.setProgress(10);
            } else if (nowProgress > 10 && nowProgress < 90) {
                mProgressbar.setProgress(nowProgress + 10);
            } else if (nowProgress >= 90 && nowProgress < 98) {
                mProgressbar.setProgress(nowProgress + 2);
            }
        }
    }

    /**
     * Drops the bridge callback stored under this url, then runs the full destroy(); a null url or
     * a missing callback map returns before either step.
     */
    public void destroy(String mUrlStr) {
        if (mUrlStr == null) {
            return;
        }
        Map<String, CompletionHandler> callBackFunction = mLYGJsApi.getCallbackMap();
        if (callBackFunction == null) {
            return;
        }
        callBackFunction.remove(mUrlStr);
        destroy();
    }

    /**
     * Looks up the bridge callback stored under the page url; null when the url or the map is
     * absent.
     */
    public CompletionHandler getBackCompletionHandler(String mUrlStr) {
        if (mUrlStr == null) {
            return null;
        }
        Map<String, CompletionHandler> callBackFunction = mLYGJsApi.getCallbackMap();
        if (callBackFunction == null) {
            return null;
        }
        return callBackFunction.get(mUrlStr);
    }

    /**
     * 解析拦截URL
     *
     * @param url 拦截到的URL
     */
    public void filterUrl(WebView webView, String url) {
        // A listener that returns true owns the url and nothing else happens here.
        if (mWebClientListener != null && mWebClientListener.shouldOverrideUrlLoading(webView, url)) {
            return;
        }
        // Non-http urls are offered to the app's scheme handler first; only when it returns false
        // do they reach the type switch.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https") && TrackEvent.handleScheme(getContext(), url, null)) {
            return;
        }
        switch (TrackEvent.getUrlType(url)) {
            // 分享
            case 2:
                mShareEntity = ShareParser.parse(url);
                showShare(mShareEntity);
                break;
            //跳转登录
            case 45:
                startLoginJump(getContext());

                break;
            // 保存图片
            case 34:
                final SavePhotoEntity saveEntity = PhotoUrlParser.parseSavePhoto(url);
                if (saveEntity != null) {
                    // Downloaded with the application context; on failure the page's error
                    // callback runs as a javascript: url.
                    ImageManager.getInstance().downloadImage(AppMaster.getInstance().getAppContext(), saveEntity.getImageUrl(), new ImageSaveCallback.SaveListener() {
                        @Override
                        public void onFailed() {
                            loadUrl("javascript:" + saveEntity.getErrorCallback());
                            JSHookAop.loadUrl(CommonWebView.this, "javascript:" + saveEntity.getErrorCallback());
                        }

                        @Override
                        public void onSuccess(File file) {
                            if (file != null && file.exists()) {
                                // On Android 10 and later the file is saved through MediaStore and
                                // the success script runs from its callback; earlier versions copy
                                // the file into the gallery, scan it and run the script at once. A
                                // null or missing file runs neither script.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    MediaStoreHelper.saveToGallery(mContext, Uri.fromFile(file), new ResultCallback<String>() {
                                        @Override
                                        public void onResult(String uri) {
                                            loadUrl("javascript:" + saveEntity.getJsCallback());
                                            JSHookAop.loadUrl(CommonWebView.this, "javascript:" + saveEntity.getJsCallback());
                                        }
                                    });
                                } else {
                                    MediaScanUtils.scanFile(MediaStoreHelper.copyToGallery(mContext, file), getContext());
                                    loadUrl("javascript:" + saveEntity.getJsCallback());
                                    JSHookAop.loadUrl(CommonWebView.this, "javascript:" + saveEntity.getJsCallback());
                                }
                            }
                        }
                    });

                }
                break;
            // 浏览文章图片
            case 18:
                BrowsePhotoEntity browsePhotoEntity = PhotoUrlParser.parseBrowsePhoto(url);
                // Opens the browser only for a successful parse and when setProgressbar supplied a
                // news entity with at least one image; the index from the url picks the image
                // shown first.
                if (browsePhotoEntity != null && browsePhotoEntity.getSuccess() == 1) {
                    if (mV2NewsDetailEntity != null && mV2NewsDetailEntity.getImages() != null && mV2NewsDetailEntity.getImages().size() > 0) {
                        PhotoBrowser photoBrowser = PhotoBrowser.with((Activity) mContext);
                        photoBrowser.setImages(mV2NewsDetailEntity.getImages(), browsePhotoEntity.getCurrentIdx());
                        photoBrowser.setMode(1);
                        photoBrowser.show();
                    }
                }
                break;
            // 不做处理
            case 4:
                break;
            default:
                // Any other url is loaded in place with the headers from getHeader.
                Map<String, String> header = getHeader();
                loadUrl(url, header);
                JSHookAop.loadUrl(this, url, header);
        }
    }

    /**
     * mShareEntity keeps the last parsed share entity; mV2NewsDetailEntity is set only by
     * setProgressbar and stays null otherwise.
     */
    private ShareEntity mShareEntity;
    private V2NewsDetailEntity mV2NewsDetailEntity;


    @Override
    public void shareClick() {

    }

    @Override
    public void onShareCallback(final String script, ShareEntity entity) {
        if (!StringUtils.isEmpty(script)) {
            Handler handler = getHandler();
            if (handler == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl("javascript:" + script);
                    JSHookAop.loadUrl(CommonWebView.this, "javascript:" + script);
                }
            });

        }
    }

    /**
     * Builds a new map per call: X-Branch falls back to working when nothing is stored,
     * Auth-Country to an empty string, and Save-Data is added only while the feature switch is on.
     */
    public Map<String, String> getHeader() {
        Map<String, String> map = new HashMap<>();

        String country = AppMaster.getInstance().getCountryZipCode();
        map.put("Auth-Country", StringUtils.isEmptyOrNullStr(country) ? "" : country);
        String branch = SPHelper.readString("X-Branch", "working");
        map.put("X-Branch", branch);

        map.put("X-Env", AppMaster.getInstance().getEnvironmentName());

        map.put("Auth-TimeZone", AppMaster.getInstance().getTimeZone());
        // 屏幕密度
        map.put("DPR", String.valueOf(DeviceUtils.getScreenDensity(getContext())));
        // 宽度
        map.put("Viewport-Width", String.valueOf(DeviceUtils.getScreenWidth(getContext())));
        // 是否是省流模式
        if (FeatureSwitch.isSaveDataEnabled()) {
            map.put("Save-Data", DeviceUtils.getNetworkTypeImage(getContext()));
        }
        return map;
    }

    /**
     * A null or empty url is ignored, and one that fails isUrlLegal is prefixed with the H5
     * service address. Caller headers are added last, so they override defaults with the same
     * name.
     */
    public void loadUrl(Map<String, String> map, String url) {
        if (url == null || "".equalsIgnoreCase(url)) {
            return;
        }
        if (!StringUtils.isUrlLegal(url)) {
            url = AppMaster.getInstance().getH5ServiceAddr() + url;
        }
        LogUtils.e("web loadUrl:" + url);
        Map<String, String> header = getHeader();
        if (map != null) {
            header.putAll(map);
        }
        loadUrl(url, header);
        JSHookAop.loadUrl(this, url, header);
    }


    /**
     * Opens the login screen only when no user is logged in and a chat module is available.
     */
    public void startLoginJump(Context context) {
        if (!UserSession.isLoggedIn()) {
            ChatModule mNavigator = AppManager2.getInstance().getChatModule();
            if (mNavigator != null) {
                mNavigator.startLogin(context);
            }
        }
    }


    /**
     * jsApi接口的回调
     */
    private ImageLoader2 jsApiListener = null;

    public void setJsApiListener(ImageLoader2 jsApiListener) {
        this.jsApiListener = jsApiListener;
    }


    /**
     * 将页面监听的IM消息转发给页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Runs on the main thread for every IM MessageEvent but forwards only messages whose
        // content sub-type the page registered in listenedContentTypes, packing their fields under
        // short keys for the rechargeCMD handler. Any exception, such as from a null message, is
        // printed and ignored.
        try {
            ContentMessage contentMessage = event.getMessage();
            String contentSubType = contentMessage.getPayload().getContentSonType();
            List<String> lists = mLYGJsApi.listenedContentTypes;
            if (lists != null && lists.contains(contentSubType)) {
                final Map<String, Object> map = new HashMap<>();
                map.put("OFF", contentMessage.isOffline());
                map.put("P", contentMessage.getPayloadStr());
                map.put("U", contentMessage.getUuid());
                map.put("T", contentMessage.getConversationId());
                map.put("CT", contentMessage.getTimestampStr());
                map.put("MT", contentMessage.getMessageTypeValue());
                map.put("R", (int) contentMessage.getReceiverId());
                map.put("S", (int) contentMessage.getSenderId());
                callHandler("rechargeCMD", new Object[]{map});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // Undoes init after the base teardown: releases the bridge object, clears ShareHelper, and
        // drops the broadcast and EventBus registrations so no further events reach this view.
        super.destroy();
        mLYGJsApi.release();
        ShareHelper.clear();
        ProcessBroadcastCenter.getInstance().unregisterReceiver(getContext(), broadcastReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showShare(ShareEntity shareEntity) {
        showShare(shareEntity, null);
    }

    /**
     * A non-zero mType overrides the entity's click type; a non-empty event replaces the share
     * type, otherwise an empty share type gets the default 内容. The entity is changed in place
     * before sharing.
     */
    public void showShare(ShareEntity shareEntity, String event) {
        if (shareEntity == null) {
            return;
        }
        if (mType != 0) {
            shareEntity.setClick_type(mType);
        }
        if (StringUtils.isEmptyOrNullStr(event)) {
            if (StringUtils.isEmpty(shareEntity.getShareType())) {
                shareEntity.setShareType("内容");
            }
        } else {
            shareEntity.setShareType(event);
        }
        ShareHelper.share(getContext(), shareEntity, this);
    }

    /**
     * Returns null here, which shouldInterceptRequest treats as no override.
     */
    public WebResourceResponse getWebResourceResponseWhenDnsIntercept(WebView view, String url){
        return null;
    }
}
