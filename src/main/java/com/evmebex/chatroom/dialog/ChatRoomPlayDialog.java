/*
 * Shows a web page in a centred, card-shaped dialog whose WebView loads a URL passed through
 * newInstance. onCreate sets the style, onCreateView applies a white rounded background and
 * inflates the layout, onViewCreated wires the clicks and then configures and loads the WebView,
 * and onStart sizes the window. A tap on the root layout or on the WebView itself dismisses the
 * dialog.
 */
package com.evmebex.chatroom.dialog;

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
import androidx.fragment.app.DialogFragment;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class ChatRoomPlayDialog extends BasicDialogFragment {
    public WebView webView;

    public ChatRoomPlayDialog() {

    }


    /**
     * Uses dismissAllowingStateLoss so that a tap arriving after the activity has saved its state
     * does not throw.
     */
    @SensorsDataInstrumented
    private void onRootClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onWebViewClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Stores the URL under "url" in the arguments, which survive fragment re-creation; initWebView
     * reads it back from there, so create the dialog through this method.
     */
    public static ChatRoomPlayDialog newInstance(String url) {
        ChatRoomPlayDialog result = new ChatRoomPlayDialog();
        Bundle arg = new Bundle();
        arg.putString("url", url);
        result.setArguments(arg);
        return result;
    }

    /**
     * Called from onViewCreated once webView has been found. The plain WebViewClient keeps link
     * navigation inside this WebView instead of handing it to another app.
     */
    public final void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);
        // 设置文字的大小,100为正常
        webSettings.setTextZoom(100);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments().getString("url");
        if(!StringUtils.isEmptyOrNullStr(url)){
            if (!url.startsWith("http")) {
                url = "https://" + url;
            }
            String finalUrl = url;
            webView.loadUrl(finalUrl);
            // Passes the same WebView and URL to the analytics JavaScript bridge hook.
            JSHookAop.loadUrl(webView, finalUrl);
        }
    }

    @Override
    public String getFragmentTag() {
        return ChatRoomPlayDialog.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is the screen width minus the margin on both sides, and height is 1.24 times
            // that width, truncated. For example, a 1080px screen with a 60px margin gives 960 by
            // 1190 (1190.4 truncated).
            int margin = ResUtil.getDimens(R.dimen.lyg_padding_20);
            int width = dm.widthPixels - (margin * 2);
            window.setLayout(width, (int) (width * 1.24));
            window.setGravity(Gravity.CENTER);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Checks both the dialog and its window before setting the background, since either may be
        // null.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_rectangle_white_radius_10);
        }
        return inflater.inflate(R.layout.dialog_chatroom_play, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webView);
        // Both root_layout and the WebView dismiss the dialog when tapped.
        view.findViewById(R.id.root_layout).setOnClickListener(this::onRootClick);
        if (webView != null) {
            webView.setOnClickListener(this::onWebViewClick);
        }
        initWebView();
    }

}
