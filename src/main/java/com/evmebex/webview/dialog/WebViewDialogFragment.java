package com.evmebex.webview.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.dialog.LoadingDialog;
import com.evmebex.oss.http.IOSSCompletedCallback;
import com.evmebex.oss.http.OssAsyncService;
import com.evmebex.oss.oss.OssUploadManager;
import com.evmebex.share.entity.DynamicProxyEntity;
import com.evmebex.share.entity.DynamicProxyExt;
import com.evmebex.share.entity.ShareEntity;
import com.evmebex.webview.R;
import com.evmebex.webview.entity.ChatEntity;
import com.evmebex.webview.widgets.webview.CommonWebView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import app.common.image.loader.ImageLoader;
import app.core.service.AppManager2;
import app.common.navigator.ChatNavigator;
import app.core.router.ChatRoomNavigator;
import app.core.common.share.ShareCallback;
import app.common.social.parser.ShareParser;
import app.common.track.TrackEvent;
import app.core.user.UserSession;
import app.common.webview.parser.UrlParser;
import app.common.webview.widget.client.CommonWebChromeClient;
import app.common.webview.widget.client.WebViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WebViewDialogFragment extends BasicDialogFragment implements View.OnClickListener, ShareCallback, Handler.Callback {

    public CommonWebView webView;
    public View loadingFailLayout;
    public ImageView closeButton;
    public String url;
    public LinearLayout container;
    public String lastUrl;
    public boolean firstLoad = true;
    public Handler handler;
    public CommonWebChromeClient webChromeClient;
    public ImageView loadingImage;
    public ObjectAnimator animator;
    public String callbackName;
    public HashMap<String, String> headers;
    public OssAsyncService ossService;
    public LoadingDialog loadingDialog;
    public boolean noTimeout = false;
    /**
     * Kept as one field so onDestroy can remove this exact instance from UIHandler. When it fires,
     * the dialog closes unless an action link of type 116 has set noTimeout.
     */
    private final Runnable timeoutRunnable = () -> closeOnTimeout();

    /**
     * The URL is stored under "target", the same key onViewCreated reads back.
     */
    public static WebViewDialogFragment newInstance(String url) {
        WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target", url);
        webViewDialogFragment.setArguments(bundle);
        return webViewDialogFragment;
    }

    public ShareEntity shareEntity;

    //分享回调
    @Override
    public void shareClick() {
    }


    /**
     * Runs once the layout exists, so findViewById in initWebView can resolve its views. lastUrl
     * starts null, so the first pass always loads.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("target", "");
        }

        initViews();
        // A URL equal to the one already loaded does not reload; the dialog releases the web view
        // and dismisses itself instead.
        if (!url.equals(lastUrl)) {
            lastUrl = url;
            firstLoad = true;
            initWebView();
            // Headers must be non-null before loadPage, which passes them to loadUrl.
            if (headers == null) {
                headers = new HashMap<>();
            }

            createHandler();
            // The Handler is created before loading, so messages sent from handleAppUrl during the
            // first load have somewhere to go.
            loadPage(url, true);
            if (loadingImage != null) {
                if (firstLoad) {
                    showLoading();
                } else {
                    dismissLoading();
                }
            }

            // When QbSdk reports its core is not initialized, a toast is shown and the spinner
            // hidden, but the load already started is left running.
            if (!QbSdk.isTbsCoreInited()) {
                ToastUtil.s("x5内核没有安装");
                dismissLoading();
            }
        } else {
            dismissLoading();
            releaseWebView();
            dismissAllowingStateLoss();
        }
    }

    public final void initViews() {

    }

    /**
     * The page loaded is always the url field, and the method always returns false. With timeout
     * false, nothing happens.
     */
    public final boolean loadPage(String extent, boolean timeout) {
        if (webView != null) {
            if (timeout) {
                // close the dialog if the page has not reported back within 15 seconds
                UIHandler.get().postDelayed(timeoutRunnable, TimeUnit.SECONDS.toMillis(15));
                // The timer is posted before loading starts, so the 15000 ms
                // (TimeUnit.SECONDS.toMillis(15)) count includes the whole load.
                webView.loadUrl(headers, url);
            }
        }
        return false;
    }

    /**
     * When url is empty, no Handler is built and the handler field keeps its previous value.
     */
    public final void createHandler() {
        if (StringUtils.isEmptyOrNullStr(url)) return;
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg == null) return false;
                switch (msg.what) {
                    // Codes 2 and 12 only tidy up: code 2 hides the spinner and stops the
                    // animator, and code 12 stops the animator.
                    case 2:
                        if (loadingImage != null) {
                            dismissLoading();
                        }

                        cancelAnimator();
                        break;
                    case 12:
                        cancelAnimator();
                        break;
                    // Code 4 carries an action-link URL of type 2, which is parsed into share data
                    // and shown as a share panel.
                    case 4:
                        if (msg.obj != null) {
                            String param = msg.obj.toString();

                            shareEntity = ShareParser.parseShare(param);
                            if (shareEntity != null) {
                                shareEntity.setClick_type(3);
                                shareEntity.setShareType("H5");
                                // The JSON snapshot is taken before the dynamic-proxy entity is
                                // attached, so the ext string does not contain it.
                                shareEntity.setExt(JSON.toJSONString(shareEntity));//设置扩展字段
                                String share_url_chat = shareEntity.getShare_url_chat();
                                // The chat link falls back to share_url when share_url_chat is
                                // empty.
                                if (StringUtils.isEmptyOrNullStr(shareEntity.getShare_url_chat())) {
                                    share_url_chat = shareEntity.getShare_url();
                                }
                                DynamicProxyExt dynamicProxyExt = new DynamicProxyExt(share_url_chat);
                                DynamicProxyEntity.Builder builder = new DynamicProxyEntity.Builder(1);
                                builder.setTitle(shareEntity.getTitle());
                                builder.setImageUrl(shareEntity.getImageurl());
                                builder.setExt(dynamicProxyExt);
                                DynamicProxyEntity dynamicProxyEntity = builder.build();
                                shareEntity.setDynamicProxyEntity(dynamicProxyEntity);
                            }
                            // showShare receives the parsed entity even when parsing gave null.
                            if (webView != null) {
                                webView.showShare(shareEntity);
                            }
                        }
                        break;

                    // Code 5 carries an action-link URL of type 6; the dialog closes only when
                    // parseCloseTarget finds a target in that URL.
                    case 5:
                        if (msg.obj != null && UrlParser.parseCloseTarget(msg.obj.toString()) != null) {
                            releaseWebView();
                            WebViewDialogFragment.this.dismissAllowingStateLoss();
                        }

                        break;

                }
                return false;
            }
        });


    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_web_view_layout;
    }

    /**
     * Each call produces a new tag from the clock, so a value of 123456 ms gives "123456". Two
     * shows are not given the same tag unless they happen in the same millisecond.
     */
    @Override
    public String getFragmentTag() {
        return System.currentTimeMillis() + "";
    }

    /**
     * Callback of the fragment itself, which shows msg.obj as a toast for code 1.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            ToastUtil.s(String.valueOf(msg.obj));
        }
        return false;
    }

    private void closeOnTimeout() {
        if (!noTimeout) {
            closeDialog();
        }
    }

    /**
     * Called from onStart, when the dialog window exists. -1 is MATCH_PARENT, so the window fills
     * the screen.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(-1, -1);
            window.setWindowAnimations(R.style.dialogFragmentAnim4Fade);
        }
    }

    /**
     * The spinner is hidden and the web view torn down before the fragment is dismissed.
     * dismissAllowingStateLoss lets this work after onSaveInstanceState.
     */
    private void dismissDialog() {
        WebViewDialogFragment.this.dismissLoading();
        WebViewDialogFragment.this.releaseWebView();
        WebViewDialogFragment.this.dismissAllowingStateLoss();
    }

    /**
     * Posts through UIHandler, so closes started from web view callbacks or upload threads run on
     * the UI thread.
     */
    public final void closeDialog() {
        UIHandler.run(() -> dismissDialog());
    }

    /**
     * Can be called more than once: after the first call webView and container are null, and the
     * teardown block is skipped.
     */
    public final void releaseWebView() {
        headers = null;
        shareEntity = null;
        KeyboardUtils.hideKeyboard(webView);
        if (loadingImage != null) {
            dismissLoading();
        }

        // Queued messages are dropped before the Handler reference is cleared, so a pending share
        // or close message cannot run against a destroyed view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        cancelAnimator();

        handler = null;
        if (container != null) {
            if (webView != null) {
                webView.removeAllViews();
                container.removeView(webView);
                // The view is taken out of its parent before destroy is called.
                webView.destroy(lastUrl);
                webView = null;
                container = null;
            }
        }
    }

    /**
     * Wires up the close and back buttons, creates the CommonWebView and places it in
     * webContainer. It then installs the page-event and URL-routing listeners.
     */
    public void initWebView() {
        if (StringUtils.isEmptyOrNullStr(url)) return;
        loadingImage = (ImageView) findViewById(R.id.ivAnimLoading);
        closeButton = (ImageView) findViewById(R.id.web_close);
        closeButton.setOnClickListener(this);
        View view = findViewById(R.id.back_button);
        if (view != null) {
            view.setOnClickListener(v -> this.onBackClick(v));
        }
        // A JavaScript close() from the page goes through closeDialog. Volume changes are passed
        // back into the page through the "updateVolume" handler.
        webView = new CommonWebView(getContext(), new WebViewListener() {
            @Override
            public void onVolumeChanged(double volume) {
                if (webView != null) {
                    webView.callHandler("updateVolume", new Object[]{volume});
                }
            }

            @Override
            public void close() {
                closeDialog();
            }

            @Override
            public void reload() {

            }
        });
        // Color 0 is fully transparent ARGB, and together with the zero background alpha it lets
        // the dialog behind the page show through.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);

        container = (LinearLayout) findViewById(R.id.webContainer);
        container.setBackgroundColor(0);

        // -1, -1 makes the web view fill the container.
        container.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
        loadingFailLayout = findViewById(R.id.loading_fail_layout);
        loadingFailLayout.setVisibility(View.GONE);
        findViewById(R.id.loading_fail_layout).setOnClickListener(this);
        findViewById(R.id.ll_reload).setOnClickListener(this);

        // A tap on the container outside the page closes the dialog.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                closeDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        webView.setWebClientListener(new CommonWebView.WebClientListener() {

            // On the first load the web view is revealed only when the page finishes. firstLoad is
            // then cleared, so later navigations never hide it again.
            @Override
            public void onPageFinished(WebView webView, String url) {
                LogUtils.e("WebViewDialogFragment[[onPageFinished------------------->" + url);
                dismissLoading();

                if (WebViewDialogFragment.this.webView != null) {
                    if (firstLoad) {
                        WebViewDialogFragment.this.webView.setVisibility(View.VISIBLE);
                    }
                    firstLoad = false;
                }
            }

            // During the first load the web view stays hidden behind the spinner; later page
            // starts hide the spinner instead.
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                LogUtils.e("WebViewDialogFragment[[onPageStarted------------------->" + url);
                if (loadingImage != null) {
                    if (firstLoad) {
                        WebViewDialogFragment.this.webView.setVisibility(View.GONE);
                        showLoading();
                    } else {
                        dismissLoading();
                    }

                }

                // The Handler may have been cleared by releaseWebView, so it is recreated before
                // use.
                if (WebViewDialogFragment.this.handler == null) {
                    createHandler();
                }
                WebViewDialogFragment.this.handler.sendEmptyMessage(1);
            }

            // Any load error shows the failure layout and then closes the dialog, so the reload
            // buttons have little time to be used.
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                LogUtils.e("WebViewDialogFragment[[onReceivedError------------------->" + s);
                if (WebViewDialogFragment.this.webView != null) {
                    WebViewDialogFragment.this.webView.setVisibility(View.VISIBLE);
                }

                if (loadingFailLayout != null) {
                    loadingFailLayout.setVisibility(View.VISIBLE);
                }
                closeDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!url.startsWith("weixin://wap/pay?") && !url.startsWith("weixin://dl/business/")) {
                    if (url.contains("alipays://")) {
                        try {
                            //这种方法是直接打开app，但是可能会报错，就是用户没有安装支付宝
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent2);
                            closeDialog();
                            return true;
                        } catch (Exception ex) {
                            dismissLoading();
                            if (url.contains("alipays://platformapi/startApp")) {
                                return true;
                            } else {
                                return handleAppUrl(url);
                            }

                        }
                    } else {
                        if (url.startsWith("evmebex://")) {
                            handleAppUrl(url);
                            return true;
                        }
                        return false;
                    }
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        closeDialog();
                        return true;
                    } catch (Exception ex) {
                        // When starting the intent fails, handleAppUrl returns false for these
                        // URLs, so the web view is left to load them.
                        dismissLoading();
                        return handleAppUrl(url);
                    }
                }
            }
        });
    }

    public boolean handleAppUrl(String url) {
        boolean flag = false;
        if (!StringUtils.isEmptyOrNullStr(url) && url.startsWith("evmebex://")) {
            flag = true;
            int actionType = TrackEvent.getActionType(url);
            // Types 2, 6 and 20 are passed to the Handler as codes 4, 5 and 10 with the URL as
            // obj. Nothing is sent if the Handler is null.
            if (actionType == 2) {
                if (handler != null) {
                    handler.obtainMessage(4, url).sendToTarget();
                }
            } else if (actionType == 6) {
                if (handler != null) {
                    handler.obtainMessage(5, url).sendToTarget();
                }
            } else if (actionType == 20) {
                if (handler != null) {
                    handler.obtainMessage(10, url).sendToTarget();
                }
            } else if (actionType == 24) {
                // The JavaScript function name is saved here so uploadAvatar can call it with the
                // uploaded image URL after the gallery result arrives.
                callbackName = UrlParser.parseCallbackName(url);
                if (!StringUtils.isEmpty(callbackName)) {
                    openGallery5();
                }
            } else if (actionType == 21) {
                // Unlike the other branches, type 21 recreates a missing Handler before sending
                // code 11.
                if (handler == null) {
                    createHandler();
                }
                handler.obtainMessage(11, url).sendToTarget();
            } else if (actionType == 22) {
                cancelAnimator();
            } else if (actionType == 42) {
                // A chat opens only for a logged-in user and only when the link yields both a user
                // id and a user name. Otherwise the login screen is shown.
                if (UserSession.isLogin() == false) {
                    AppManager2.getInstance().getLoginNavigator().openLogin(this.getContext());
                } else {
                    ChatEntity entity = UrlParser.parseChatEntity(url);
                    if (entity != null && !StringUtils.isEmpty(entity.getUserId()) && !StringUtils.isEmpty(entity.getUserName())) {
                        ChatNavigator chatNavigator = AppManager2.getInstance().getChatNavigator();
                        if (chatNavigator != null) {
                            chatNavigator.openChat(this.getContext(), entity.getUserId(), entity.getUserName());
                        }
                    }
                }
            } else if (actionType == 116) {
                // Type 116 keeps the 15-second timer from closing the dialog when it fires.
                this.noTimeout = true;
            }else {
                // Any action type not listed above is passed to the chat-room navigator, if one is
                // registered.
                ChatRoomNavigator chatNavigator=AppManager2.getInstance().getChatRoomNavigator();
                if (chatNavigator!=null){
                    chatNavigator.handleUrl(getContext(),url,"",null);
                }

            }

        }
        return flag;
    }

    /**
     * The visibility check keeps repeated calls from reloading the animated image. Errors are
     * ignored, so this never throws.
     */
    public final void showLoading() {
        try {
            if (loadingImage != null && loadingImage.getVisibility() != View.VISIBLE) {
                loadingImage.setVisibility(View.VISIBLE);
                ImageLoader.load(SourceWrapper.assets("loading.webp")).into(loadingImage);
            }
        } catch (Exception e) {
        }
    }

    public final void dismissLoading() {
        try {
            if (loadingImage != null && loadingImage.getVisibility() != View.GONE) {
                loadingImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both failure views retry the same url and headers, but only when the network is connected;
     * otherwise a toast is shown and nothing reloads.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.web_close) {
            closeDialog();
        } else if (v.getId() == R.id.loading_fail_layout || v.getId() == R.id.ll_reload) {
            // The early return still records the click, because it skips the tracking call at the
            // end.
            if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                ToastUtil.showToast(getResources().getString(R.string.a_0210));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            webView.setVisibility(View.VISIBLE);
            loadingFailLayout.setVisibility(View.GONE);
            webView.loadUrl(headers, url);
        } else if (v.getId() == R.id.second_progressBar) {
        } else if (v.getId() == R.id.iv_title_left2) {
            closeDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * The no-title, full-screen theme must be set in onCreate, before the dialog is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullSreenDialogTheme);
    }

    /**
     * The dialog cannot be cancelled by touching outside, and the key listener consumes the back
     * key. It therefore closes through the close and back buttons, a container tap, an error, the
     * timeout, a close action or the page's own close().
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //不处理keyBack事件
                return true;
            }
            return false;
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The window size and animation are applied here because getDialog().getWindow() is ready by
     * onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onDestroy() {
        // Removing the timer first keeps it from calling closeDialog on a destroyed fragment.
        UIHandler.get().removeCallbacks(timeoutRunnable);
        if (ossService != null) {
            ossService.cancle();
            ossService = null;
        }
        // Any upload in progress is cancelled before the web view is released, so its callbacks
        // find no service.
        releaseWebView();
        super.onDestroy();
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        closeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Timers are left running while the web view's isBackPay flag is set; otherwise they are
     * paused with the view.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            if (!webView.isBackPay) {
                webView.pauseTimers();
            }
        }
    }

    /**
     * Timers are resumed unconditionally, which also covers the case where onPause skipped pausing
     * them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    /**
     * An empty script or a missing web view does nothing. Otherwise "javascript:" is prefixed, so
     * "done()" runs as "javascript:done()".
     */
    @Override
    public void onShareCallback(String callbackScript, ShareEntity entity) {
        if (!StringUtils.isEmpty(callbackScript) && webView != null) {
            if (handler != null) {
                // Posting to the Handler runs the script on the thread the Handler was created on,
                // after any messages already queued.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            String script = "javascript:" + callbackScript;
                            webView.loadUrl(script);
                            JSHookAop.loadUrl(webView, script);
                        }
                    }
                });
            }
        }
    }

    /**
     * Answers a pending file-chooser request from the page, or passes the result to the fragment
     * when there is no chrome client or no pending callback.
     */
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (webChromeClient != null) {
            ValueCallback uploadMessage = webChromeClient.getUploadMessageValueCallback();
            if (uploadMessage != null) {
                Uri[] results = null;
                // A null intent, like an intent without data, answers null, meaning no file. The
                // callback receives a value whenever it exists.
                if (intent == null) {
                    results = null;
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
                uploadMessage.onReceiveValue(results);
            } else {
                // Without a pending callback, the result goes to the fragment's own handler.
                super.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Request codes: 1 loads a new page URL, 2 runs a returned script, 3 takes a picked image
     * (from openGallery5), 999 answers a file chooser, and any other code goes to the parent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The URL is final so the UI runnable can read it. The title extra is read but
                    // not kept.
                    final String url = data.getStringExtra("webview_url");

                    data.getStringExtra("webview_title");
                    UIHandler.run(new Runnable() {
                        @Override
                        public void run() {
                            if (url != null && !"".equalsIgnoreCase(url)) {
                                WebViewDialogFragment.this.url = url;
                                // Headers are emptied for the new page; they are not carried over
                                // from the old one.
                                if (headers != null) {
                                    headers.clear();
                                } else {
                                    headers = new HashMap<>();
                                }

                                if (webView != null) {
                                    webView.loadUrl(url);
                                    JSHookAop.loadUrl(webView, url);
                                }
                            }
                        }
                    });

                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String params = data.getStringExtra("jsParam");
                    if (params != null)
                        onShareCallback(params, null);
                }
                break;
            // Request code 3 matches openGallery5's forResult(3), so the result holds
            // PictureSelector media.
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        ToastUtil.s(getResources().getString(R.string.a_0044));
                        return;
                    } else {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList != null && selectList.size() > 0) {
                            LocalMedia localMedia = selectList.get(0);
                            String path;
                            // The compressed copy is preferred when one exists. A path that is
                            // empty or missing on disk gets a toast instead of an upload.
                            if (localMedia.isCompressed()) {
                                path = localMedia.getCompressPath();
                            } else {
                                path = localMedia.getPath();
                            }
                            if (!StringUtils.isEmpty(path) && new File(path).exists()) {
                                uploadAvatar(path);
                            } else {
                                ToastUtil.s(getResources().getString(R.string.a_0044));
                                return;
                            }
                        }
                    }
                }
                break;

            case 999:
                handleFileChooserResult(requestCode, resultCode, data);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * Opens the gallery from the top activity for a single image, compressed to at most 100 KB.
     * The result returns with request code 3.
     */
    public final void openGallery5() {
        PictureSelector.create(AppManager.getAppManager().topActivity())
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .compress(true)
                .isGif(true)
                .compressMaxKB(100)
                .forResult(3);
    }

    /**
     * Clears the reference even when the animator was not running, so later calls do nothing.
     */
    public final void cancelAnimator() {
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }
    }

    /**
     * Uploads one local image and returns its remote URL to the page through callbackName. Any
     * previous upload is cancelled first, so only the latest one reports back.
     */
    public final void uploadAvatar(String uploadFilePath) {
        dismissLoadingDialog();
        if (ossService != null) {
            ossService.cancle();
            ossService = null;
        }
        ossService = new OssAsyncService(getActivity());
        ossService.setUploadManger(OssUploadManager.getOssUploadManager());
        // Uploads go to the "evmebex-img" bucket under "app_avatar".
        ossService.setParams("evmebex-img", "app_avatar", uploadFilePath);

        // On failure the page receives nothing.
        ossService.setCompletedCallback(new IOSSCompletedCallback() {

            @Override
            public void onFailure(String localPath, String objId, String msg) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ArrayList<String> list) {
            }

            // The script is posted through the Handler, so it runs on that thread and is dropped
            // once releaseWebView has cleared the Handler. For callbackName "cb" and url
            // "img/a.jpg" the page runs "javascript:cb('img/a.jpg')".
            @Override
            public void onSuccess(final String url) {
                dismissLoadingDialog();
                if (!StringUtils.isEmpty(url) && handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                String script = "javascript:" + callbackName + "('" + url + "')";
                                webView.loadUrl(script);
                                JSHookAop.loadUrl(webView, script);
                            }
                        }
                    });
                }
            }
        });

        ossService.start();

    }

    /**
     * The reference is cleared even if dismiss throws, so a broken dialog is not dismissed again.
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            loadingDialog = null;
            LogUtils.e(e.getMessage());
        }
    }


}
