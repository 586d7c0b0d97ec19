package com.evmebex.webview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.webview.R;
import com.evmebex.webview.widgets.webview.CommonWebView;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;

import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import lib.core.scheme.TrackEvent;
import lib.core.web.jsbridge.api.ImageLoader2;

/**
 * description :  透明背景的网页挂件容器
 */
public class PendantsWebView extends RelativeLayout {

    public PendantsWebView(Context context) {
        super(context);
        init(context);
    }

    public PendantsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PendantsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PendantsWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context,attrs,defStyleAttr,defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here, so the layout is inflated and attached to this view before
     * initWebView adds the web view into webContainer.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.pendants_webview, this, true);
        webContainer= (LinearLayout) layout.findViewById(R.id.webContainer);
        initWebView();
    }

    private LinearLayout webContainer;
    private CommonWebView mWebview;
    public String mUrlStr="";
    private TrackEvent.IWebViewCallBack iWebViewCallBack=null;

    /**
     * destroy() runs first so any existing web view is removed and destroyed before a new one is
     * built; on the first call mWebview is still null and no views change.
     */
    private void initWebView() {
        destroy();
        // The top activity is passed because CommonWebView casts its context to Activity; of the
        // three bridge callbacks only updateVolume acts, forwarding the level to the page's
        // updateVolume handler.
        mWebview = new CommonWebView(AppManager.getAppManager().topActivity(), new ImageLoader2() {
            @Override
            public void updateVolume(double level) {
                if (mWebview != null) {
                    mWebview.callHandler("updateVolume", new Object[]{level});
                }
            }

            @Override
            public void reload() {

            }

            @Override
            public void close() {

            }
        });
        // A zero colour plus a fully transparent background drawable lets whatever lies behind
        // this view show through the page.
        mWebview.setBackgroundColor(0);
        Drawable mDrawable = mWebview.getBackground();
        mDrawable.setAlpha(0);
        // Looked up again because destroy() sets webContainer to null after removing a web view.
        webContainer = (LinearLayout) findViewById(R.id.webContainer);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(mWebview, params);
        // CommonWebView hides itself when a load fails, and this listener runs after that, so each
        // callback making it visible again keeps even an error page on screen.
        mWebview.setWebClientListener(new CommonWebView.WebClientListener() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                if (mWebview != null) {
                    mWebview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                if (mWebview != null) {
                    mWebview.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                LogUtils.e("---PendantsWebView "+"[[onReceivedError------------->"+s);
                if (mWebview != null) {
                    mWebview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean isDispose = filterUrl(url);
                LogUtils.e("---PendantsWebView "+"[[shouldOverrideUrlLoading------------->"+isDispose);
                return isDispose;
            }
        });
    }

    /**
     * Only acts while both the container and the web view exist, so a second call does nothing;
     * afterwards reload() can only change visibility.
     */
    public void destroy() {
        KeyboardUtils.hideKeyboard(mWebview);
        if (webContainer != null && mWebview != null) {
            mWebview.removeAllViews();
            webContainer.removeView(mWebview);
            // The current url is passed so CommonWebView can drop the bridge callback stored under
            // it before destroying itself.
            mWebview.destroy(mUrlStr);
            mUrlStr=null;
            mWebview = null;
            webContainer = null;
            LogUtils.e("=====PendantsWebView "+"=========destroy()=====>");
        }
    }

    public boolean filterUrl(String url) {
        if (StringUtils.isEmptyOrNullStr(url) || !url.startsWith("evmebex://")) {
            LogUtils.e("PendantsWebView "+"[[filterUrl------------->"+false);
            return false;
        }
        ChatRoomNavigator mChatRoomNavigator = AppManager2.getInstance().getChatRoomNavigator();
        if (mChatRoomNavigator != null) {
            mChatRoomNavigator.handleUrl(getContext(), url, "", iWebViewCallBack);
        }
        return true;
    }

    public CommonWebView getWebview(){
        return mWebview;
    }
    /**
     * Calls the page's refreshPage handler with 0; any exception from the bridge is printed and
     * swallowed.
     */
    public void refreshPage(){
        try{
            if(mWebview!=null){
                mWebview.callHandler("refreshPage", new Object[]{0});
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * A null or empty url hides this view. For the url already loaded, timers and the page are
     * resumed instead of reloading, so page state survives; a new url is stored, loaded, and
     * reported to the analytics hook.
     */
    public void reload(String urlStr){
        if(!StringUtils.isEmptyOrNullStr(urlStr)){
            PendantsWebView.this.setVisibility(VISIBLE);
            if(mWebview!=null){
                if(mUrlStr!=null && mUrlStr.equals(urlStr)){
                    mWebview.resumeTimers();
                    mWebview.onResume();
                    return;
                }
                mUrlStr=urlStr;
                mWebview.loadUrl(mUrlStr);
                JSHookAop.loadUrl(mWebview, mUrlStr);
            }
        }else{
            PendantsWebView.this.setVisibility(GONE);
        }
    }

    public void setiWebViewCallBack(TrackEvent.IWebViewCallBack iWebViewCallBack) {
        this.iWebViewCallBack = iWebViewCallBack;
    }
}
