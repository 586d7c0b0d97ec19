/*
 * Hosts a web page in a CommonWebView for video playback, loading the URL passed in the
 * "webview_url" intent extra. onCreate reads that extra before calling super.onCreate and finishes
 * when it is empty, and initWidgets builds the web view only when it is non-empty. A UserState
 * chrome client moves video between the normal and video layouts and reports fullscreen toggles,
 * which update the window flags. The web client shows a failure layout on load errors and sends
 * each navigation through handleUrl, which consumes the rotate scheme. Back presses go first to
 * the chrome client, then to web history, and lifecycle methods pause, resume and destroy the web
 * view.
 */
package com.evmebex.android.common;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.reactnative.R;
import com.evmebex.webview.widgets.webview.CommonWebView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;

import app.modules.webview.chrome.video.UserState;

public class YouKuPlayActivity extends BaseActivity implements View.OnClickListener{
    public CommonWebView webView;
    /**
     * Read from the "webview_url" extra in onCreate, and loaded both by initWidgets and by the
     * reload button in onClick.
     */
    public String url;
    /**
     * Given the first chance at each back press in onBackPressed; a true result from it ends the
     * back handling there.
     */
    public UserState webChromeClient;
    /**
     * Shown by onReceivedError and hidden again by the reload button once a network connection is
     * found.
     */
    public View loadingFailLayout;
    public ImageView closeButton;
    public LinearLayout webContainer;

    @Override
    public int getResourceId() {
        return R.layout.new_activity_youku_play;
    }

    @Override
    public void initWidgets() {
        // With no URL nothing is built, so webView and the other view fields stay null; the null
        // checks in onBackPressed, onPause, onResume and onDestroy depend on this.
        if (StringUtils.isEmptyOrNullStr(url)) {
            return;
        }
        View contentView = findViewById(2131300616);
        // The web view is created in code rather than inflated, then added to webContainer so that
        // it fills the container in both directions.
        webView = new CommonWebView(this);
        webContainer= (LinearLayout) findViewById(R.id.webContainer);
        closeButton= (ImageView) findViewById(com.evmebex.oss.R.id.close);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView, params);
        loadingFailLayout = findViewById(R.id.loading_fail_layout);
        // Starts hidden; only onReceivedError shows it.
        loadingFailLayout.setVisibility(View.GONE);
        findViewById(R.id.ll_reload).setOnClickListener(YouKuPlayActivity.this);
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        // Inflated without a parent and handed to UserState together with both layouts and the web
        // view.
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        webChromeClient = new UserState(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        // Listen to fullscreen events
        webChromeClient.setOnToggledFullscreen(new UserState.OnToggledFullscreen() {
            @Override
            public void onToggledFullscreen(boolean fullscreen) {
                // Entering fullscreen sets FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN, and
                // leaving clears both. The system UI flag
                // calls are limited to API 14 and above.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        // Set before loadUrl below, so the callbacks for the first page reach it.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebClientListener(new CommonWebView.WebClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the failure layout is shown and the web view is left as it is; the reload
                // button hides the layout again.
                if (getLoadingFailLayout() != null) {
                    getLoadingFailLayout().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleUrl(url))return true;
                return false;

            }
        });
        // Each load, here and in onClick, is paired with a JSHookAop.loadUrl call for the same web
        // view and URL.
        webView.loadUrl(this.url);
        JSHookAop.loadUrl(webView,this.url);
        closeButton.setOnClickListener(this);

    }


    @Override
    public void onBackPressed() {
        // The order is chrome client, then web history, then closing the activity. Going back is
        // skipped when the previous history entry is the oauth bind page, so the press closes the
        // activity instead of returning to that page.
        if (webChromeClient == null || !webChromeClient.onBackPressed()) {
            if (webView != null && webView.canGoBack() && !isOauthPageInHistory()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The action bar is hidden and url is read before super.onCreate, so url is already set
        // for anything that super.onCreate triggers.
        CommonUtil.hideSupportActionBar(this, true, true);
        this.url = getIntent().getStringExtra("webview_url");
        super.onCreate(savedInstanceState);
        // A missing or empty URL closes the activity; initWidgets builds nothing for such a URL.
        if (StringUtils.isEmptyOrNullStr(url)) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        hideKeybroad();
        // Teardown runs only when the view was built. It detaches the children and the view before
        // destroy, then clears both references so later calls see null.
        if (webContainer != null && webView != null) {
            webView.removeAllViews();
            webContainer.removeView(webView);
            webView.destroy();
            webView = null;
            webContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // Timers are paused only when isBackPay is false; when it is true, JavaScript timers
            // keep running while the activity is paused.
            if(!webView.isBackPay)
            webView.pauseTimers();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Called unconditionally, which undoes any pauseTimers call from onPause.
            webView.resumeTimers();
            webView.onResume();

        }


    }

    /**
     * Checks only the entry just behind the current index; at index 0 there is no previous page
     * and it returns false. Example: with history [list, .../x/api-bind/oauth.html, player] and
     * current index 2, it checks index 1 and returns true.
     */
    public final boolean isOauthPageInHistory() {

        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int idx = webBackForwardList.getCurrentIndex();
        if (idx > 0) {
            String url = webBackForwardList.getItemAtIndex(idx-1).getUrl();
            if (url.contains("/x/api-bind/oauth.html")) {
                return true;
            }
        }
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case com.evmebex.oss.R.id.close:
                finish();
                break;
            case R.id.ll_reload:
                // With no network only a toast appears and the failure layout stays up. The click
                // is tracked before the early return, because that return skips the tracking call
                // at the end.
                if (!DeviceUtils.isNetWorkConnected(MyApplication.getInstance())) {
                    ToastUtil.showToast(getResources().getString(com.evmebex.oss.R.string.a_0210));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                } else {
                    // Reload loads the original url again rather than the page that failed.
                    webView.setVisibility(View.VISIBLE);
                    loadingFailLayout.setVisibility(View.GONE);
                    webView.loadUrl(url);
                    JSHookAop.loadUrl(webView,url);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public boolean handleUrl(final String url) {
        // A parsed scheme type of 26 counts as handled, so the web view does not load it. Any
        // other type is left to the web view unless the URL is the rotate command.
        int custom = lib.common.scheme.SchemeParser.parseType(url);
        boolean handled = custom == 26;
        // Toggles between landscape fullscreen and portrait.
        if ("evmebex://rotate".equals(url)) {
            Window window = getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            // From portrait it switches to landscape, adds FLAG_FULLSCREEN, dims the system bars
            // and hides the close button. From any other orientation it returns to portrait and
            // reverses each of those steps.
            if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                if (closeButton != null) closeButton.setVisibility(View.GONE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                if (closeButton != null) closeButton.setVisibility(View.VISIBLE);
            }
            // The flag changes made to attrs take effect only once they are written back here.
            window.setAttributes(attrs);

            // The rotate URL is always consumed, whatever type the parser returned.
            return true;
        }
        return handled;
    }

    public final int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Read by onReceivedError before it shows the layout.
     */
    public View getLoadingFailLayout() {
        return loadingFailLayout;
    }

}
