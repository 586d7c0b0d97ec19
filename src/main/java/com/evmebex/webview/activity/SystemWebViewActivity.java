/*
 * Shows one web page, whose URL and first title come with the launch intent, in a platform WebView
 * under a white title bar. onCreate runs immersive styling, layout, extras and superclass creation
 * in that order. It then either finishes when no URL came, or builds the title bar, configures the
 * WebView and loads the page. PageClient keeps every link in the same WebView, ChromeClient copies
 * page titles into the bar, and each back path walks WebView history before closing.
 */
package com.evmebex.webview.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.base.BasicActivity;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.webview.R;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;

public class SystemWebViewActivity extends BasicActivity {

    public WebView webView;
    public TitleBarWhite titleBar;
    public String pageTitle = "";
    public String url = "";


    /**
     * Prefers plain Intent extras. Only when the intent carries none does it fall back to
     * IntentManager's bundle data. With neither source, both fields keep their previous values.
     */
    public final void getExtras() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            pageTitle = intent.getStringExtra("webview_title");
            url = intent.getStringExtra("webview_url");
            HashMap<String, Object> paramsHashMap = (HashMap<String, Object>) intent.getSerializableExtra("webview_params");
        }else if(IntentManager.get().getData(intent) != null){
            BundleData data =IntentManager.get().getData(intent);
            // These casts throw ClassCastException if a non-String value is stored under these
            // keys.
            pageTitle = (String)data.get("webview_title");
            url = (String)data.get("webview_url");
            HashMap<String, Object> paramsHashMap = (HashMap<String, Object>) data.get("webview_params");
        }
    }

    public int getResourceId() {
        return R.layout.system_activity_webview;
    }

    public void immersive() {
        // Colours are resolved through the application context rather than this activity, and
        // dark_bg is passed for both colour arguments.
        ImmersiveModeUtils.immersiveAboveAPI23(
                this,
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg),
                false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        immersive();
        setContentView(getResourceId());
        getExtras();
        super.onCreate(savedInstanceState);

        // Without a URL the activity closes before any view lookup, so titleBar and webView stay
        // null.
        if (StringUtils.isEmptyOrNullStr(url)) {
            finish();
            return;
        }
        initTitleBar();

        ImageView ivLoading = (ImageView) findViewById(R.id.ivAnimLoading);
        webView = (WebView) findViewById(R.id.webView);
        initWebView();
        // These locals shadow the fields. The same URL goes to WebView.loadUrl and then to
        // JSHookAop.loadUrl.
        WebView webView = this.webView;
        String url = this.url;
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView,url);
    }

    public final void initWebView() {
        if (webView == null) {
            return;
        }
        webView.setBackgroundColor(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");//webview编码格式，解决中文乱码的问题
        webSettings.setJavaScriptEnabled(true);//webview支持js
        webSettings.setSupportZoom(true);//是否支持webview缩放
        webSettings.setBuiltInZoomControls(false);//显示webview缩放按钮
        webSettings.setLoadsImagesAutomatically(true);//加载图片或者从网络中加载图片
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        // File access is closed off here. The two file-URL access settings are also disabled on
        // API 16 and later, where those setters exist.
        webSettings.setAllowFileAccess(false);  //不允许访问文件
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setSavePassword(false); //storePassword deprecated
        webSettings.setAppCacheEnabled(false);//appcache使用deprecated
        // Fixes text at 100 percent so the system font-size setting does not rescale page text.
        webSettings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, a secure page may not load insecure subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if(Build.VERSION.SDK_INT >= 17){
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setWebViewClient(new PageClient());

        webView.setWebChromeClient(new ChromeClient());

    }

    public final void initTitleBar() {

        titleBar = (TitleBarWhite) findViewById(R.id.fragment_container_TB);
        titleBar.setHeaderTitle(pageTitle);
        titleBar.setLeftImageVisiable(true);
        titleBar.setDarkStyle(true);
        titleBar.setLineVisibility(View.VISIBLE);

        View titleBottomLine = titleBar.getmTitleBottomLine();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBottomLine.getLayoutParams();
        // The bottom divider is set to 0.5dp, converted to pixels for the current density.
        layoutParams.height = DensityUtil.dip2px(0.5f);
        titleBottomLine.setLayoutParams(layoutParams);

        titleBar.setUpLeftImage(new TitleBarWhite.OnLeftImageClickListener() {
            @Override
            public boolean onLeftImageClick() {
                // Both branches return true, marking the click as handled: go back in history when
                // there is one, otherwise close.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            }
        });


    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title replaces the one from the intent and is shown if the title bar
            // exists.
            pageTitle = title;
            if (titleBar != null) {
                titleBar.setTitle(pageTitle);
            }
        }
    }

    public class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Logs each navigation URL and loads it in the activity's webView rather than the view
            // argument. It reports the URL to JSHookAop and returns true so WebView does not load
            // it a second time.
            LogUtils.e("SystemWebView", url);
            WebView mView = webView;
            mView.loadUrl(url);
            JSHookAop.loadUrl(mView,url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }


    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading is stopped before destroy. The field is then cleared so onBackPressed's null
            // check falls through to the default behaviour afterwards.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
