/*
 * Shows one web page in an X5 WebView under a custom title bar, and turns app-scheme URLs
 * requested by the page into native actions such as sharing, right-hand buttons, refresh, image
 * upload, chat, new pages and going back with a result. onCreate reads the extras, builds the
 * widgets, creates a Handler and starts the first load. From then on the WebView's client
 * callbacks drive the loading image, the title, the close button and URL interception. Most scheme
 * actions either edit the right-hand button strip directly or post a numbered message to the
 * Handler, and handleWebMessage carries them out. Results from child pages, sharing, the image
 * picker and the file chooser come back through onActivityResult, and native code reaches the page
 * by loading javascript: URLs.
 */
package com.evmebex.webview.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.base.BasicActivity;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.dialog.LoadingDialog;
import com.evmebex.oss.http.IOSSCompletedCallback;
import com.evmebex.oss.http.OssAsyncService;
import com.evmebex.oss.oss.OssUploadManager;
import com.evmebex.share.entity.DynamicProxyEntity;
import com.evmebex.share.entity.DynamicProxyExt;
import com.evmebex.share.entity.ShareEntity;
import com.evmebex.webview.R;
import com.evmebex.webview.entity.ChatEntity;
import com.evmebex.webview.entity.GoBackEntity;
import com.evmebex.webview.entity.OpenNewWebEntity;
import com.evmebex.webview.entity.RightButtonEntity;
import com.evmebex.webview.entity.WebMenuEntity;
import com.evmebex.webview.entity.WebScriptButtonEntity;
import com.evmebex.webview.widgets.webview.CommonWebView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;

import app.core.common.share.ShareCallback;
import app.common.image.loader.ImageLoader2;
import app.core.service.AppManager2;
import app.modules.router.ChatRouter;
import app.modules.router.EmoticonsBinder;
import app.modules.router.PublishRouter;
import app.modules.router.UrlRouter;
import app.modules.scheme.SchemeTypeResolver;
import app.modules.social.share.ShareEntityParser;
import app.core.user.UserSession;
import app.modules.webview.chrome.video.UserState;
import app.modules.webview.scheme.WebSchemeParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import wendu.dsbridge.CompletionHandler;

/**
 * The activity implements Handler.Callback, but the Handler built by initHandler is not wired to
 * that callback. That Handler routes every message to handleWebMessage instead.
 */
