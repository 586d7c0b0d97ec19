/*
 * Shows a web page, whose address arrives as the "url" argument, inside a dialog that spans the
 * full screen width and 60% of its height. newInstance stores the address. onViewCreated then
 * finds the WebView and the close button and calls initWebView, which sets up the WebView, appends
 * the app's user-agent suffix and loads the page. onCreateView makes the window background
 * transparent before the base class inflates the layout, and onStart applies the size and centred
 * gravity each time the dialog starts. The close button dismisses the dialog and reports the click
 * to the analytics helper.
 */
package com.evmebex.chatroom.bbox.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import app.core.common.web.UserAgentHelper;

import java.util.Objects;

public class BottomDialogWebBoxInstruction extends BasicDialogFragment {

    /**
     * Assigned in onViewCreated; stays null until then, so nothing may touch it earlier.
     */
    public WebView webView;

    /**
     * Keeping the address in the arguments bundle rather than a field lets initWebView read it
     * back, including after the system recreates the fragment.
     */
    public static BottomDialogWebBoxInstruction newInstance(String url) {
        BottomDialogWebBoxInstruction fragment = new BottomDialogWebBoxInstruction();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after webView is assigned, otherwise getSettings throws a NullPointerException.
     */
    public final void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //不显示缩放工具
        webSettings.setBuiltInZoomControls(false);
        //加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置支持HTML5的 local storage
        webSettings.setDomStorageEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //是否启用本地缓存
        webSettings.setAppCacheEnabled(false);
        //设置文字显示大小（%）
        webSettings.setTextZoom(100);
        //媒体文件自动播放
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // The suffix is appended to the WebView's default agent; if that default is empty, the
        // agent becomes the suffix alone.
        String userAgentString = webSettings.getUserAgentString();
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(userAgentString)) {
            builder.append(userAgentString);
        }
        builder.append(UserAgentHelper.getUserAgentSuffix());
        String s = builder.toString();
        webSettings.setUserAgentString(s);

        // Colour 0 is fully transparent, so the dialog's transparent window shows through until
        // the page paints.
        this.webView.setBackgroundColor(0);
        this.webView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // links to another app.
        this.webView.setWebViewClient(new WebViewClient());


        // Requires creation through newInstance; with no arguments bundle, the getString call
        // throws.
        Bundle bundle = getArguments();
        String url = bundle.getString("url");
        // A null or empty address loads nothing and leaves the WebView blank.
        if (!StringUtils.isEmptyOrNullStr(url)) {
            if (!url.startsWith("https") && !url.startsWith("http://")) {
                url = "https://" + url;
            }

            this.webView.loadUrl(url);
            // Passes the same view and address on to the analytics library's JS-bridge hook after
            // the load starts.
            JSHookAop.loadUrl(this.webView, url);
        }
    }

    @Override
    public String getFragmentTag() {
        return BottomDialogWebBoxInstruction.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_bottom_dialog_web_box_instruction;
    }

    /**
     * Returns early when there is no dialog yet or the fragment is detached. The height is
     * truncated to an int, so a 2340 px tall screen gives 1404 px.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog == null || getActivity() == null) {
            return;
        }
        Window window = dialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //宽度为屏幕宽度，高度为屏幕高度的60%
        window.setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.60));

        window.setGravity(Gravity.CENTER);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireNonNull fails fast if the dialog has no window, instead of failing later in the
        // layout code.
        Window window = getDialog().getWindow();
        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        this.webView = rootView.findViewById(R.id.webView);
        rootView.findViewById(R.id.iv_close).setOnClickListener(v -> dismissOnClick(v));

        initWebView();
    }

    @SensorsDataInstrumented
    private void dismissOnClick(View v) {
        // Allowing state loss lets the close button work even after the activity has saved its
        // state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