public class NoTitleWebViewActivity extends BasicActivity implements
        View.OnClickListener , ShareCallback, Handler.Callback {

    public static final String TAG = NoTitleWebViewActivity.class.getSimpleName();

    /**
     * Request code used each time this activity starts another instance of itself.
     * onActivityResult then takes the child's webview_url and webview_title and loads them here.
     */
    private static final int BACKPRESS = 1;//返回上一级

    /**
     * Request code whose result goes to handleFileChooserResult, and from there to the chrome
     * client's pending file-upload callback.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 999;

    public CommonWebView webView;

    /**
     * Chrome client created in initWidgets. Back presses and file-chooser results are offered to
     * it first.
     */
    public UserState chromeClient;

    /**
     * appBarContainer holds the title bar while the header scrolls, and innerBar holds it while
     * the header is fixed. setScrollable moves titleBarView between the two.
     */
    public RelativeLayout appBarContainer;
    public LinearLayout webContainer;
    public FrameLayout innerBar;

    public View titleBarView;
    public TextView titleView;
    public ImageView leftButton;
    public ImageView leftSecondButton;
    public ImageView refreshButton;
    public View loadFailLayout;
    public View titleRule;
    /**
     * Right-hand strip of page-defined buttons. It takes at most four children, and each child
     * keeps its tag under its own view id.
     */
    public LinearLayout rightContent;
    public ImageView loadingImage;

    public String isMyTitle;    // 传"1"时不用网页标题
    /**
     * The value "character_info" changes three things: the title becomes a fixed string resource,
     * the share sheet gets an extra label, and the exit animation changes.
     */
    public String webType;
    public String title = null;

    /**
     * Current page URL. It is replaced when a child page returns a new one, while initialUrl keeps
     * the URL the activity started with.
     */
    public String url;
    /**
     * Extra load parameters passed together with url to CommonWebView.loadUrl(params, url), both
     * on the first load and on reload.
     */
    public HashMap<String, String> params;
    public ShareEntity shareEntity;

    /**
     * The value "1" selects the white icon set, hides the title rule and leaves the status-bar
     * text light. Any other value selects the dark icon set.
     */
    public String titleBarTheme;

    public ObjectAnimator rotateAnimator;
    /**
     * Script set by the refresh-start scheme (message 11). It is evaluated each time
     * startRotateAnimation actually starts the spinner.
     */
    public String pendingScript;

    /**
     * Key passed to WebSchemeParser.parseOpenNewWeb. While it is empty, open-webview requests
     * (message 10) are dropped.
     */
    public String localPathKey;
    public AlphaAnimation fadeAnimation;
    /**
     * Name of the page function that receives the uploaded image URL. The select-image scheme sets
     * it before the picker opens.
     */
    public String jsCallbackName;
    public LoadingDialog loadingDialog;
    public OssAsyncService ossService;

    public String referer;
    public AppBarLayout appBarLayout;
    public Handler handler;

    /**
     * URL the activity was launched with. getBackCompletionHandler and destroy receive it even
     * after url has changed.
     */
    public String initialUrl;

    /**
     * Stays true until the first page finishes or reaches 100% progress. While it is true, the
     * WebView stays hidden behind the loading image; afterwards the WebView fades in over 1500 ms.
     */
    public boolean firstLoad = true;

    /**
     * Whether the title bar scrolls away with the page. It defaults to true and is applied through
     * setScrollable, both from onCreate and from the broadcast receiver.
     */
    public boolean scrollable = true;

    private final String SCROLLABLE_KEY = "scrollable";

    /**
     * Registered in onCreate for the WEB_HEADER_SCROLLABLE action and unregistered in onDestroy. A
     * broadcast without the scrollable extra counts as true, so it restores the scrolling header.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.isEmptyOrNullStr(action)) return;
            if (action.equals("WEB_HEADER_SCROLLABLE")) {
                boolean mScrollable = intent.getExtras() != null && intent.getExtras().containsKey(SCROLLABLE_KEY) ? intent.getExtras().getBoolean(SCROLLABLE_KEY) : true;
                setScrollable(mScrollable);
            }
        }
    };

    public CommonWebView getWebView() {
        return webView;
    }

    /**
     * Runs a script in the page by loading it as a javascript: URL, and ignores empty scripts or a
     * missing WebView. The same URL is also passed to the analytics SDK's JSHookAop, like the
     * other javascript: loads in this class.
     */
    public final void evaluateJs(String script) {
        if (StringUtils.isEmpty(script) || webView == null)
            return;
        String js = "javascript:" + script;
        this.webView.loadUrl(js);
        JSHookAop.loadUrl(webView, js);
    }

    public final void goBackInWebView() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * Reports whether the history entry just before the current one is the OAuth binding page,
     * matched by its /x/api-bind/oauth.html path. For history [A, oauth, B] with B current, index
     * 2 looks at entry 1 and returns true, so back and the close button act as if there were no
     * usable previous page. At index 0 there is no previous entry, and the result is false.
     */
    public final boolean isPreviousPageOauth() {
        WebBackForwardList webBackForwardList = webView
                .copyBackForwardList();
        int currentIndex = webBackForwardList.getCurrentIndex();
        if (currentIndex > 0) {
            WebHistoryItem webHistoryItem = webBackForwardList
                    .getItemAtIndex(currentIndex - 1);
            LogUtils.e(TAG, "webHistoryItem.getUrl()="
                    + webHistoryItem.getUrl());
            return webHistoryItem.getUrl().contains("/x/api-bind/oauth.html");
        } else {
            return false;
        }
    }

    /**
     * Called at each page start and before web menus are shown, so each new page starts with an
     * empty strip.
     */
    public final void clearRightButtons() {
        if (rightContent != null) {
            rightContent.removeAllViews();
        }
    }

    /**
     * Moves titleBarView between the collapsing app bar and the fixed innerBar. The flag is stored
     * first, so it still applies when the views are not built yet; in that case nothing else
     * happens. A view can have only one parent, so each branch empties the other container before
     * adding the title bar.
     */
    public final void setScrollable(boolean mScrollable) {
        this.scrollable = mScrollable;
        if (webView == null || innerBar == null || appBarContainer == null || appBarLayout==null) return;
        // Nested scrolling is switched on the WebView so the app bar only reacts to page scrolls
        // in scrollable mode. The app bar's tag records the current mode.
        webView.switchNestedScroll(mScrollable);
        appBarLayout.setTag(mScrollable);
        if (mScrollable) {
            if (innerBar != null) {
                innerBar.removeAllViews();
                innerBar.setVisibility(View.GONE);
            }
            if (appBarContainer.getChildCount() <= 0) {
                appBarContainer.addView(titleBarView);
            }
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(lllp);
        } else {
            // Collapses the app bar at once, without animation, before emptying it; the fixed
            // innerBar then shows the title.
            appBarLayout.setExpanded(false, false);
            appBarContainer.removeAllViews();
            if (innerBar != null) {
                innerBar.setVisibility(View.VISIBLE);
                if (innerBar.getChildCount() <= 0) {
                    LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    innerBar.addView(titleBarView, lllp);
                }
            }
            // Weight 1 makes the WebView take the height left in its parent LinearLayout after its
            // siblings.
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lllp.weight = 1;
            webView.setLayoutParams(lllp);
        }
    }

    /**
     * Back is handled in this order. First the chrome client may consume the press. Then the
     * WebView goes back in its history, unless the previous entry is the OAuth page. Otherwise the
     * activity's normal back runs, and any exception is logged rather than thrown.
     */
    public void handleBackPress(){
        if (chromeClient == null || !chromeClient.onBackPressed()) {
            if (webView != null && webView.canGoBack() && !isPreviousPageOauth()) {
                goBackInWebView();
            } else {
                try {
                    super.onBackPressed();
                } catch (Exception e) {
                    LogUtils.showException(e);
                }
            }
        }
    }

    /**
     * Applies the page's title-bar style: background colour, icon set, divider, status-bar text
     * colour and title colour. Colours must match #RRGGBB exactly. "#FF0000" is used as given,
     * while "#F00" or "red" fails the pattern and becomes white for the background, or
     * R.color.color_33 for the title. An empty background colour keeps getDefaultTitleBarColor().
     */
    @SuppressLint("Range") public final void applyTitleBarStyle(String params){

        // The scheme URL is first reduced to a JSON string; an empty result leaves the current
        // style unchanged.
        params = WebSchemeParser.parseTitleBarStyle(params);
        if (StringUtils.isEmpty(params)) return;
        JSONObject jsonObject = JSON.parseObject(params);
        String backgroundColor = jsonObject.getString("titlebarColor");
        Pattern pattern = Pattern.compile("^#[0-9a-fA-F]{6}$");
        if (null != appBarContainer) {
            int color = getDefaultTitleBarColor();
            if (!StringUtils.isEmpty(backgroundColor)) {
                color = Color.parseColor(pattern.matcher(backgroundColor).matches()?backgroundColor:"#FFFFFF");
            }
            setTitleBarColor(color);
        }
        titleBarTheme = jsonObject.getString("titlebartheme");
        // Icons, close, refresh and divider are updated only when a theme value is given. The
        // status-bar step below runs either way.
        if (!StringUtils.isEmpty(titleBarTheme)) {
            if (leftButton != null) {
                if (TextUtils.isEmpty(titleBarTheme) || !"1".equals(titleBarTheme)) {
                    leftButton.setImageResource(R.drawable.btn_webview_black_selector);
                } else {
                    leftButton.setImageResource(R.drawable.btn_webview_black_white_selector);
                }
            }
            if (leftSecondButton != null) {
                if (TextUtils.isEmpty(titleBarTheme) || !"1".equals(titleBarTheme)) {
                    leftSecondButton.setImageResource(R.drawable.btn_webview_close_selector);
                } else {
                    leftSecondButton.setImageResource(R.drawable.btn_webview_close_white_selector);
                }
            }
            if (refreshButton != null) {
                if (TextUtils.isEmpty(titleBarTheme) || !"1".equals(titleBarTheme)) {
                    refreshButton.setImageResource(R.drawable.btn_webview_refresh_selector);
                } else {
                    refreshButton.setImageResource(R.drawable.btn_webview_refresh_white_selector);
                }
            }
            if (titleRule!=null){
                if (TextUtils.isEmpty(titleBarTheme)||!"1".equals(titleBarTheme)) {
                    titleRule.setVisibility(View.VISIBLE);
                }else{
                    titleRule.setVisibility(View.GONE);
                }
            }
        }
        // Any theme except "1", including no theme, adds the light-status-bar flag so the
        // status-bar text is dark. Theme "1" resets to the base flags, giving light text. Both
        // cases start from getSystemUiFlags, so the layout flags set in immersive are kept.
        if (!"1".equals(titleBarTheme)) {
            //设置状态栏字体颜色为深色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(getSystemUiFlags() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(getSystemUiFlags());
            }
        }
        String titleColor = jsonObject.getString("titlecolor");
        if (null != titleView) {
            if (StringUtils.isEmpty(titleColor)) {
                titleView.setTextColor(ResUtil
                        .getColor(AppMaster.getInstance().getAppContext(),
                                R.color.color_33));
            } else {
                if (!pattern.matcher(titleColor).matches()) {
                    titleView.setTextColor(ResUtil
                            .getColor(AppMaster.getInstance().getAppContext(),
                                    R.color.color_33));
                } else {
                    titleView.setTextColor(Color.parseColor(titleColor));
                }
            }
        }

    }

    /**
     * Overridable background colour, used when the style gives no titlebarColor.
     */
    public int getDefaultTitleBarColor(){
        return Color.TRANSPARENT;
    }

    public boolean handleUrlScheme(String url2Load) {

        if (StringUtils.isEmptyOrNullStr(url2Load)
                || !url2Load.startsWith("evmebex://")) {

            return loadUrlWithReferer(url2Load, false);
        }
        int urlScheme = SchemeTypeResolver.getType(url2Load);
        if (urlScheme == 2) {//Obtain the ShareData
            if (handler!=null) {
                // Handled by case 4 of handleWebMessage, which parses the share data and opens the
                // share sheet. Nothing happens while no Handler exists.
                handler.obtainMessage(4, url2Load).sendToTarget();
            }
        } else if (urlScheme == 4) {//Show Share Buttom
            showShareButton(url2Load);
        } else if (urlScheme == 96) {//Hide Share Buttom
            hideShareButton();
        } else if (urlScheme == 26) {//Feedback
            showFeedbackButton(url2Load);
        } else if (urlScheme == 27) {//Show Script
            showScriptButtons(url2Load);
        } else if (urlScheme == 7) {//Show MultiRight Buttom
            showRightButton(url2Load, "MultiRight");
        } else if (urlScheme == 5) {//Show Right Buttom
            showRightButton(url2Load, "Right");
        } else if (urlScheme == 6) {//Go back with result
            if (handler!=null) {
                handler.obtainMessage(5, url2Load).sendToTarget();
            }
        } else if (urlScheme == 20) {//Open Webview
            if (handler!=null) {
                handler.obtainMessage(10, url2Load).sendToTarget();
            }
        } else if (urlScheme == 21) {//Refresh Start
            // Unlike the other branches that post to the Handler, this one creates the Handler
            // when it is missing.
            if (handler==null){
                initHandler();
            }
            handler.obtainMessage(11, url2Load).sendToTarget();
        } else if (urlScheme == 22) {//Refresh Stop
            cancelRotateAnimation();
        } else if (urlScheme == 23) {//Refresh Reset
            startRotateAnimation();
        } else if (urlScheme == 24) {//Select Image
            // The picker opens only when the scheme names a callback, because uploadAvatar later
            // calls that function with the uploaded URL.
            jsCallbackName = WebSchemeParser.parseCallbackName(url2Load);
            if (!StringUtils.isEmpty(jsCallbackName)) {
                openImagePicker();
            }
        }else if (urlScheme == 39) {//Style Action
            applyTitleBarStyle(url2Load);
        }else if (urlScheme == 42) {//Open Chat
            // Opening a chat requires login. Logged-out users are sent to login, and the URL is
            // still consumed.
            if (!UserSession.isLogin()){
                AppManager2.getInstance().getLoginRouter().toLogin(this);
                return true;
            }
            ChatEntity chatEntity = WebSchemeParser.parseChat(url2Load);
            // A chat needs both a user id and a user name; without them the request is consumed
            // and nothing opens.
            if (chatEntity == null ||
                    StringUtils.isEmpty(chatEntity.getUserId())
                    || StringUtils.isEmpty(chatEntity.getUserName())) {
                return true;
            }
            ChatRouter chatRouter = AppManager2.getInstance().getChatRouter();
            if (chatRouter!=null) {
                chatRouter.openChat(this,chatEntity.getUserId(),chatEntity.getUserName());
            }
        }else {
            // Any other type code is passed to the app's UrlRouter when one exists, and the URL is
            // consumed either way.
            if (StringUtils.isEmptyOrNullStr(url2Load)
                    || !url2Load.startsWith("evmebex://")){
                UrlRouter router = AppManager2.getInstance().getUrlRouter();
                if (router!=null){
                    router.route(this,url2Load,"",null);
                }
                return true;
            }else{
                UrlRouter router = AppManager2.getInstance().getUrlRouter();
                if (router!=null){
                    router.route(this,url2Load,"",null);
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Fades a view from transparent to opaque, and fillAfter keeps it opaque afterwards. A running
     * fade is cancelled first, so fadeAnimation only holds the newest fade. A null view or a
     * negative duration does nothing, while zero is accepted.
     */
    public void fadeIn(View aView, int duration) {
        if (aView == null || duration < 0) {
            return;
        }

        if (fadeAnimation != null) {
            fadeAnimation.cancel();
        }

        fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setDuration(duration);
        fadeAnimation.setFillAfter(true);
        aView.startAnimation(fadeAnimation);
    }

    /**
     * 根据tag查找右边按钮
     */
    public final View findRightButtonByTag(String tag) {
        if (rightContent == null) {
            return null;
        }
        for (int i = 0; i < rightContent.getChildCount(); i++) {
            View child = rightContent.getChildAt(i);
            // Each button stores its tag under a key equal to its own id (webview_right_image or
            // webview_right_text), so this one lookup matches both kinds. The first match wins;
            // without a match the result is null.
            Object value = child.getTag(child.getId());
            if (value != null && value.toString().equals(tag)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Paints the title bar and the status bar with the same colour. Nothing happens until
     * initTitleBar has built titleBarView.
     */
    public void setTitleBarColor(@ColorInt int color) {
        if (titleBarView == null) {
            return;
        }

        titleBarView.setBackgroundColor(color);
        getWindow().setStatusBarColor(color);
    }

    /**
     * Adds or reuses the "Feedback" icon. The parse result is not kept, and a click hands the raw
     * scheme URL to the emoticons binder. The icon follows titleBarTheme as it is at call time.
     */
    public final void showFeedbackButton(final String params) {
        WebSchemeParser.parseFeedback(params);
        ImageView shareBtn = getOrCreateRightImage("Feedback");
        if (shareBtn != null) {
            shareBtn.setOnClickListener(v -> onFeedbackButtonClick(params, v));
            if (TextUtils.isEmpty(this.titleBarTheme)
                    || !"1".equals(this.titleBarTheme)) {
                shareBtn.setImageResource(R.drawable.icon_unactive_webview);
            } else {
                shareBtn.setImageResource(R.drawable.icon_unactive_webview_white);
            }
        }
    }

    @SensorsDataInstrumented
    private void onFeedbackButtonClick(String params,View v){
        EmoticonsBinder binder = AppManager2.getInstance().getEmoticonsBinder();
        if (binder!=null){
            binder.open(this,params);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows the Right or MultiRight button, keyed by type, so a repeated call updates the same
     * button. An icon is used only when showIcon is "1" and an image URL is given. Otherwise a
     * text button is used, and without a title nothing is shown.
     */
    public final void showRightButton(String params, String type) {
        final RightButtonEntity entity = WebSchemeParser.parseRightButton(params);
        View.OnClickListener onClickListener = v -> onRightButtonClick(entity, v);
        if (!TextUtils.isEmpty(entity.getShowIcon())
                && "1".equalsIgnoreCase(entity.getShowIcon())
                && !TextUtils.isEmpty(entity.getButtonImageUrl())) {
            ImageView shareBtn = getOrCreateRightImage(type);
            if (shareBtn != null) {
                ImageLoader2.load(entity.getButtonImageUrl()).
                        into(shareBtn);
                shareBtn.setOnClickListener(onClickListener);
            }
        } else {
            if (TextUtils.isEmpty(entity.getButtonTitle())) {
                return;
            }
            TextView shareBtn = getOrCreateRightText(type);
            if (shareBtn != null) {
                shareBtn.setText(entity.getButtonTitle());
                shareBtn.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * A loadCurrentWindow of "0" opens the target in a new instance of this activity, for result
     * BACKPRESS. Any other value, including none, loads the target in this WebView and sets the
     * title if one is given.
     */
    @SensorsDataInstrumented private void onRightButtonClick(final RightButtonEntity entity,View v){
        if (entity.getLoadCurrentWindow() != null
                && "0".equalsIgnoreCase(entity.getLoadCurrentWindow())) {
            Intent intent = new Intent(this,
                    NoTitleWebViewActivity.class);
            intent.putExtra("webview_title",
                    entity.getTitle());
            intent.putExtra("webview_url",
                    entity.getUrl());
            startActivityForResult(intent, BACKPRESS);
        } else {
            String url = entity.getUrl();
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView,url);
            if (entity.getTitle() != null
                    && !"".equalsIgnoreCase(entity
                    .getTitle())) {
                ((TextView) findViewById(R.id.txt_title))
                        .setText(entity.getTitle());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs the share result script in the page, posted through the Handler so it runs on the
     * looper of the thread that called initHandler. Nothing runs when the script is empty or the
     * Handler or WebView is gone.
     */
    @Override
    public void onShareCallback(final String params, ShareEntity shareEntity) {
        if (StringUtils.isEmpty(params) || webView == null) return;
        if (handler == null) return;
        handler.post(() -> {
            if (webView != null) {
                String js = "javascript:" + params;
                webView.loadUrl(js);
                JSHookAop.loadUrl(webView,js);
            }
        });
    }

    /**
     * Completes a pending file-chooser request from the chrome client with at most one Uri, taken
     * from the result's data string. A cancelled or empty result delivers null, which still ends
     * the request. Without a chrome client or a pending callback, the result goes to the default
     * handling. Exceptions are printed, not thrown.
     */
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        try {
            if (chromeClient == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            ValueCallback<Uri[]> callback = this.chromeClient.getUploadMessageValueCallback();
            if (callback != null) {
                Uri[] result = null;
                if (data == null) {
                    result = null;
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    }
                }
                callback.onReceiveValue(result);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through getOrCreateRightImage, so when no Share button exists yet, a hidden one is
     * created and takes a slot in the strip.
     */
    public final void hideShareButton() {
        ImageView shareBtn = getOrCreateRightImage("Share");
        if (shareBtn != null) {
            shareBtn.setVisibility(View.GONE);
        }
    }

    @Override public void shareClick() {

    }

    /**
     * For webType "character_info", the share sheet also receives a fixed label string.
     */
    @SensorsDataInstrumented private void onShareButtonClick(View v){
        if (null != webView) {
            if("character_info".equals(webType)){
                webView.showShare(shareEntity,"\u89d2\u8272\u8be6\u60c5\u9875");
            }else{
                webView.showShare(shareEntity);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the share entity from the scheme URL and shows the Share icon. ext is serialised
     * before the dynamic proxy entity is attached, so ext does not include it. The proxy's link
     * prefers share_url_chat and falls back to share_url when that is empty.
     */
    public final void showShareButton(String params) {
        shareEntity = ShareEntityParser.parse(params);
        shareEntity.setShowTitle(false);
        shareEntity.setClick_type(3);
        shareEntity.setShareType("H5");
        shareEntity.setExt(JSON.toJSONString(shareEntity));
        ImageView shareBtn = getOrCreateRightImage("Share");

        String share_url = StringUtils.isEmptyOrNullStr(shareEntity.getShare_url_chat())
                ? shareEntity.getShare_url()
                : shareEntity.getShare_url_chat();

        DynamicProxyExt dynamicProxyExt = new DynamicProxyExt(share_url);
        DynamicProxyEntity.Builder bb = new DynamicProxyEntity.Builder(1);
        bb.title(shareEntity.getTitle());
        bb.imageUrl(shareEntity.getImageurl());
        bb.ext(dynamicProxyExt);
        DynamicProxyEntity dynamicProxyEntity = bb.build();
        this.shareEntity.setDynamicProxyEntity(dynamicProxyEntity);

        if (shareBtn != null) {
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setOnClickListener(v -> onShareButtonClick(v));
            if (TextUtils.isEmpty(this.titleBarTheme)
                    || !"1".equals(this.titleBarTheme)) {
                shareBtn.setImageResource(R.drawable.icon_gameinfo_share_webview);
            } else {
                shareBtn.setImageResource(R.drawable.icon_gameinfo_share_webview_white);
            }
        }
    }

    /**
     * Inflates the title bar without a parent so setScrollable can move it later, and attaches it
     * to appBarContainer when that exists. Back, close and refresh clicks go to onClick. The close
     * button starts hidden until onPageFinished finds history.
     */
    public final void initTitleBar() {
        titleBarView = View.inflate(this, R.layout.common_title_for_webview_inner, null);
        if (appBarContainer != null) {
            appBarContainer.addView(titleBarView);
        }

        titleView = titleBarView.findViewById(R.id.txt_title);
        leftButton = titleBarView.findViewById(R.id.iv_title_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        leftSecondButton = (ImageView) titleBarView
                .findViewById(R.id.iv_title_left2);
        leftSecondButton.setVisibility(View.GONE);
        leftSecondButton.setOnClickListener(this);
        titleRule = titleBarView.findViewById(R.id.common_title_rule);
        rightContent = (LinearLayout) titleBarView
                .findViewById(R.id.web_right_content);
        refreshButton = (ImageView) titleBarView
                .findViewById(R.id.second_progressBar);
        refreshButton.setOnClickListener(this);
    }

    /**
     * Spins the refresh icon without end, one turn per 1500 ms, and runs pendingScript. This
     * happens only when the icon is visible and not already spinning, so repeated taps do not
     * re-run the script. cancelRotateAnimation drops the animator, so the next start builds a
     * fresh one.
     */
    public final void startRotateAnimation() {
        if (refreshButton != null) {
            if (refreshButton.getVisibility() == View.VISIBLE) {
                if (rotateAnimator == null || !rotateAnimator.isRunning()) {
                    if (rotateAnimator == null) {
                        rotateAnimator = ObjectAnimator.ofFloat(refreshButton,
                                "rotation", 0f, 360f);
                        rotateAnimator.setDuration(1500);
                        rotateAnimator
                                .setRepeatCount(ValueAnimator.INFINITE);
                        rotateAnimator.start();
                    } else if (!rotateAnimator.isRunning()) {
                        rotateAnimator.start();
                    }

                    evaluateJs(pendingScript);
                }

            }
        }
    }

    /**
     * Adds one button per entry, keyed by the entry's id: an icon if one is given, else a title,
     * else nothing. A click runs the entry's action as script in the page. A button with the same
     * id is reused, and once the strip has four children, new buttons are not added.
     */
    public final void showScriptButtons(String params) {
        List<WebScriptButtonEntity> scriptButtons = WebSchemeParser.parseScriptButtons(params);
        if (scriptButtons == null) {
            return;
        }
        int size = scriptButtons.size();
        for (int i = 0; i < size; i++) {
            WebScriptButtonEntity button = scriptButtons.get(i);
            if (!TextUtils.isEmpty(button.getIcon())) {
                ImageView shareBtn = getOrCreateRightImage(button.getId());
                if (shareBtn != null) {
                    ImageLoader2.load(button.getIcon())
                            .into(shareBtn);
                    shareBtn.setOnClickListener(new ActionClickListener(button
                            .getAction()));
                }
            } else if (!TextUtils.isEmpty(button.getTitle())) {
                TextView shareBtn = getOrCreateRightText(button.getId());
                if (shareBtn != null) {
                    shareBtn.setText(button.getTitle());
                    shareBtn.setOnClickListener(new ActionClickListener(button
                            .getAction()));
                }
            }
        }
    }

    /**
     * Replaces the right-hand strip with page menus. Each click reports the menu id back to the
     * page through the completion handler. Null entries and entries with neither icon nor title
     * are skipped, and text buttons use the menu's own colour.
     */
    public void showWebMenus(List<WebMenuEntity> menus, CompletionHandler completionHandler) {
        clearRightButtons();
        if (menus == null || menus.size() <= 0) {
            return;
        }
        int size = menus.size();
        for (int i = 0; i < size; i++) {
            WebMenuEntity menu = menus.get(i);
            if (menu == null) {
                continue;
            }
            if (!TextUtils.isEmpty(menu.getIcon())) {
                ImageView menuBtn = getOrCreateRightImage(menu.getId());
                if (menuBtn != null) {
                    ImageLoader2.load(menu.getIcon())
                            .into(menuBtn);
                    menuBtn.setOnClickListener(v -> {
                        if (completionHandler != null) {
                            completionHandler.setProgressData(menu.getId());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            } else if (!TextUtils.isEmpty(menu.getTitle())) {
                TextView menuBtn = getOrCreateRightTextColor(menu.getId(), menu.textColor());
                if (menuBtn != null) {
                    menuBtn.setText(menu.getTitle());
                    menuBtn.setOnClickListener(v -> {
                        if (completionHandler != null) {
                            completionHandler.setProgressData(menu.getId());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
        }
    }

    /**
     * Click listener that runs one fixed script in the page through evaluateJs.
     */
    public class ActionClickListener implements View.OnClickListener {

        public String action;

        public ActionClickListener(String action) {
            this.action = action;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            evaluateJs(action);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    /**
     * Stops the spinner and discards the animator; does nothing when no animator exists.
     */
    public final void cancelRotateAnimation() {
        if (rotateAnimator != null) {
            if (rotateAnimator.isRunning()) {
                rotateAnimator.cancel();
            }
            rotateAnimator = null;
        }
    }

    /*设置右边图标按钮*/
    public final ImageView createRightImageButton(String tag) {
        // Creates a 20 dp wide icon with a 10 dp right margin, and its id doubles as the tag key
        // read by findRightButtonByTag. The strip takes at most four children. With four already
        // present, the view is built but not added and null is returned, so callers check for
        // null.
        LinearLayout content = rightContent;
        if (content == null) {
            return null;
        }
        ImageView imageButton = new ImageView(this);
        imageButton.setClickable(true);
        imageButton.setId(R.id.webview_right_image);
        if (tag != null) {
            imageButton.setTag(R.id.webview_right_image, tag);
        }
        int width = DensityUtil.dp2px(20f);
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.WRAP_CONTENT);
        lllp.gravity = Gravity.CENTER_VERTICAL;
        lllp.setMargins(0, 0, DensityUtil.dp2px(10f), 0);
        if (content.getChildCount() < 4) {
            content.addView(imageButton, lllp);
            return imageButton;
        }
        return null;
    }

    /*设置右边文本按钮*/
    public final TextView createRightTextButton(String tag,@ColorInt int color) {
        // Has the same four-child limit and null result as the icon version. The text is centred
        // and fills the strip's height.
        LinearLayout content = rightContent;
        if (content == null) {
            return null;
        }

        TextView button = new TextView(this);
        button.setTextColor(color);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size without scaling
        // it a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.lyg_font_size_14sp));
        button.setGravity(Gravity.CENTER);
        button.setId(R.id.webview_right_text);
        if (tag != null) {
            button.setTag(R.id.webview_right_text, tag);
        }
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lllp.gravity = Gravity.CENTER_VERTICAL;
        lllp.setMargins(0, 0, DensityUtil.dp2px(10f), 0);
        if (content.getChildCount() < 4) {
            content.addView(button, lllp);
            return button;
        }
        return null;
    }

    /**
     * Shows the image and starts the animated loading asset only when the image is not already
     * visible, so repeated progress events do not reload it. Errors are logged.
     */
    public final void showLoading() {
        try {
            if (loadingImage != null
                    && loadingImage.getVisibility() != View.VISIBLE) {
                loadingImage.setVisibility(View.VISIBLE);
                ImageLoader2.load(SourceWrapper.assets("loading.webp"))
                        .into(loadingImage);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, e);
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
     * Handles URLs containing the checked substring by loading them itself with a Referer, taken
     * from the referer extra or else the activity's url, and returns true only in that case.
     * Otherwise, when reloadPage is set (as onCreate does), it loads the field url with params and
     * returns false. Without reloadPage it returns false and loads nothing, so the WebView loads
     * url2Load itself.
     */
    public final boolean loadUrlWithReferer(String url2Load, boolean reloadPage) {

        if (this.webView != null) {//tenpay 链接要加上referer头
            if (url2Load.contains("tenpay")) {

                String currentVersion = Build.VERSION.RELEASE;

                // On Android 4.4.3 and 4.4.4, no extra header is used. Instead, a small page
                // loaded with the referer as its base URL sets window.location to the target.
                if ("4.4.3".equals(currentVersion)
                        || "4.4.4".equals(currentVersion)) {//低版本添加referer 直接跳转
                    String referUrl = !TextUtils.isEmpty(referer) ? referer
                            : url;
                    // The target is embedded through toScriptStringLiteral, so its characters
                    // cannot end the string or the script element.
                    String redirectHtml = "<script>window.location.href="
                            + toScriptStringLiteral(url2Load) + ";</script>";
                    webView.loadDataWithBaseURL(referUrl,
                            redirectHtml, "text/html", "utf-8", null);
                    JSHookAop.loadDataWithBaseURL(webView,referUrl,
                            redirectHtml, "text/html", "utf-8", null);
                } else {
                    HashMap<String, String> extraHeaders = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(referer)) {
                        extraHeaders.put("Referer", referer);
                    } else {
                        extraHeaders.put("Referer", url);
                    }
                    webView.loadUrl(url2Load, extraHeaders);
                    JSHookAop.loadUrl(webView,url2Load, extraHeaders);
                }
                return true;
            } else if (reloadPage) {
                webView.loadUrl(params, url);
            }
        }
        return false;
    }

    private static String toScriptStringLiteral(String value) {
        return JSON.toJSONString(value)
                .replace("<", "\\u003c")
                .replace(">", "\\u003e")
                .replace("&", "\\u0026")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Opens the gallery for one image, GIFs allowed, compressed to at most 100 KB. The result
     * arrives in onActivityResult with request code 3.
     */
    public final void openImagePicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .compress(true)
                .isGif(true)
                .compressMaxKB(100)
                .forResult(3);
    }

    /**
     * Uploads the chosen file and passes the resulting URL to the page by calling jsCallbackName
     * with it. Any previous upload is cancelled first, so only the latest one reports back. A
     * failure only closes the loading dialog, and the list form of onSuccess does nothing here.
     */
    public final void uploadAvatar(String filePath) {
        dismissLoadingDialog();
        if (ossService != null) {
            ossService.cancle();
            ossService = null;
        }
        ossService = new OssAsyncService(this);
        ossService.setUploadManger(OssUploadManager.getOssUploadManager());
        ossService.setParams("evmebex-img", "app_avatar",
                filePath);
        ossService.setCompletedCallback(new IOSSCompletedCallback() {
            @Override
            public void onFailure(String failType, String url, String msg) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ArrayList<String> responseList) {

            }

            @Override
            public void onSuccess(final String url) {
                dismissLoadingDialog();
                if (StringUtils.isEmpty(url)||handler==null) return;
                handler.post(() -> {
                    if (webView != null) {
                        String js = "javascript:" + jsCallbackName
                                + "('" + url + "')";
                        webView.loadUrl(js);
                        JSHookAop.loadUrl(webView,js);
                    }
                });
            }

        });
        ossService.start();
    }

    /**
     * Creates the Handler on the calling thread's looper and routes every message to
     * handleWebMessage. Without a url, handler is left as it was.
     */
    public final void initHandler() {
        if (StringUtils.isEmptyOrNullStr(url))
            return;
        handler = new Handler(msg -> {
            handleWebMessage(msg);
            return false;
        });
    }

    /**
     * Handles scheme actions queued by handleUrlScheme and page-load signals. 2 and 12, sent at
     * 100% progress, stop the spinner; 4 opens sharing; 5 returns a result and finishes; 10 opens
     * a new page; 11 arms a refresh script. The 1 sent at page start has no case and falls to
     * default.
     */
    private boolean handleWebMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (loadingImage != null) {
                    dismissLoading();
                }
                cancelRotateAnimation();
                break;
            //填充分享数据
            case 4:
                if (msg.obj != null) {
                    shareEntity = ShareEntityParser.parse(msg.obj.toString());
                    shareEntity.setClick_type(3);
                    shareEntity.setShareType("H5");
                    shareEntity.setExt(JSON.toJSONString(shareEntity));

                    String share_url = StringUtils.isEmptyOrNullStr(shareEntity.getShare_url_chat())
                            ? shareEntity.getShare_url()
                            : shareEntity.getShare_url_chat();

                    DynamicProxyExt dynamicProxyExt = new DynamicProxyExt(share_url);
                    DynamicProxyEntity.Builder bb = new DynamicProxyEntity.Builder(1);
                    bb.title(shareEntity.getTitle());
                    bb.imageUrl(shareEntity.getImageurl());
                    bb.ext(dynamicProxyExt);
                    DynamicProxyEntity dynamicProxyEntity = bb.build();
                    this.shareEntity.setDynamicProxyEntity(dynamicProxyEntity);

                    if (null != webView) {
                        if("character_info".equals(webType)){
                            webView.showShare(shareEntity,"\u89d2\u8272\u8be6\u60c5\u9875");
                        }else{
                            webView.showShare(shareEntity);
                        }
                    }
                }
                break;
            // Returns the parsed title and URL to the activity that started this one (see the
            // BACKPRESS case of onActivityResult), then closes this page.
            case 5:
                if (msg.obj != null) {
                    GoBackEntity entity = WebSchemeParser
                            .parseGoBack(msg.obj.toString());
                    Intent intent = new Intent();
                    intent.putExtra("webview_title",
                            entity.getTitle());
                    intent.putExtra("webview_url",
                            entity.getUrl());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case 10:
                if (msg.obj != null) {
                    if (StringUtils.isEmpty(localPathKey))
                        return false;
                    OpenNewWebEntity entity = WebSchemeParser
                            .parseOpenNewWeb(msg.obj.toString(), localPathKey);
                    // Type "1" goes to the publish screen. Any other or missing type opens another
                    // instance of this activity with the given title, URL and optional ext
                    // parameter, for result BACKPRESS.
                    if (StringUtils.isEmpty(entity.getType())
                            || !"1".equalsIgnoreCase(entity.getType())) {
                        Intent intent = new Intent(this,
                                NoTitleWebViewActivity.class);
                        HashMap<String, String> params = new HashMap<String, String>();
                        if (entity.getExt() != null
                                && !"".equalsIgnoreCase(entity.getExt())) {
                            params.put("ext", entity.getExt());
                        }
                        intent.putExtra("webview_title",
                                entity.getTitle());
                        intent.putExtra("webview_url",
                                entity.getUrl());
                        intent.putExtra("webview_params", params);
                        startActivityForResult(intent, BACKPRESS);
                    } else {
                        PublishRouter publishRouter = AppManager2.getInstance().getPublishRouter();
                        if(publishRouter != null){
                            publishRouter
                                    .open(this,entity.getUrl());
                        }
                    }
                }
                break;
            case 11:
                if (msg.obj == null)
                    return false;
                String params = WebSchemeParser
                        .parseRefreshScript(msg.obj.toString());
                if (!StringUtils.isEmpty(params)) {
                    // Shows the refresh icon, stops any spin and stores the script.
                    // startRotateAnimation runs it when the icon is tapped or a refresh-reset
                    // scheme arrives.
                    refreshButton.setVisibility(View.VISIBLE);
                    cancelRotateAnimation();
                    pendingScript = params;
                }
                break;
            case 12:
                cancelRotateAnimation();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The field is cleared even when dismiss throws, so a failing dialog is not dismissed again.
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

    /**
     * Text button in the default font colour, lyg_font_color_1.
     */
    public final TextView getOrCreateRightText(String tag){
        return getOrCreateRightTextColor(tag, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.lyg_font_color_1));
    }

    /**
     * Reuses a TextView that already carries the tag. If the tag is missing or belongs to an icon,
     * a new text button is created, which is null when the strip is full.
     */
    public final TextView getOrCreateRightTextColor(String tag,@ColorInt int color) {
        View shareBtn = findRightButtonByTag(tag);
        if (shareBtn != null && shareBtn instanceof TextView) {
            return (TextView) shareBtn;
        } else {
            shareBtn = createRightTextButton(tag,color);
        }

        return ((TextView) shareBtn);
    }

    /**
     * Icon counterpart of getOrCreateRightTextColor. It returns null when no ImageView has the tag
     * and the strip is full.
     */
    public final ImageView getOrCreateRightImage(String tag) {
        ImageView shareBtn = null;
        View v = findRightButtonByTag(tag);
        if (v != null && (v instanceof ImageView)) {
            shareBtn = (ImageView) v;
        } else {
            shareBtn = createRightImageButton(tag);
        }

        return shareBtn;
    }

    /**
     * Base flags that lay content out behind the status bar. applyTitleBarStyle only adds or drops
     * the light-status-bar flag on top of them.
     */
    public int getSystemUiFlags(){return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;}

    /**
     * Builds the views and the WebView, then installs the chrome and web clients; it does nothing
     * without a url. appBarContainer must be found before initTitleBar so the bar can be attached
     * to it.
     */
    public void initWidgets(){
        if (StringUtils.isEmptyOrNullStr(url))return;
        appBarContainer = findViewById(R.id.appbarlayout);
        initTitleBar();
        initTitleBarBackground();
        loadingImage = findViewById(R.id.ivAnimLoading);
        View backButton = findViewById(R.id.back_button);
        if (backButton != null) {
            backButton.setOnClickListener(v -> onBackButtonClick(v));
        }
        // The WebView is created in code and added to webContainer rather than declared in the
        // layout.
        webView = new CommonWebView(this);
        webContainer = findViewById(R.id.webContainer);
        webContainer.addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        loadFailLayout = findViewById(R.id.loading_fail_layout);
        loadFailLayout.setVisibility(View.GONE);
        findViewById(R.id.loading_fail_layout).setOnClickListener(this);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        View loadingVideo = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        findViewById(R.id.ll_reload).setOnClickListener(this);
        innerBar = findViewById(R.id.innerBar);
        // The chrome client receives the non-video container, the video container and a loading
        // view, for fullscreen video, and overrides progress and title handling.
        chromeClient = new UserState(findViewById(R.id.nonVideoLayout), videoLayout, loadingVideo, webView) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.d("newProgress:" + newProgress);
                if (loadingImage != null) {
                    // At 100% the loading image goes and messages 2 and 12 stop the spinner; on
                    // the first load the WebView also fades in. Below 100%, the loading image
                    // shows only during the first load.
                    if (newProgress == 100) {
                        dismissLoading();
                        if (handler==null){
                            initHandler();
                        }
                        handler.obtainMessage(2).sendToTarget();
                        handler.obtainMessage(12).sendToTarget();
                        if (firstLoad) {

                            webView.setVisibility(View.VISIBLE);
                            fadeIn(webView, 1500);
                        }
                        firstLoad = false;

                    } else {
                        if (firstLoad) {
                            showLoading();
                        } else {
                            dismissLoading();
                        }
                    }

                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, final String titleCont) {
                // The page title is shown unless isMyTitle is "1". When any webType is set, the
                // fixed string a_1356 is shown instead.
                if (!StringUtils.isEmpty(titleCont)&&titleView != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (!"1".equals(isMyTitle)) {
                                if (!TextUtils.isEmpty(webType)) {
                                    titleView
                                            .setText(getString(R.string.a_1356));
                                } else {
                                    titleView.setText(titleCont);
                                }
                            }
                        }
                    });
                }
                super.onReceivedTitle(view, titleCont);
            }
        };
        // Fullscreen toggles from the chrome client go to a callback that is given innerBar and
        // appBarLayout.
        chromeClient.setOnToggledFullscreen(new UserState.ToggledFullscreenCallback(this, innerBar, appBarLayout));
        webView.setWebChromeClient(chromeClient);
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView
                .setWebClientListener(new CommonWebView.WebClientListener() {
                    @Override
                    public void onPageStarted(WebView view, String url,
                                              Bitmap favicon) {
                        // On the first load, the WebView stays hidden until the page finishes.
                        // Later loads keep it visible and show no loading image.
                        if (loadingImage != null) {
                            if (firstLoad) {
                                webView.setVisibility(View.GONE);
                                showLoading();
                            } else {
                                dismissLoading();
                            }
                        }

                        if (handler==null){
                            initHandler();
                        }
                        handler.sendEmptyMessage(1);
                        // The new page starts without right-hand buttons and declares its own
                        // through schemes.
                        clearRightButtons();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (webView != null) {
                            if (firstLoad) {
                                webView.setVisibility(View.VISIBLE);
                                fadeIn(webView, 1500);
                            }
                            firstLoad = false;
                            WebBackForwardList webBackForwardList = webView
                                    .copyBackForwardList();
                            int currentIndex = webBackForwardList
                                    .getCurrentIndex();
                            // The close button appears once there is a previous entry that is not
                            // the OAuth page, for example after the page navigates from A to B.
                            if (leftSecondButton != null) {
                                if (currentIndex > 0 && !isPreviousPageOauth()) {
                                    leftSecondButton.setVisibility(View.VISIBLE);
                                } else {
                                    leftSecondButton.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view,
                                                int errorCode, String description,
                                                String failingUrl) {
                        // On error, the fail layout is shown. Tapping it or ll_reload retries
                        // through onClick.
                        dismissLoading();
                        if (webView != null) {
                            webView.setVisibility(View.VISIBLE);
                        }
                        if (loadFailLayout != null) {
                            loadFailLayout.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // These two prefixes are opened by an external app through ACTION_VIEW,
                        // after which this page finishes. If no app takes the intent,
                        // startActivity throws and the URL falls back to handleUrlScheme.
                        if (url.startsWith("weixin://wap/pay?")
                                ||url.startsWith("weixin://dl/business/")) {

                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                startActivity(intent);
                                // 打开手机支付
                                finish();
                                return true;
                            } catch (Exception ex) {
                                return handleUrlScheme(url);
                            }
                        } else if (url.contains("alipays://")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                if (url.contains("alipays://platformapi/startApp")){
                                    return true;
                                }
                                return handleUrlScheme(url);
                            }
                        }
                        return handleUrlScheme(url);
                    }

                });


    }

    @Override
    @SensorsDataInstrumented public void onClick(View v) {
        // The back arrow goes through onBackPressed, so the page and its history get a chance
        // first; the close button finishes at once.
        if (v.getId() == R.id.iv_title_left) {
            onBackPressed();
        } else if (v.getId() == R.id.loading_fail_layout || v.getId() == R.id.ll_reload) {
            // Reload is refused with a toast while offline. Otherwise the fail layout is hidden,
            // and url is loaded again with params.
            if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                ToastUtil.showToast(getResources().getString(R.string.a_0210));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            webView.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            webView.loadUrl(params, url);
        } else if (v.getId() == R.id.second_progressBar) {
            startRotateAnimation();
        } else if (v.getId() == R.id.iv_title_left2) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The layout's back_button, when present, closes the activity directly without looking at web
     * history.
     */
    @SensorsDataInstrumented
    private void onBackButtonClick(View v){
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * If the page has registered a back handler for initialUrl, that handler receives false and
     * nothing else happens. Only without such a handler does handleBackPress run.
     */
    @Override
    public void onBackPressed() {
        if (webView != null){

                CompletionHandler completionHandler = webView.getBackCompletionHandler(initialUrl);
                if (completionHandler != null) {
                    completionHandler.setProgressData(false);
                }else {
                    handleBackPress();
                }
        }else {
            handleBackPress();
        }

    }

    /**
     * pauseTimers affects the timers of every WebView in the process, so it is skipped while
     * webView.isBackPay is set; onResume resumes them in every case.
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

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown runs in order: stop broadcasts, drop queued Handler messages before the views
        // go, stop the spinner, then detach the WebView from its container before destroying it,
        // and cancel any upload.
        BroadcastCenter.getInstance().unregisterReceiver(receiver);
        params = null;
        shareEntity = null;
        KeyboardUtils.hideKeyboard(webView);
        if (loadingImage != null) {
            dismissLoading();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelRotateAnimation();
        handler = null;
        if (webContainer != null && webView != null) {
            webView.removeAllViews();
            webContainer.removeView(webView);
            // destroy receives initialUrl, as getBackCompletionHandler does.
            webView.destroy(initialUrl);
            webView = null;
            webContainer = null;
        }

        if (ossService != null) {
            ossService.cancle();
            ossService = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A child page returned a new URL, which becomes url. params are emptied so the old
            // ones are not kept with it, and the page loads the new URL under its title. An empty
            // URL leaves everything unchanged.
            case BACKPRESS:
                if (resultCode == RESULT_OK && data != null) {
                    final String newUrl = data.getStringExtra("webview_url");
                    final String title = data.getStringExtra("webview_title");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newUrl != null
                                    && !"".equalsIgnoreCase(newUrl)) {
                                url = newUrl;
                                if (params != null) {
                                    params.clear();
                                }else{
                                    params = new HashMap<>();
                                }

                                if (webView != null) {
                                    webView.loadUrl(newUrl);
                                    JSHookAop.loadUrl(webView,newUrl);
                                }
                                if (titleView != null) {
                                    titleView.setText(title);
                                }
                            }
                        }
                    });
                }
                break;
            //分享回调
            case 2:
                // The child returns a script in jsParam, which runs in the page through
                // onShareCallback.
                if(resultCode == RESULT_OK && data != null){
                    String params = data.getStringExtra("jsParam");
                    if(params != null){
                        onShareCallback(params,null);
                    }
                }
                break;
            // Picker result: the compressed file is preferred over the original. A missing file
            // path or a file that does not exist shows a toast; otherwise the file is uploaded.
            case 3:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        ToastUtil.s(getResources().getString(R.string.a_0044));
                        return;
                    }
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        String path;
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                        if (StringUtils.isEmpty(path) || !new File(path).exists()) {
                            ToastUtil.s(getResources().getString(R.string.a_0044));
                            return;
                        }
                        uploadAvatar(path);
                    }
                }
                break;
            case REQUEST_CODE_FILE_CHOOSER:
                handleFileChooserResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Order matters here. immersive requests FEATURE_NO_TITLE, which must happen before
     * setContentView, and the extras are read before super.onCreate. The receiver is registered
     * before the url check, and onDestroy unregisters it even when the activity finishes at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        immersive();
        setContentView(getResourceId());
        getExtras();
        super.onCreate(savedInstanceState);
        firstLoad = true;
        BroadcastCenter.getInstance().registerReceiver(receiver, "WEB_HEADER_SCROLLABLE");
        if (StringUtils.isEmptyOrNullStr(url)) {
            this.finish();
            return;
        }
        initWidgets();
        // Applies the scroll mode now that the views exist.
        setScrollable(scrollable);
        if (params == null) {
            params = new HashMap<>();
        }

        // 针对特殊处理的页面，重置页面标题
        if (!TextUtils.isEmpty(webType)&&webType.equals("character_info")) {
            titleView.setText(getString(R.string.a_1356));
        } else {
            titleView.setText(null == title ? "" : title);
        }
        // The Handler exists before the first load, so page callbacks can post to it.
        // loadUrlWithReferer with reloadPage true performs that first load.
        initHandler();
        loadUrlWithReferer(url, true);
        if (loadingImage != null) {
            if (firstLoad) {
                showLoading();
            } else {
                dismissLoading();
            }
        }
        // Only warns when the X5 core is not ready; the page is still loaded.
        if (!QbSdk.isTbsCoreInited()) {
            ToastUtil.s("x5内核没有安装");
        }
    }

    /**
     * Shows msg.obj as a toast for what 1. The Handler created by initHandler does not route
     * messages here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            ToastUtil.s(String.valueOf(msg.obj));
        }
        return false;
    }

    /**
     * Reads the launch parameters from normal extras or, when there are none, from IntentManager's
     * bundle data under the same keys. initialUrl is then fixed to the resulting url.
     */
    public final void getExtras() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            isMyTitle = intent.getStringExtra("webview_is_my_title");
            title = intent.getStringExtra("webview_title");
            url = intent.getStringExtra("webview_url");
            webType = intent.getStringExtra("webview_type");
            localPathKey = intent.getStringExtra("local_path_key");
            referer = intent.getStringExtra("webview_referer");

            params = (HashMap<String, String>) intent
                    .getSerializableExtra("webview_params");
        } else if (IntentManager.get().getData(intent) != null) {
            BundleData bundleData = IntentManager.get()
                    .getData(intent);

            isMyTitle = (String) bundleData
                    .get("webview_is_my_title");
            title = (String) bundleData.get("webview_title");
            url = (String) bundleData.get("webview_url");
            webType = (String) bundleData.get("webview_type");
            localPathKey = (String) bundleData.get("local_path_key");
            referer = (String) bundleData.get("webview_referer");
            params = (HashMap<String, String>) bundleData.get("webview_params");
        }
        initialUrl = url;
    }

    /**
     * Removes the window title and lets content draw under a transparent status bar, with a black
     * navigation bar. getSystemUiFlags supplies the layout flags.
     */
    public void immersive() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //设置当前窗体无标题
        getWindow().getDecorView().setSystemUiVisibility(getSystemUiFlags());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.BLACK);
    }

    /**
     * Default transparent bar; applyTitleBarStyle may repaint it later.
     */
    public void initTitleBarBackground(){
        setTitleBarColor(Color.TRANSPARENT);
    }

    /**
     * Layout passed to setContentView. It must contain the ids looked up in initWidgets.
     */
    public int getResourceId() {
        return R.layout.no_title_activity_webview;
    }

    @Override
    public void finish() {
        super.finish();
        // For character_info, the exit slides out to the bottom. overridePendingTransition only
        // takes effect when called right after finish.
        if (!TextUtils.isEmpty(webType)&&webType.equals("character_info")) {
            setNeedAnim(false);
            overridePendingTransition(R.anim.push_no_anim, R.anim.push_bottom_out);
        }
    }
}
